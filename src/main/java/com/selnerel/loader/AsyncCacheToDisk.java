package com.selnerel.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Disk cache of images: one file per URL in the given directory, named by the URL's md5. With no
 * directory nothing is read or written.
 */
public class AsyncCacheToDisk {

	private static AsyncCacheToDisk instance;

	public static synchronized AsyncCacheToDisk getInstance() {
		if (instance == null) {
			instance = new AsyncCacheToDisk();
		}
		return instance;
	}

	private File cacheFile(String url, String dir) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
			return null;
		}
		return new File(dir, HttpHelper.md5(url));
	}

	public Bitmap getImage(String url, String dir) {
		File file = cacheFile(url, dir);
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void saveImage(Bitmap bitmap, String url, String dir) {
		File file = cacheFile(url, dir);
		if (file == null || bitmap == null) {
			return;
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes every cached file in dir; false when one could not be deleted or there is no dir.
	 */
	public boolean clearDiskCache(String dir) {
		if (TextUtils.isEmpty(dir)) {
			return false;
		}
		File[] files = new File(dir).listFiles();
		boolean result = true;
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.delete()) {
					result = false;
				}
			}
		}
		return result;
	}

	public boolean clearDiskMemoryByUrl(String url, String dir) {
		File file = cacheFile(url, dir);
		return file != null && file.delete();
	}
}
