/*
 * Follows a scroll until it settles: each matching message compares the scroll view's current Y
 * with the last recorded one and, while they differ, schedules another check 5 ms later and
 * updates selectBarStill's visibility.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollCheckHandler extends Handler {
		
		final DoctorPageScrollTouchListener touchListener;
		
		ScrollCheckHandler(DoctorPageScrollTouchListener touchListener) {
			this.touchListener = touchListener;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other code are ignored.
			if (msg.what == touchListener.scrollMessageWhat) {
				// Equal values end the loop; 300 then 340 reschedules, while 340 then 340 stops.
				if (touchListener.lastScrollY != touchListener.activity.scrollView.getScrollY()) {
					Message sm = touchListener.scrollHandler.obtainMessage(touchListener.scrollMessageWhat, touchListener.activity.scrollView);
					touchListener.scrollHandler.sendMessageDelayed(sm, 5);
					touchListener.lastScrollY = touchListener.activity.scrollView.getScrollY();
					touchListener.activity.selectBar.getLocationOnScreen(touchListener.activity.scheduleScrollPos);
					touchListener.activity.selectBarStill.getLocationOnScreen(touchListener.activity.commentScrollPos);
					// Same rule as DoctorPageLayoutListener: visible once selectBar's top is at or
					// above selectBarStill's.
					if (touchListener.activity.scheduleScrollPos[1] <= touchListener.activity.commentScrollPos[1]) {
						touchListener.activity.selectBarStill.setVisibility(View.VISIBLE);
					} else {
						touchListener.activity.selectBarStill.setVisibility(View.GONE);
					}
				}
			}
		}
	}
