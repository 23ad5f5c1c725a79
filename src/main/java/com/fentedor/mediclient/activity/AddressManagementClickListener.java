/*
 * Handles clicks on the address management screen: the left title button closes the activity, and
 * every other view id is ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class AddressManagementClickListener implements View.OnClickListener {
    final AddressManagementActivity activity;

    AddressManagementClickListener(AddressManagementActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
}
