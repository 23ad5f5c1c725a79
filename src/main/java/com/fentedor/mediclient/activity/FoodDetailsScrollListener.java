/*
 * Fades the food image as the details scroll: alpha is imageAlpha minus the scroll y minus 7,
 * floored at 0, and applied only above 100.
 */
package com.fentedor.mediclient.activity;

import android.widget.ScrollView;

import com.fentedor.mediclient.view.ScrollChangeListener;

class FoodDetailsScrollListener implements ScrollChangeListener {
	
	final FoodDetailsActivity activity;
	
	FoodDetailsScrollListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl,
			int oldt) {
		int alpha = activity.imageAlpha - t;
		if (alpha - 7 >= 0) {
			alpha = alpha - 7;
		} else {
			alpha = 0;
		}
		// With imageAlpha 200, t 50 gives 143, which is applied; t 100 gives 93, so the image
		// keeps its last applied value.
		if (alpha > 100) {
			activity.foodImage.setAlpha(alpha);
			activity.foodImage.invalidate();
		}
	}
}
