/*
 * Writes a non-empty result text into the activity's diningOutText field; a null or empty result
 * keeps the current text.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class LunchTextUpdater implements ResultCallback {
	final HealthStatusActivity activity ;
	
	LunchTextUpdater(HealthStatusActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResult(String text , HashMap extra){
		if (!TextUtils.isEmpty(text)) {
			activity.diningOutText.setText(text);
		}
	}
}
