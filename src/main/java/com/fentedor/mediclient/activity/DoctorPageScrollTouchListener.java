/*
 * Watches touches on the doctor page scroll view, scheduling 5 ms scroll checks through
 * ScrollCheckHandler, and when a drag ends at the bottom it selects index 1 and scrolls fully
 * down.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class DoctorPageScrollTouchListener implements View.OnTouchListener {
		/**
		 * Counts move events since the last release; zero on release means no drag happened.
		 */
		private int touchCount = 0;
		int lastScrollY = 0;
		Handler scrollHandler = new ScrollCheckHandler(this);
		/**
		 * Message code that ScrollCheckHandler compares against.
		 */
		int scrollMessageWhat = -9983761;
		
		final DoctorPageActivity activity;
		
		DoctorPageScrollTouchListener(DoctorPageActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchCount++;
				Message sm = scrollHandler.obtainMessage(scrollMessageWhat, v);
				scrollHandler.sendMessageDelayed(sm, 5);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Message sm = scrollHandler.obtainMessage(scrollMessageWhat, v);
				scrollHandler.sendMessageDelayed(sm, 5);
				if (touchCount > 0) {
					touchCount = 0;
					// At the bottom when the child's height is at most scrollY plus view height,
					// e.g. 2000 <= 1400 + 600.
					if (((ScrollView) v).getChildAt(0).getMeasuredHeight() <= v
							.getScrollY() + v.getHeight()) {
						// A missing signCallback raises a NullPointerException that is caught, so
						// the scroll below still runs.
						try {
							activity.signCallback.onIndexSelected(1);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						scrollHandler.post(new ScrollToBottomRunnable(this));
					}
				}
			}
			// Returning false lets the ScrollView handle the touch itself.
			return false;
		}
	}
