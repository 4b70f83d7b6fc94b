package net.dravator.zwh.ftp;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dravator.zwh.application.BaseApplication;

/**
 * One shared uploader. Each uploadFile call runs one upload with its own callback, file path and
 * account; stopUpload stops the one started last.
 */
public class FtpUploadManager {

	private static FtpUploadManager instance;
	private FtpEntity curFtpEnity;
	private ContinueFTP myFtp;
	private UploadCallBack onUploadFinish;
	private String filePath;

	public static FtpUploadManager getInstance() {
		if (null == instance) {
			instance = new FtpUploadManager();
		}
		return instance;
	}

	private FtpUploadManager() {

	}

	/**
	 * Starts a new thread only when an account is set. With a null account nothing runs and no
	 * callback fires.
	 */
	public void prepareFtpAccount(Runnable run) {
		if (curFtpEnity != null) {
			new Thread(run).start();
		}
	}

	public void stopUpload() {
		if (myFtp != null) {
			myFtp.stopUpload();
		}
	}

	public void uploadFile(String filepath, UploadCallBack call, FtpEntity ftpF) {
		this.onUploadFinish = call;
		this.filePath = filepath;
		this.curFtpEnity = ftpF;
		prepareFtpAccount(new UploadRunnable());
	}

	/**
	 * One upload: it keeps the account, file, callback and client it was started with, so a later
	 * uploadFile call doesn't change what it reads.
	 */
	private class UploadRunnable implements Runnable {
		String currRemoteFile;
		private Object uploadStatus;
		private final FtpEntity curFtpEnity = FtpUploadManager.this.curFtpEnity;
		private final String filePath = FtpUploadManager.this.filePath;
		private final UploadCallBack onUploadFinish = FtpUploadManager.this.onUploadFinish;
		private ContinueFTP myFtp;

		@Override
		public void run() {
			try {
				myFtp = FtpUploadManager.this.myFtp = new ContinueFTP();
				myFtp.connect(curFtpEnity.getFtpUrl(),
						Integer.parseInt(curFtpEnity.getFtpPort()),
						curFtpEnity.getAccount(), curFtpEnity.getPassword());
				String remoteFile = curFtpEnity.getFtpPath();
				if (!TextUtils.isEmpty(remoteFile)) {
					// Make sure the remote directory ends with a separator: "up" becomes "up/",
					// and "a/b" becomes "a/b/".
					if (remoteFile.contains("/")) {
						if (!(remoteFile.substring(remoteFile.length() - 1))
								.equals("/")) {
							remoteFile = remoteFile + "/";
						}
					} else {
						remoteFile = remoteFile + File.separator;
					}
				}
				// The remote name is the directory, then yyyyMMdd/, then createName's output.
				currRemoteFile = remoteFile + getCurrentDate()
						+ createName(filePath);
				uploadStatus = myFtp.upload(filePath, currRemoteFile,
						onUploadFinish);
				// A file sent, resumed or already there is reported as finished at 100 with the
				// remote path; any other failure but a stopped upload as a null path at 0.
				if (FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS == uploadStatus || FtpUploadStatus.FILE_EXITS == uploadStatus
						|| FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS == uploadStatus) {
					onUploadFinished(onUploadFinish, currRemoteFile, 100);
					currRemoteFile = null;
				} else if (FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED != uploadStatus) {
					onUploadFinished(onUploadFinish, null, 0);
				}
				myFtp.disconnect();
			} catch (Exception e) {
				try {
					myFtp.disconnect();
				} catch (Exception e2) {
				}
				// Any exception, including a non-numeric port, reports a null path at 0 percent.
				onUploadFinished(onUploadFinish, null, 0);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Posts to BaseApplication.handler, so the callback runs on that handler's thread rather than
	 * the upload thread.
	 */
	private void onUploadFinished(final UploadCallBack onUploadFinish, final String filePath, final int percent) {

		BaseApplication.handler.post(new Runnable() {
			public void run() {
				onUploadFinish.callBack(true, filePath, percent);
			}
		});
	}

	/**
	 * 生成加入随机数的文件名及后缀
	 * */
	public String createName(String localfile) {
		// Lower-cased text after the last dot. With no dot, lastIndexOf gives -1, so the whole
		// path becomes the extension.
		String fileType = localfile.substring(localfile.lastIndexOf(".") + 1,
				localfile.length()).toLowerCase();
		String name = "";
		// 生成13位系统时间毫秒数字
		name += System.currentTimeMillis();
		// 生成6个字母的随机字符串
		for (int i = 0; i < 6; i++) {
			// Adds one random lowercase letter, a to z.
			name += (char) (Math.random() * 26 + 'a');
		}
		name += "." + fileType;
		return name;
	}

	/**
	 * 获取当前日期 如20130212
	 * */
	public String getCurrentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date d = new Date();
		String T = format.format(d).toString() + "/";
		return T;
	}

	public interface UploadCallBack {

		/**
		 * 上传结果回调
		 * 
		 * @param filePath
		 *            远程存储的URL地址
		 * @param percent
		 *            上传进度
		 * */
		void callBack(boolean isSuccess, String filePath, int percent);

	}

}
