/*
 * Provides one shared object that creates unique file paths under a "cameraCache/" folder and
 * writes bitmaps into them. createCacheFilePath makes sure the folder exists and records it in
 * lastCachePath before it returns a path. bitmapSaveToCache builds on that path and, if writing
 * fails, removes the file again through delCacheFile.
 */
package net.dravator.zwh.media;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.file.FilePathUtils;

public class FileCache {
	private static FileCache instance;
	/**
	 * Keeps this initial value until createCacheFilePath first runs.
	 */
	private String lastCachePath = "?*/";

	private FileCache() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static FileCache getIns() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}
	
	public String getLastCachePath()
	{
		return lastCachePath;
	}
	
	/**
	 * Builds a file name from the current time followed by six random lowercase letters.
	 */
	private String createRandomFileName() {
		String fileName = System.currentTimeMillis() + "";
	    int lettersNum=26;
	    for (int i=0;i<6;i++) {
	    	// Math.random() is below 1, so 97 plus a value under 26 truncates to a code from 97 to
	    	// 122, which is always a lowercase letter.
	    	char tempChar = (char) (97 + Math.random() * lettersNum);
	    	fileName += tempChar;
		}
		return fileName;
	}

	public String createCacheFilePath()
	{
		// The folder must exist before createNewFile runs in bitmapSaveToCache, or that call fails
		// with an IOException.
		lastCachePath = createCachePath();
		new File(lastCachePath).mkdirs();
		return createCachePath()+createRandomFileName();		
	}
	
	private String createCachePath()
	{
		String cachePath = FilePathUtils.SDCARD_ROOT_PATH;
		
		if(cachePath != null)
		{
			cachePath += "cameraCache/";
		}else
		{
			cachePath = BaseApplication.getInstance().getFilesDir().toString()+"cameraCache/";
		}
		return cachePath;
	}
	
	/**
	 * Writes the bitmap to a new cache file that keeps the extension of the original path.
	 */
	public String bitmapSaveToCache(Bitmap m_Bitmap,String originalpathString)
	{
		String savePathString = "";
		try {
			// The extension keeps its dot, so "x/y.jpg" gives ".jpg". A path with no dot makes
			// substring(-1) throw StringIndexOutOfBoundsException, which the IOException handler
			// below does not catch.
			String endWith = originalpathString.substring(originalpathString.lastIndexOf("."));  
			
			savePathString = createCacheFilePath()+endWith;
			
			File myCaptureFile = new File(savePathString);
			// If the file already exists, nothing is written and its path is still returned.
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(
						myCaptureFile);
			
				Bitmap.CompressFormat conifg = Bitmap.CompressFormat.PNG;
				// Only names ending in "jpg" are saved as JPEG. Names ending in "png", and all
				// other names including "jpeg", are saved as PNG, which ignores the quality value
				// 90.
				if(originalpathString.endsWith("png"))
				{
					conifg = Bitmap.CompressFormat.PNG;
				}else if(originalpathString.endsWith("jpg"))
				{
					conifg = Bitmap.CompressFormat.JPEG;
				}else
				{
					Bitmap.Config conifgbmp = m_Bitmap.getConfig();
					if(conifgbmp == Bitmap.Config.RGB_565)
					{
						conifg = Bitmap.CompressFormat.PNG;
					}else
					{
						conifg = Bitmap.CompressFormat.PNG;
					}
				}
				if (m_Bitmap.compress(conifg, 90, fileOutputStream)) {
					fileOutputStream.flush();
				}
				fileOutputStream.close();
			}
		} catch (IOException e) {
			// Removes any partly written file and returns an empty string, so callers can test for
			// failure.
			e.printStackTrace();
			delCacheFile(savePathString);
			savePathString = "";
		}
		return savePathString;
	}
	
	public void delCacheFile(String filePath)
	{
		// Null or empty paths are ignored, and any error while deleting is swallowed.
		if(!TextUtils.isEmpty(filePath))
		{
			try
			{
				File file = new File(filePath);
				if(file.exists())
				{
					file.delete();
				}
			}catch(Exception e){}
		}
	}

}
