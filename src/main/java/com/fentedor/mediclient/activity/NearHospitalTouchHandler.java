/*
 * Handles messages from NearHospitalTouchListener, acting only on its scrollMessageWhat code. When
 * the scroll view's y offset has changed since the last message, it repeats the select-bar
 * visibility check that NearHospitalScrollListener does.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NearHospitalTouchHandler extends Handler{
	
final NearHospitalTouchListener touchListener;
	
	NearHospitalTouchHandler(NearHospitalTouchListener touchListener){
			this.touchListener=touchListener;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == touchListener.scrollMessageWhat ) {
			// lastScrollY lives on the listener, so repeated moves with no scroll skip the
			// location lookups.
			if (touchListener.lastScrollY != touchListener.activity.scrollView.getScrollY()) {
				touchListener.lastScrollY = touchListener.activity.scrollView.getScrollY();
				touchListener.activity.selectBar.getLocationOnScreen(touchListener.activity.screenLocation);
				touchListener.activity.selectBarStill1.getLocationOnScreen(touchListener.activity.windowLocation);
				if (touchListener.activity.screenLocation[1] <= touchListener.activity.windowLocation[1]) {
					touchListener.activity.selectBarStill.setVisibility(View.VISIBLE);
				} else {
					touchListener.activity.selectBarStill.setVisibility(View.GONE);
				}
			}
		}
	}
}
