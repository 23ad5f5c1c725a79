/*
 * Writes a non-empty result text into the activity's sleep quality field; a null or empty result
 * keeps the text already shown.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class SleepQualityTextUpdater implements ResultCallback {

	final HealthStatusActivity activity ;
	
	SleepQualityTextUpdater(HealthStatusActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onResult(String text , HashMap extra){
		if (!TextUtils.isEmpty(text)) {
			activity.sleepQualityText.setText(text);
		}
	}
}
