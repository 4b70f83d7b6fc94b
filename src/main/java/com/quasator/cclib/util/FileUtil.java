/*
 * Static helpers for the local file system: a human-readable size label, the size of a path,
 * recursive and single-file deletion, byte-by-byte copy and rename-based move. Copy and move both
 * create the target's missing parent directories first and report success or failure as a boolean
 * instead of throwing.
 */
package com.quasator.cclib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class FileUtil {
	private static Logger logger = Logger.getLogger(FileUtil.class);
	
	/**
	 * Divides by 1024 until the value drops below 1024, e.g. 1536 gives 1.50K and 3221225472 gives
	 * 3.00G; at 1024T or more the raw byte count is returned with no unit.
	 */
	public static String fileSizeString(long fileSize) {
		float base = 1024;
		String text;
		if(fileSize < base) {
			text = String.format("%dB", fileSize);
		} else {
			float size = fileSize / base;
			if(size < base) {
				text = String.format("%.2fK", size);
			} else {
				size /= base;
				if(size < base) {
					text = String.format("%.2fM", size);
				} else {
					size /= base;
					if(size < base) {
						text = String.format("%.2fG", size);
					} else {
						size /= base;
						if(size < base) {
							text = String.format("%.2fT", size);
						} else {
							logger.warn("Are you sure it's really a file size number??!! " + fileSize);
							text = String.format("%d", fileSize);
						}
					}
				}
			}
		}
		return text;
	}
	public static long getFileSize(String filepath) {
		long size = 0;
		if(filepath != null) {
			File f = new File(filepath);
			if(f.exists()) {
				// The result is -1 for a directory and 0 for a null or missing path, so 0 does not
				// tell an empty file from an absent one.
				size = f.isDirectory() ? -1 : f.length();
			} 		
		}
		return size; 
	}
	
	/**
	 * delete directory with all sub directory and files
	 * @param directory
	 */
	public static boolean deleteDirectory(File directory) {
		// Plain files work too; recursion stops at the first child that cannot be deleted and
		// returns false, leaving the children already removed deleted.
		boolean deleted = true;
		if(null != directory && directory.exists()) {
			if(directory.isDirectory()) {
				File[] delFiles = directory.listFiles();
				for (File file : delFiles) {
					if(!deleteDirectory(file)) {
						return false;
					}
				}
			}
			deleted = directory.delete();
		}
		return deleted;
	}
	
	public static boolean deleteFile(File f) {
		// Reports true without deleting anything when the file is null, missing or a directory.
		return (null == f || !f.exists() || f.isDirectory()) ? true : f.delete();
	}
    
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *                String 原文件路径
	 * @param newPath
	 *                String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		File parenDir = new File(newPath).getParentFile();
		if(parenDir != null && !parenDir.exists()) {
			if(!parenDir.mkdirs()) {
				logger.error("Error to create parent directory.");
				return false;
			}
		}
	
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source writes nothing, yet the method still returns true.
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("", e);
			return false;
		} catch (IOException e) {
			logger.error("", e);
			return false;
		} finally {
			try {
				if(null != inStream) {
					inStream.close();
				}
				if(null != fs) {
					fs.close();
				}
			} catch (IOException e) {
				//do nothing
			}
		}
		return true;
	} 
	
	/**
	 * @param srcPath 源文件路径
	 * @param dstPath 目标路径
	 * @param isRestrict 源文件是否必须存在
	 */
	public static boolean moveFile(String srcPath, String dstPath, boolean isRestrict) {
		// When the source is missing, isRestrict decides the result: true gives failure, false
		// gives success.
		File src = new File(srcPath);
		if(!src.exists()) {
			logger.info("Source file not exist. " + srcPath);
			return !isRestrict;
		}
		File dst = new File(dstPath);
		File parentDir = dst.getParentFile();
		if(parentDir != null && !parentDir.exists()) {
			if(!parentDir.mkdirs()) {
				logger.error("Error to create parent directory");
				return false;
			}
		}
		// renameTo may fail, for example across file systems, and the result is returned without
		// falling back to a copy.
		return src.renameTo(dst);
	}
	
	public static void main(String[] args) {

		String src = "/home/demo/tmp/test/src.tar.gz";
		String dst = "/home/demo/tmp/test/dst.tar.gz";
		copyFile(src, dst);
	}
}
