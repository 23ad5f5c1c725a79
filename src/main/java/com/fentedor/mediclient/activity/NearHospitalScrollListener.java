/*
 * Shows the fixed select bar when the scrolling one has moved up to or past selectBarStill1, and
 * hides it otherwise.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediclient.view.Callback;

/*
 * scrollview滑动监听
 * */
class NearHospitalScrollListener implements Callback {
	
	final NearHospitalDetailsActivity activity;
	
	NearHospitalScrollListener(NearHospitalDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.selectBar.getLocationOnScreen(activity.screenLocation);
		activity.selectBarStill1.getLocationOnScreen(activity.windowLocation);
		// Index 1 holds the screen y: a bar at 120 and a marker at 150 give 120 <= 150, so it
		// shows.
		if (activity.screenLocation[1] <= activity.windowLocation[1]) {
			activity.selectBarStill.setVisibility(View.VISIBLE);
		} else {
			activity.selectBarStill.setVisibility(View.GONE);
		}
		
	}
	
}
