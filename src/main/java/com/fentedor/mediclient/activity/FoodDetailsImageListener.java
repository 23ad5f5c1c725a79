/*
 * Image-load listener for the food details screen: it ignores progress and hides the activity's
 * loading indicator once the image has finished loading.
 */
package com.fentedor.mediclient.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentedor.mediclient.image.ImageLoadListener;

class FoodDetailsImageListener implements ImageLoadListener {
	
	final FoodDetailsActivity activity;
	
	FoodDetailsImageListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(ImageView view, int loaded, int totalSize) {
	}

	@Override
	public void onComplete(ImageView view, Bitmap image) {
		activity.hideLoading();
	}
}
