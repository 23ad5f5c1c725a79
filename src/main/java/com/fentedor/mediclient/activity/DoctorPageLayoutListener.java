/*
 * When layout finishes, shows selectBarStill if selectBar's on-screen top is at or above it and
 * hides it otherwise; tops of 120 and 150 give visible.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediclient.view.Callback;

class DoctorPageLayoutListener implements Callback {
	
	final DoctorPageActivity activity;
	
	DoctorPageLayoutListener(DoctorPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.selectBar.getLocationOnScreen(activity.scheduleScrollPos);
		activity.selectBarStill.getLocationOnScreen(activity.commentScrollPos);
		if (activity.scheduleScrollPos[1] <= activity.commentScrollPos[1]) {
			activity.selectBarStill.setVisibility(View.VISIBLE);
		} else {
			activity.selectBarStill.setVisibility(View.GONE);
		}
	}

}
