/*
 * On every touch of its view, moves the food details content from contentView1 to contentView2:
 * contentView2 takes contentView1's top as its top margin and becomes visible, while contentView1
 * is hidden.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class FoodDetailsTouchListener implements View.OnTouchListener {
	
	final FoodDetailsActivity activity;
	
	FoodDetailsTouchListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fills the activity's location array with contentView1's screen coordinates.
		activity.contentView1.getLocationOnScreen(activity.location);
		params.setMargins(0, activity.contentView1.getTop(), 0, 0);
		activity.contentView2.setLayoutParams(params);
		activity.contentView1.setVisibility(View.INVISIBLE);
		activity.contentView2.setVisibility(View.VISIBLE);
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
