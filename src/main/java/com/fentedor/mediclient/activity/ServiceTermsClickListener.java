/*
 * Handles clicks on the service terms screen: the back image closes the activity, and every other
 * view id is ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class ServiceTermsClickListener implements View.OnClickListener {
    final ServiceTremsActivity activity;

    ServiceTermsClickListener(ServiceTremsActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.imageView_back:
			activity.closeActivity();
			break;
		default:
			break;
		}
	}
	
}
