/*
 * Fills in the loading hooks of BaseImageLoader: memory lookups and stores go to ImageMemoryCache,
 * disk reads, writes and removals go to AsyncCacheToDisk under cacheDiskDir, and network fetches
 * go to HttpHelper.loadImageFromUrl. The two flags, both true by default, are what the base class
 * reads to decide which caches its loading steps use. cacheDiskDir is passed unchanged to every
 * disk call, so it should be set with setCacheDiskDir before any load. The finish hook forwards to
 * imageLoadFinish, which is empty here so that subclasses can override it.
 */
package com.selnerel.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

public class AsyncImageLoader extends BaseImageLoader {

	private ImageMemoryCache imageMemoryCache;

	private AsyncCacheToDisk asyncCacheToDisk;

	private boolean canCacheDisk = true;

	private boolean canCacheMemory = true;

	private String cacheDiskDir;

	private Bitmap defalutBitmap;

	public AsyncImageLoader() {
		imageMemoryCache = ImageMemoryCache.getInstance();
		asyncCacheToDisk = AsyncCacheToDisk.getInstance();
	}

	@Override
	public boolean isInCache(String imagePath) {
		boolean result = imageMemoryCache.isContains(imagePath);
		return result;
	}

	@Override
	public Bitmap loadImageFromNetwork(String imagePath) {
		// BaseImageLoader calls this from its pool task, so the pool thread's priority is lowered,
		// and it stays lowered for later tasks on that thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		android.graphics.Bitmap bitmap = HttpHelper
				.loadImageFromUrl(imagePath);
		return bitmap;
	}

	@Override
	public Bitmap loadImageFromSdcard(String imagePath) {
		return asyncCacheToDisk.getImage(imagePath, cacheDiskDir);
	}

	@Override
	public SoftReference<Bitmap> loadImageInCache(String filePath) {
		// The cached bitmap is wrapped in a new SoftReference; null on a miss makes the base class
		// start a background load.
		Bitmap bitmap = imageMemoryCache.get(filePath);
		if (bitmap != null) {
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
					bitmap);
			return softReference;
		}
		return null;
	}

	@Override
	public void saveImageToCache(Bitmap bitmap, String imagePath) {
		// A null bitmap or an empty path is skipped, so failed loads never reach the memory cache.
		if (bitmap != null) {
			if (!TextUtils.isEmpty(imagePath)) {
				imageMemoryCache.put(imagePath, bitmap);
			}
		}
	}

	@Override
	public void saveImageToLocal(Bitmap bitmap, String imagePath) {
		asyncCacheToDisk.saveImage(bitmap, imagePath, cacheDiskDir);
	}

	public void clear() {
		if (imageMemoryCache != null) {
			imageMemoryCache.clear();
		}
	}

	@Override
	protected boolean canCacheToLocal() {
		return canCacheDisk;
	}

	@Override
	protected boolean canCacheToMemory() {
		return canCacheMemory;
	}

	protected void setCanCacheDisk(boolean canCacheDisk) {
		this.canCacheDisk = canCacheDisk;
	}

	protected void setCanCacheMemory(boolean canCacheMemory) {
		this.canCacheMemory = canCacheMemory;
	}

	protected void setDefalutBitmap(Bitmap defalutBitmap) {
		this.defalutBitmap = defalutBitmap;
	}

	@Override
	protected Bitmap setDefalutBitmap() {
		return defalutBitmap;
	}

	@Override
	public boolean clearAllDiskCache() {
		boolean flag = asyncCacheToDisk.clearDiskCache(cacheDiskDir);
		return flag;
	}

	@Override
	public boolean clearDiskCacheByImageUrl(String imagePath) {
		boolean flag = asyncCacheToDisk.clearDiskMemoryByUrl(imagePath,
				cacheDiskDir);
		return flag;
	}

	@Override
	public boolean clearMemoryBitamp(String imagePath) {
		boolean flag = imageMemoryCache.remove(imagePath);
		return flag;
	}

	public void setCacheDiskDir(String cacheDiskDir) {
		this.cacheDiskDir = cacheDiskDir;
	}

	@Override
	protected void loadImageFinish(Bitmap bitmap, String imagePath) {
		imageLoadFinish(bitmap, imagePath);
	}

	/**
	 * Empty hook that subclasses override to learn when a load ends.
	 */
	protected void imageLoadFinish(Bitmap bitmap, String imagePath) {
		
	}
}
