/*
 * Adapts xUtils bitmap-loading events for an ImageLoader: each on* override forwards to a matching
 * public handle* method, so subclasses change behaviour by overriding the handle* methods. By
 * default only completion acts, passing the bitmap to the owning loader's fade-in, while progress
 * and failure do nothing.
 */
package com.fentedor.mediclient.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageLoadCallback extends BitmapLoadCallBack<ImageView> {
	final ImageLoader imageLoader;

	public ImageLoadCallback(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		handleLoading(container, uri, config, total, current);
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		handleLoadCompleted(container, uri, bitmap, config, from);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri,
			Drawable drawable) {
		handleLoadFailed(container, uri, drawable);
	}

	public void handleLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
	}

	public void handleLoadCompleted(ImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// Replaces the default display so the bitmap fades in rather than appearing at once.
		imageLoader.showWithTransition(container, bitmap);
	}

	public void handleLoadFailed(ImageView container, String uri,
			Drawable drawable) {
	}
}
