package net.dravator.apk.update;

/**
 * The latest version (wsUpdateVersion): VerCode is compared with the installed versionCode,
 * DownloadUrl is the apk, Content the change notes.
 */
public class UpdateApkVerinfo {
	private String VerCode;
	private String VerName;
	private String DownloadUrl;
	private String Content;

	public String getVerCode() {
		return VerCode;
	}

	public String getVerName() {
		return VerName;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public String getContent() {
		return Content;
	}
}
