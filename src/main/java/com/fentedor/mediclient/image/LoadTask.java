/*
 * Pool job for one request. It skips stale requests, reads or downloads the bitmap, caches it, and
 * posts it to mainHandler with arg1 2 and the placeholder in arg2.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;
import android.os.Message;

class LoadTask implements Runnable {
	final ImageLoader loader;
	LoadRequest request;
	int placeholderRes;
	int maxSize;

	LoadTask(ImageLoader loader, LoadRequest request, int size, int placeholderRes) {
		this.loader = loader;
		this.request = request;
		this.maxSize = size;
		this.placeholderRes = placeholderRes;
	}

	public void run() {
		if (!loader.isRequestStale(request)) {
			Bitmap bitmap = loader.downloadBitmap(request.url, maxSize, placeholderRes, request);
			// A failed load caches null, which MemoryCache.get returns just like a miss, so
			// display retries the next time.
			loader.memoryCache.put(request.url, bitmap);
			if (!loader.isRequestStale(request)) {
				Message msg = loader.mainHandler.obtainMessage();
				msg.arg1 = 2;
				msg.arg2 = placeholderRes;
				request.bitmap = bitmap;
				msg.obj = request;
				loader.mainHandler.sendMessage(msg);
			}
		}
	}
}
