// Stand-in for the video cloud's upload SDK's com.quasator.upload.UploadListenner (the SDK is not served
// here): hears an upload's progress and outcome, on the uploader's own thread.
package com.quasator.upload;

public interface UploadListenner {
	/** range bytes of total are sent; url is the upload address. */
	void handleProcess(long range, long total, String url, String tag);

	/** The upload is stored; videoId is the id the video cloud gave it. */
	void handleFinish(String videoId, String tag);

	void handleException(Exception e, String url, String tag);
}
