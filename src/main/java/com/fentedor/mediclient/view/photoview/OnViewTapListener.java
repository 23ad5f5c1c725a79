package com.fentedor.mediclient.view.photoview;

import android.view.View;

/**
 * Called by PhotoViewAttacher on a single tap on the view, with the tap position in the view.
 */
public interface OnViewTapListener {

	/**
	 * x and y are in view pixels, not image pixels. A double tap does not call this.
	 */
	void onViewTap(View view, float x, float y);

}
