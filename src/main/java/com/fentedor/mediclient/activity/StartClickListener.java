package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;

/**
 * The start button on the last guide page leaves the guide for the main screen.
 */
class StartClickListener implements View.OnClickListener {
	final GuideViewActivity activity;

	StartClickListener(GuideViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Must follow startActivity, so the fade applies to this transition.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing the guide means back from the main screen does not return to it.
		activity.finish();
	}
}
