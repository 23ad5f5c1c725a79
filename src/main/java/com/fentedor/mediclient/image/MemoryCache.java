/*
 * Size-bounded least-recently-used cache of bitmaps keyed by URL, counting each bitmap's pixel
 * bytes.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	/** 图片缓存大小 */
	private long size = 0;
	/** 缓存上限（字节） */
	private long maxSize = 1000000;
	/**
	 * Access-ordered LinkedHashMap: each get moves an entry to the end, so iteration starts at the
	 * least recently used entry.
	 */
	private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));

	public MemoryCache(long maxSize) {
		// Limits up to 1000000 bytes fall back to a quarter of the maximum heap; with the default
		// 0 and a 64 MB heap the limit is 16 MB.
		this.maxSize = maxSize <= 1000000 ? Runtime.getRuntime().maxMemory() / 4 : maxSize;
		Log.i("MemoryCache", "MemoryCache limit 初始化为 " + (this.maxSize / 1024.0 / 1024.0) + "MB");
	}

	public Bitmap get(String url) {
		Bitmap bitmap = null;
		try {
			if (!cache.containsKey(url))
				return null;
			bitmap = (Bitmap) cache.get(url);
		} catch (NullPointerException ex) {
		}
		return bitmap;
	}

	public void clear() {
		cache.clear();
	}

	/**
	 * Evicts from the least recently used end until the total is at or under the limit.
	 */
	private synchronized void trimToSize() {
		if (size > maxSize) {
			Iterator iter = cache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				size -= sizeOf((Bitmap) entry.getValue());
				iter.remove();
				if (size <= maxSize) {
					break;
				}
			}
			Log.i("MemoryCache", "Clean cache. New size " + cache.size());
		}
	}

	long sizeOf(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		return (long) (bitmap.getRowBytes() * bitmap.getHeight());
	}

	public void put(String url, Bitmap bitmap) {
		try {
			if (cache.containsKey(url)) {
				// Replacing a key first subtracts the old bitmap's bytes, so size stays the sum of
				// the bitmaps held.
				size -= sizeOf((Bitmap) cache.get(url));
			}
			cache.put(url, bitmap);
			size += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
