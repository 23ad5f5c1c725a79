/*
 * Hides whichever view it is attached to when that view is clicked; the switch has only a default
 * branch, so every view id gets the same treatment.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

class CustomizedFoodListTipClickListener implements View.OnClickListener {

	final CustomizedFoodListActivity activity;

	CustomizedFoodListTipClickListener(CustomizedFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			v.setVisibility(View.GONE);
			break;
		}

	}

}
