/*
 * Uploads a local file over FTP so that an interrupted upload can be resumed. Call connect first,
 * then upload, then disconnect. Another thread may call stopUpload while upload runs, which is why
 * stopped is volatile. upload moves into the remote folder through createDirectory and compares
 * remote and local sizes. It then hands off to uploadFile, which appends or stores, streams 1 KB
 * blocks and posts each percent change through progress. One FTPClient holds the connection and
 * the working directory across all these calls, so later calls use the bare file name.
 */
package net.dravator.zwh.ftp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import net.dravator.zwh.application.BaseApplication;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Resumable FTP upload (binary, passive): a remote file shorter than the local one is continued
 * from where it stopped.
 */
public class ContinueFTP {

	private FTPClient ftpClient = new FTPClient();

	private volatile boolean stopped = false;

	public ContinueFTP() {
		// Set in the constructor so the encoding already applies to file and directory names sent
		// after connect.
		ftpClient.setControlEncoding("UTF-8");
	}

	/**
	 * False when the server refuses the connection or the login.
	 */
	public boolean connect(String hostname, int port, String username, String password) throws IOException {
		ftpClient.connect(hostname, port);
		// Login is tried only after a 2xx greeting; either failure drops the connection before
		// returning false.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) && ftpClient.login(username, password)) {
			return true;
		}
		disconnect();
		return false;
	}

	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	/**
	 * Ends the running transfer; upload then returns UPLOAD_FROM_BREAK_FAILED, so the rest can be
	 * sent later.
	 */
	public void stopUpload() {
		stopped = true;
	}

	/**
	 * Sends local to remote, making the remote directories first. Progress goes to callBack as
	 * (false, remote, percent) on BaseApplication.handler.
	 */
	public FtpUploadStatus upload(String local, String remote, FtpUploadManager.UploadCallBack callBack) throws IOException {
		// Reset so that a stop from an earlier upload does not end this one at once.
		stopped = false;
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		String remoteFileName = remote;
		// With a path, only the last segment is kept as the name and the working directory moves
		// into its folder, e.g. "a/b/c.mp4" lists and stores "c.mp4" inside a/b.
		if (remote.contains("/")) {
			remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
			if (createDirectory(remote) == FtpUploadStatus.CREATE_DIRECTORY_FAILED) {
				return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
			}
		}
		File localFile = new File(local);
		FTPFile[] files = ftpClient.listFiles(remoteFileName);
		// Only a single match counts as an earlier partial upload, e.g. remote 400 bytes of a
		// 1000-byte local file resumes at 400; no match sends the whole file from 0.
		if (files.length == 1) {
			long remoteSize = files[0].getSize();
			long localSize = localFile.length();
			if (remoteSize == localSize) {
				return FtpUploadStatus.FILE_EXITS;
			} else if (remoteSize > localSize) {
				return FtpUploadStatus.REMOTE_BIGGER_LOCAL;
			}
			FtpUploadStatus result = uploadFile(remote, remoteFileName, localFile, remoteSize, callBack);
			// A stopped transfer is not redone, so the partial remote file stays for a later
			// resume.
			if (result == FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED && !stopped) {
				// The resume failed: send the whole file again.
				if (!ftpClient.deleteFile(remoteFileName)) {
					return FtpUploadStatus.DELETE_REMOTE_FAILED;
				}
				result = uploadFile(remote, remoteFileName, localFile, 0, callBack);
			}
			return result;
		}
		return uploadFile(remote, remoteFileName, localFile, 0, callBack);
	}

	/**
	 * Makes each directory of remote's path that is missing and changes into the last one.
	 */
	private FtpUploadStatus createDirectory(String remote) throws IOException {
		// Keeps everything up to and including the last slash, e.g. "/up/v/c.mp4" gives "/up/v/";
		// a leading slash starts from the root, otherwise from the current working directory.
		String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
		if (directory.startsWith("/")) {
			ftpClient.changeWorkingDirectory("/");
		}
		for (String part : directory.split("/")) {
			if (part.length() == 0) {
				continue;
			}
			// An existing directory is entered; a missing one is made and then entered, and either
			// step failing stops the upload.
			if (!ftpClient.changeWorkingDirectory(part)) {
				if (!ftpClient.makeDirectory(part) || !ftpClient.changeWorkingDirectory(part)) {
					return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
				}
			}
		}
		return FtpUploadStatus.CREATE_DIRECTORY_SUCCESS;
	}

	private FtpUploadStatus uploadFile(String remote, String remoteFileName, File localFile, long remoteSize,
			FtpUploadManager.UploadCallBack callBack) throws IOException {
		boolean resume = remoteSize > 0;
		// total is at least 1 so an empty local file cannot divide by zero; done starts at the
		// remote size, so 400 of 1000 begins at 40 percent.
		long total = Math.max(localFile.length(), 1);
		long done = remoteSize;
		int lastPercent = (int) (done * 100 / total);
		RandomAccessFile raf = new RandomAccessFile(localFile, "r");
		OutputStream out = null;
		try {
			// Append continues the remote file and store creates or overwrites it; a null stream
			// means the server refused the data transfer.
			out = resume ? ftpClient.appendFileStream(remoteFileName) : ftpClient.storeFileStream(remoteFileName);
			if (out == null) {
				return resume ? FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED : FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
			}
			// Skips the bytes the server already has so that the appended data follows them
			// exactly.
			raf.seek(remoteSize);
			byte[] bytes = new byte[1024];
			int c;
			// stopped is checked before each 1 KB block, so a stop takes effect within one block.
			while (!stopped && (c = raf.read(bytes)) != -1) {
				out.write(bytes, 0, c);
				done += c;
				int percent = (int) (done * 100 / total);
				// Posts only when the whole percent changes, so at most one post per percent step
				// rather than one per block.
				if (percent != lastPercent) {
					lastPercent = percent;
					progress(callBack, remote, percent);
				}
			}
			// The stream must be closed before completePendingCommand, which reads the server's
			// final reply for the transfer; out is nulled so the finally block skips it.
			out.flush();
			out.close();
			out = null;
			boolean completed = ftpClient.completePendingCommand();
			// A stop reports break-failed even if the server accepted the partial data, which
			// upload treats as resumable and does not retry.
			if (stopped) {
				return FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED;
			}
			if (resume) {
				return completed ? FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS : FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED;
			}
			return completed ? FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS : FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
		} finally {
			raf.close();
			if (out != null) {
				out.close();
			}
		}
	}

	private void progress(final FtpUploadManager.UploadCallBack callBack, final String remote, final int percent) {
		// Runs the callback on the handler's thread rather than on the upload thread.
		BaseApplication.handler.post(new Runnable() {
			public void run() {
				callBack.callBack(false, remote, percent);
			}
		});
	}
}
