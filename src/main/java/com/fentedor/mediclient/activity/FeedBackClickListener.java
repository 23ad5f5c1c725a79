/*
 * Routes clicks on the feedback screen: the back image closes it and the title's right button
 * submits the feedback, while any other view id is ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class FeedBackClickListener implements View.OnClickListener {
	
	final FeedBackActivity activity;
	
	FeedBackClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			activity.closeActivity();
			break;
		case R.id.button_title_right:
			activity.submitFeedback();
			break;
		}
	}
}
