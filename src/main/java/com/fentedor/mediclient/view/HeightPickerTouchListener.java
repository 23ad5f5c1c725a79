/*
 * Dismisses the height popup when a touch is released above the top edge of its select_layout
 * view, and consumes every touch event on the popup's root view.
 */
package com.fentedor.mediclient.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fentedor.mediorange.R;

class HeightPickerTouchListener implements OnTouchListener {
	HeightPickerTouchListener(HeightPickerPopup owner) {
		this.owner = owner;
	}

	final HeightPickerPopup owner;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = owner.rootView.findViewById(R.id.select_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				owner.dismiss();
			}
		}
		return true;
	}
}
