/*
 * Chainable settings for ImageLoader.init: decode size, memory cache limit, bitmap config, cache
 * directory and placeholder resource.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;

public class ImageOptions {

	/** 默认解码尺寸 */
	private int maxSize = 70;

	/** 内存缓存上限（字节） */
	private long diskCacheSize;

	/** Bitmap.Config */
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	/**
	 * Null by default, which makes init choose a directory under external storage.
	 */
	private String cacheDir;

	/**
	 * Defaults to 0; the display overload taking defaultSrc overwrites it on every call.
	 */
	private int placeholderRes;
	
	public int getMaxSize() {
		return maxSize;
	}

	public ImageOptions setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		return this;
	}

	/**
	 * Values up to 1000000, the default 0 included, make MemoryCache use a quarter of the maximum
	 * heap instead.
	 */
	public ImageOptions setDiskCacheSize(long diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
		return this;
	}

	public ImageOptions setConfig(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public ImageOptions setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
		return this;
	}

	public int getPlaceholderRes() {
		return placeholderRes;
	}

	public ImageOptions setPlaceholderRes(int placeholderRes) {
		this.placeholderRes = placeholderRes;
		return this;
	}

	public Bitmap.Config getConfig() {
		return config;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public long getDiskCacheSize() {
		return diskCacheSize;
	}

}
