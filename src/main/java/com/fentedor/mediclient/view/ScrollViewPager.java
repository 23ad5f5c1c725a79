package com.fentedor.mediclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the photo browser. A zoomed PhotoView can leave the pager with a pointer index
 * it no longer knows; such a touch is passed on to the page instead of crashing.
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// This event is not consumed by the pager; the next one goes through super again.
			return false;
		}
	}
}
