/*
 * Callbacks for ImageLoader: onProgress reports bytes loaded out of the total, and onComplete
 * gives the final bitmap, which can be null.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
	
	public void onProgress(ImageView view, int loaded, int total);

	public void onComplete(ImageView view, Bitmap bitmap);
}
