/*
 * Saves images to external storage through one shared instance. downloadBitampToSdcard streams a
 * URL into the download folder and asks the media scanner to index the file. writeBitampToSdcard
 * compresses a Bitmap into a fixed share file. Both return the absolute path, or null on any
 * exception.
 */
package net.dravator.zwh.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dravator.zwh.file.FilePathUtils;

/**
 * 把网络图片或内存中的图片存到 SD 卡（在后台线程调用）
 */
public class DownloadPhoto {

	private static DownloadPhoto instance = new DownloadPhoto();

	public static DownloadPhoto getInStance() {
		return instance;
	}

	/**
	 * 下载图片到下载目录并通知媒体库
	 * @return 保存的路径，失败为 null
	 */
	public String downloadBitampToSdcard(String imageUrl, Context context) {
		File file = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			File dir = new File(FilePathUtils.DOWNLOAD_PIC_CACHE);
			dir.mkdirs();
			// The name is the last URL segment without its query, e.g. ".../a/b.png?x=1" gives
			// "b.png"; a URL with the same name overwrites the earlier file.
			String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
			int query = name.indexOf('?');
			if (query >= 0) {
				name = name.substring(0, query);
			}
			if (name.length() == 0) {
				// An empty name becomes the current millisecond time, and a name with no dot gets
				// ".jpg".
				name = String.valueOf(System.currentTimeMillis());
			}
			if (name.indexOf('.') < 0) {
				name += ".jpg";
			}
			file = new File(dir, name);
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Only 4xx and 5xx codes are rejected; any other code goes on to read the body.
			if (conn.getResponseCode() >= 400) {
				conn.disconnect();
				return null;
			}
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			conn.disconnect();
			// The scanner broadcast lets the gallery list the new file.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return file.getAbsolutePath();
		} catch (Exception e) {
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
			if (file != null) {
				file.delete();
			}
			return null;
		}
	}

	/**
	 * 把要分享的图片写成 SD 卡根目录下的 share_img.jpg
	 * @return 保存的路径，失败为 null
	 */
	public String writeBitampToSdcard(Bitmap bitmap) {
		try {
			File dir = new File(FilePathUtils.SDCARD_ROOT_PATH);
			dir.mkdirs();
			File file = new File(dir, FilePathUtils.SHARE_IMG_FILENAME);
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 90; each call overwrites the same file name.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Close errors are swallowed so that cleanup cannot replace the original failure.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
