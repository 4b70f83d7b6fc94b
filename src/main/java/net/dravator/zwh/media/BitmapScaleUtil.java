/*
 * Decodes an image file in two passes: first the bounds only, then the pixels at a power-of-two
 * sample size taken from the screen's longer side.
 */
package net.dravator.zwh.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 按屏幕大小缩小读入图片，避免大图占满内存
 */
public class BitmapScaleUtil {

	/**
	 * 采样率取 2 的幂，使图片的长边不小于屏幕的长边；读不出图片或内存不足时返回 null
	 */
	public static Bitmap scaleBitmap(String path, Context ctx) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// A failed bounds decode leaves the sizes non-positive, so an unreadable file stops
			// here.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			int sample = 1;
			int target = Math.max(dm.widthPixels, dm.heightPixels);
			int longSide = Math.max(options.outWidth, options.outHeight);
			// Doubles while half the scaled long side still reaches the screen, e.g. 4000 px and
			// 1280: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280 stops at 2.
			while (longSide / (sample * 2) >= target) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
