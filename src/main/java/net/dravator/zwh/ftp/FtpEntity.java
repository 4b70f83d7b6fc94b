/*
 * Holds FTP connection settings as strings: host, port, remote directory, account and password.
 * FtpUploadManager passes the port to Integer.parseInt, so it must contain only digits, and adds a
 * trailing slash to a non-empty path before building the remote file name.
 */
package net.dravator.zwh.ftp;

public class FtpEntity {
	private String FtpUrl;
	private String FtpPort;
	private String FtpPath;
	private String Account;
	private String Password;

	public String getFtpUrl() {
		return FtpUrl;
	}

	public void setFtpUrl(String ftpUrl) {
		this.FtpUrl = ftpUrl;
	}

	public String getFtpPort() {
		return FtpPort;
	}

	public void setFtpPort(String ftpPort) {
		this.FtpPort = ftpPort;
	}

	public String getFtpPath() {
		return FtpPath;
	}

	public void setFtpPath(String ftpPath) {
		this.FtpPath = ftpPath;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		this.Account = account;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

}
