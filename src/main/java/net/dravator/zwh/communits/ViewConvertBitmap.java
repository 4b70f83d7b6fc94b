/*
 * Renders a laid-out view's current drawing into a new bitmap of the same size.
 */
package net.dravator.zwh.communits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把视图当前的画面画到一张 Bitmap 上（如地图截图分享）
 */
public class ViewConvertBitmap {

	/**
	 * 视图未布局（宽或高为 0）或内存不足时返回 null
	 */
	public static Bitmap convertViewToBitmap(View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		try {
			// ARGB_8888 takes 4 bytes per pixel, so 1080×1920 needs about 8 MB; this is why
			// OutOfMemoryError is caught below.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
