/*
 * The first tap on the tips view swaps in the next tips image, and every later tap hides the view.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class MainTipsClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	private int clickCount;

	MainTipsClickListener(MainActivity activity) {
		this.activity = activity;
		clickCount = 0;
	}

	@Override
	public void onClick(View v) {
		// The post-increment compares the old count, so only the tap made at count 0 swaps the
		// image.
		if( clickCount++ == 0){
			v.setBackgroundResource(R.drawable.tips_main1);
		} else {
			v.setVisibility(View.GONE);
		}
	}

}
