/*
 * Runs on mainHandler's thread. When arg1 is 1 it forwards download progress to the listener. When
 * arg1 is 2 it applies a finished load unless isRequestStale rejects it, fading the image in for a
 * FadeImageView.
 */
package com.fentedor.mediclient.image;

import android.os.Handler;
import android.os.Message;

class ImageLoaderHandler extends Handler {
	final ImageLoader loader;

	ImageLoaderHandler(ImageLoader loader) {
		this.loader = loader;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadRequest request = (LoadRequest) msg.obj;
		switch (msg.arg1) {
			/**
			 * 图片加载进度 
			 */
			case 1: {
				request.listener.onProgress(request.view, request.loadedBytes, request.totalBytes);
				break;
			}
			/**
			 * 图片加载完成
			 */
			case 2: {
				if (!loader.isRequestStale(request)) {
					if (request.bitmap != null) {
						if (request.view instanceof FadeImageView) {
							((FadeImageView) request.view).setImageBitmapAnim(request.bitmap);
						} else {
							request.view.setImageBitmap(request.bitmap);
						}
					} else {
						// A null bitmap means the load failed; arg2 carries the placeholder
						// resource to show instead.
						request.view.setImageResource(msg.arg2);
					}
					if (request.listener != null) {
						request.listener.onComplete(request.view, request.bitmap);
					}
				}
				break;
			}
		}
	}
}
