/*
 * Handles the favorites screen's back button and its customize button.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class FavoritesClickListener implements View.OnClickListener {
	
	final FavoritesActivity activity;
	
	FavoritesClickListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back goes through finishWithResult rather than a plain finish.
		case R.id.back:
			activity
			.finishWithResult();
			break;
		case R.id.food_list_button_customized:
			// Logged-in users get the popup centered over customizedButton; for others,
			// pendingPopup is set to true before the login screen opens with a slide-up
			// transition.
			if (ClientUtils.isLogin(activity)) {
				activity.popupWindow
				.showAtLocation(activity.customizedButton, Gravity.CENTER, 0, 0);
			} else {
				activity.pendingPopup = true;
				activity.startActivity(new Intent(activity, LoginMenuActivity.class));
				activity.overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
			break;
		}
	}

}
