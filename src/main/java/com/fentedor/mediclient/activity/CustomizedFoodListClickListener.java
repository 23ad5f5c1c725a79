/*
 * Dispatches clicks on the customized food list screen. The left button calls onSetup, and the
 * title content opens the category popup. The right button shows a disease popup for a logged-in
 * user. A user who is not logged in is sent to the login menu with a push-up animation instead.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.CustomizeDiseasePopup;
import com.fentedor.mediorange.R;

class CustomizedFoodListClickListener implements View.OnClickListener {

	final CustomizedFoodListActivity activity;

	CustomizedFoodListClickListener(CustomizedFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			activity.onSetup();
			break;
		case R.id.imageButton_right:
			if (ClientUtils.isLogin(activity)) {
				activity.foodTipPopup = new CustomizeDiseasePopup(
						activity,
						activity.diseaseData);
				// The offsets of -10 and -10 move the popup ten pixels left of and ten pixels
				// above the anchor's lower-left corner.
				activity.foodTipPopup.showAsDropDown(activity.rightButton,
						-10, -10);
			} else {
				activity.showTipOnResume = true;
				Intent intent = new Intent(activity, LoginMenuActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
			break;
		case R.id.layout_content:
			activity.showCategoryPopup();

			break;
		}

	}

}
