/*
 * Writes a Bitmap to a file under ZWH/share on external storage and returns its absolute path, or
 * null on any exception.
 */
package net.dravator.share.module;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把要分享的图片存成本地文件，供上传
 */
public class SaveBitmap {

	/**
	 * @param name 文件名，没有扩展名时存为 .jpg
	 * @return 文件路径，失败为 null
	 */
	public String savePic(Bitmap bitmap, String name) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "ZWH/share");
			dir.mkdirs();
			// Only a name with no dot gets .jpg; "a.b" keeps its name and, not ending in .png, is
			// written as JPEG.
			if (name.indexOf('.') < 0) {
				name += ".jpg";
			}
			File file = new File(dir, name);
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 90 applies to JPEG; PNG is lossless and ignores it.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
