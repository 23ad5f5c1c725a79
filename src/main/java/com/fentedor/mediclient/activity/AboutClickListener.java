/*
 * Sends clicks on the back image view to the owning AboutActivity's goBack; any other view id
 * falls through the switch and is ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class AboutClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_back:
			activity.goBack();
			break;
		}
	}

}
