/*
 * Builds fixed locations under a ZWH folder on external storage; each directory constant ends with
 * a slash, so a file name can be appended directly.
 */
package net.dravator.zwh.file;

import android.os.Environment;

import java.io.File;

public class FilePathUtils {

	public static final String SHARE_IMG_FILENAME = "share_img.jpg";
	/**
	 * Computed once when the class loads, so every path keeps that storage root.
	 */
	public static final String SDCARD_ROOT_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator + "ZWH/";
	/**
	 * 常规下载的图片缓存目录
	 */
	public static final String DOWNLOAD_PIC_CACHE = SDCARD_ROOT_PATH
			+ "download/";

	/**
	 * 启动图片的路径
	 */
	public static final String START_IMAGE_DIR = SDCARD_ROOT_PATH
			+ ".startImage/";

	/**
	 * 缓存崩溃异常的日志目录
	 */
	public static final String CRASHHANDLER_DIR = SDCARD_ROOT_PATH
			+ "zwhcrash/";

	public static final String CACHE_IMG_DIR = SDCARD_ROOT_PATH + ".CacheDir"
			+ File.separator;

}
