/*
 * Scrolls the doctor page scroll view to its end; it is posted to the handler, so it runs after
 * the current touch event is handled.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
		
		final DoctorPageScrollTouchListener touchListener;
		
		ScrollToBottomRunnable(DoctorPageScrollTouchListener touchListener) {
			this.touchListener = touchListener;
		}
		
		@Override
		public void run() {
			touchListener.activity.scrollView.fullScroll(View.FOCUS_DOWN);
		}
	}
