/*
 * Rotates a decoded bitmap upright from the EXIF orientation of its file, through one shared
 * instance.
 */
package net.dravator.zwh.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按照片的 EXIF 方向把图片转正
 */
public class BitmapRotateUtil {

	private static BitmapRotateUtil instance = new BitmapRotateUtil();

	public static BitmapRotateUtil getInstance() {
		return instance;
	}

	/**
	 * 需要旋转时返回转正后的新图（原图回收），否则返回原图
	 */
	public Bitmap checkBitmapAngleToAdjust(String path, Bitmap bmp) {
		int degree = readPictureDegree(path);
		if (degree == 0 || bmp == null) {
			return bmp;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			// createBitmap may hand back the same object; only a distinct source is recycled, so
			// the returned bitmap is never freed.
			if (rotated != bmp) {
				bmp.recycle();
			}
			return rotated;
		} catch (OutOfMemoryError e) {
			return bmp;
		}
	}

	private int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three pure rotations map to degrees; flips, transposes and a missing tag
			// give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file counts as unrotated.
			return 0;
		}
	}
}
