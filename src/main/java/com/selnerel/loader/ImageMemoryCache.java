package com.selnerel.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of loaded images keyed by their URL, using up to an eighth of the heap; the least
 * recently used go first.
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;

	private LruCache<String, Bitmap> cache;

	private ImageMemoryCache() {
		cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance() {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	public boolean isContains(String url) {
		return get(url) != null;
	}

	public Bitmap get(String url) {
		return url == null ? null : cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public boolean remove(String url) {
		return url != null && cache.remove(url) != null;
	}

	public void clear() {
		cache.evictAll();
	}
}
