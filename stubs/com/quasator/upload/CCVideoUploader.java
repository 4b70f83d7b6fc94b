// Stand-in for the video cloud's upload SDK's com.quasator.upload.CCVideoUploader (the SDK and its cloud
// are not served here): sends the file on its own thread as the body of an HTTP POST to the cloud's upload
// URL (the hosts setting points that host at the project's stand-in server), reporting progress, and
// hands the video id of the reply to the listener. pauseUpload() stops the sending; startUpload() sends
// the file again from its start.
package com.quasator.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CCVideoUploader {
	private static final String UPLOAD_URL = "http://union.bokecc.com/api/upload";

	private String userId, apiKey, title, description, tag, filePath;
	private UploadListenner listener;
	private volatile boolean paused;
	private Thread thread;

	public void initUploadInfo(String userId, String apiKey, String title, String description, String tag,
			String filePath, UploadListenner listener) {
		this.userId = userId;
		this.apiKey = apiKey;
		this.title = title;
		this.description = description;
		this.tag = tag;
		this.filePath = filePath;
		this.listener = listener;
	}

	public synchronized void startUpload() {
		if (thread != null && thread.isAlive())
			return;
		paused = false;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}, "CCVideoUploader");
		thread.start();
	}

	public void pauseUpload() {
		paused = true;
	}

	private void upload() {
		HttpURLConnection connection = null;
		try {
			File file = new File(filePath);
			long total = file.length();
			String url = UPLOAD_URL + "?userid=" + encode(userId) + "&key=" + encode(apiKey) + "&title=" + encode(title)
					+ "&description=" + encode(description) + "&tag=" + encode(tag) + "&filename=" + encode(file.getName());
			InputStream in = new FileInputStream(file);
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setFixedLengthStreamingMode(total);
				OutputStream out = connection.getOutputStream();
				byte[] buf = new byte[64 * 1024];
				long sent = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					if (paused)
						return;
					out.write(buf, 0, n);
					sent += n;
					listener.handleProcess(sent, total, UPLOAD_URL, tag);
				}
				out.close();
			} finally {
				in.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("upload: HTTP " + status);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream reply = connection.getInputStream();
			try {
				byte[] buf = new byte[1024];
				for (int n; (n = reply.read(buf)) > 0;)
					body.write(buf, 0, n);
			} finally {
				reply.close();
			}
			String videoId = body.toString("UTF-8").trim();
			if (videoId.isEmpty())
				throw new IOException("upload: no video id in the reply");
			listener.handleFinish(videoId, tag);
		} catch (Exception e) {
			if (!paused)
				listener.handleException(e, UPLOAD_URL, tag);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}
}
