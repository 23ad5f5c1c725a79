package com.fentedor.mediclient.activity;

import android.view.View;

/**
 * Repeated taps on the checked tab call menuListener.onDone once currentTab was 1.
 */
class MainTabReselectListener implements View.OnClickListener {

	final MainActivity activity;

	MainTabReselectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.menuListener == null)
			return;

		// only react when the tab that is already checked is clicked again
		if (activity.tabGroup.getCheckedRadioButtonId() == v.getId()) {
			// The post-increment compares the old value; after onDone it is set back to 1, so each
			// later reselect fires again.
			if (activity.currentTab++ == 1) {
				activity.menuListener.onDone();
				activity.currentTab = 1;
			}
		}

	}

}
