/*
 * Hands out Universal Image Loader options through one shared instance. Each call builds new
 * options that show defaultPicId while loading, for an empty URI and on failure, with memory and
 * disc caching on.
 */
package net.dravator.zwh.communits;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示参数：占位图、空地址图和失败图都用同一张默认图，内存和磁盘都缓存
 */
public class DisplayImageOptionsUnits {

	private static DisplayImageOptionsUnits instance = new DisplayImageOptionsUnits();

	public static DisplayImageOptionsUnits getIns() {
		return instance;
	}

	public DisplayImageOptions displayImageOptions(int defaultPicId) {
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultPicId)
				.showImageForEmptyUri(defaultPicId)
				.showImageOnFail(defaultPicId)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}
}
