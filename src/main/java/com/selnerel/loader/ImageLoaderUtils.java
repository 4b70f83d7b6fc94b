/*
 * Wraps the AsyncImageLoader pipeline in a display call that picks a placeholder from a resource
 * id, turns both caches on and starts the load. Finished loads go to an optional
 * ImageLoadCallback. Placeholder bitmaps are kept in defalutImgMap, keyed by the id as a string,
 * so each resource is decoded only once per instance.
 */
package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;

public class ImageLoaderUtils extends AsyncImageLoader {

	private Context context;

	private HashMap<String, Bitmap> defalutImgMap;

	/**
	 * Construction method
	 *
	 */
	public ImageLoaderUtils(Context context) {
		this.context = context;
		defalutImgMap = new HashMap<String, Bitmap>();
	}

	/**
	 * 异步加载图片
	 *
	 * @param url
	 * @param imageView
	 * @param resDefaultId
	 */
	public void display(String url, ImageView imageView, int resDefaultId) {
		if (!TextUtils.isEmpty(url)) {
			// An id of 0 is never stored, so it takes the else branch each time and sets a null
			// placeholder.
			if (defalutImgMap.containsKey(resDefaultId + "")) {
				setDefalutBitmap(defalutImgMap.get(resDefaultId + ""));
			} else {
				Bitmap defaultsBitmap = null;
				if (resDefaultId != 0) {
					// The resource must be a BitmapDrawable, or this cast throws.
					defaultsBitmap = ((BitmapDrawable) context.getResources()
							.getDrawable(resDefaultId)).getBitmap();
					defalutImgMap.put(resDefaultId + "", defaultsBitmap);
				}

				setDefalutBitmap(defaultsBitmap);
			}

			// Both flags are reset to true on every call, which overrides any earlier setter
			// calls.
			setCanCacheDisk(true);
			setCanCacheMemory(true);
			loadImage(url, imageView);
		} else {
			// An empty url shows the resource itself and starts no load.
			imageView.setImageResource(resDefaultId);
		}
	}

	/**
	 * 回收Bitmap
	 *
	 * @param bitmap
	 */
	public void recycle(Bitmap bitmap) {
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * 加载图片完成
	 *
	 * @param bitmap 图片信息
	 * @param imagePath 图片路径
	 */
	public void imageLoadFinish(Bitmap bitmap, String imagePath) {
		// The bitmap may be null when every source failed.
		if(imageLoadCallback != null) {
			imageLoadCallback.imageLoadFinish(bitmap, imagePath);
		}
	}

	/**
	 * 图片加载完成回调
	 */
	private ImageLoadCallback imageLoadCallback;


	/**
	 * set Image load callback
	 * @param imageLoadCallback
	 */
	public void setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
		this.imageLoadCallback = imageLoadCallback;
	}

	/**
	 * The Interface ImageLoadCallback.
	 */
	public interface ImageLoadCallback {

		/**
		 * 加载图片完成
		 *
		 * @param bitmap 加载图片之后的bitmap
		 * @param imagePath 图片路径
		 */
		void imageLoadFinish(Bitmap bitmap, String imagePath);

	}

	/**
	 * Same as setCacheDiskDir, exposed under a public name.
	 */
	public void setCacheDiskPath(String cacheDiskPath) {
		setCacheDiskDir(cacheDiskPath);
	}
}
