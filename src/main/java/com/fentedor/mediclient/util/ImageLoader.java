/*
 * Wraps an xUtils BitmapUtils that loads images into ImageViews. display() attaches an
 * ImageLoadCallback that calls back into showWithTransition, so each loaded bitmap fades in from
 * transparent over 500 ms. The two constructors differ in cache and placeholder. The one-argument
 * form caches on disk under CachePaths.cacheDir and shows R.drawable.no_data while loading and on
 * failure; the other uses BitmapUtils' own cache location and the caller's drawable for both.
 */
package com.fentedor.mediclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.fentedor.mediorange.R;

public class ImageLoader {
	private BitmapUtils bitmapUtils;
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this.context, CachePaths.cacheDir);
		}
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.no_data);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_data);
		// RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public ImageLoader(Context context, int defImage) {
		this.context = context;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this.context);
		}

		this.bitmapUtils.configDefaultLoadingImage(defImage);
		this.bitmapUtils.configDefaultLoadFailedImage(defImage);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

	}

	/**
	 * Package-private so ImageLoadCallback can call it; the first layer is the shared static
	 * drawable, and the bitmap is the second.
	 */
	void showWithTransition(ImageView iv, Bitmap result) {
		Drawable[] drarray = new Drawable[] { transparentDrawable,
				new BitmapDrawable(iv.getResources(), result) };
		TransitionDrawable transitionDrawable = new TransitionDrawable(drarray);
		iv.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	public BitmapUtils getBitmapUtils() {
		return this.bitmapUtils;
	}

	/**
	 * A new callback is created per call, each bound to this loader.
	 */
	public void display(ImageView container, String imageuri) {
		this.bitmapUtils.display(container, imageuri, new ImageLoadCallback(this));
	}

	public void clearDiskCache() {
		if (this.bitmapUtils != null)
			this.bitmapUtils.clearDiskCache();
	}
}
