/*
 * Mutable record for one load, shared between a pool thread and mainHandler: the worker fills in
 * the byte counts and the bitmap, and the handler reads them.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadRequest {
	final ImageLoader loader;

	public String url;
	public ImageView view;
	public Bitmap bitmap;
	public int loadedBytes;
	public int totalBytes;
	public ImageLoadListener listener;

	public LoadRequest(ImageLoader loader, String url, ImageView view, ImageLoadListener listener) {
		super();
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.listener = listener;
	}
}
