/*
 * Handles clicks on the service team screen: only the title back button acts, closing the
 * activity, and every other view id is ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class ServiceTeamClickListener implements View.OnClickListener {
    final ServiceTeamActivity activity;

    ServiceTeamClickListener(ServiceTeamActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.imageView_title_back:
			activity.closeActivity();
			break;
		default:
			break;
		}
	}
	
}
