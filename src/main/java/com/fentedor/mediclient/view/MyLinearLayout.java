package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that acts as one button: once it has a click listener it takes every touch itself, so
 * its children never catch the click.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the whole gesture to this layout's own onTouchEvent, so children
		// never see it. Setting a click listener makes the view clickable.
		return isClickable() || super.onInterceptTouchEvent(ev);
	}
}
