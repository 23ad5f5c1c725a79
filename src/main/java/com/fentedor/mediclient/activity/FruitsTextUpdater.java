/*
 * Writes a non-empty result text into the activity's fruits field; a null or empty result keeps
 * the text that is already shown.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class FruitsTextUpdater implements ResultCallback {
		
	final HealthStatusActivity activity ;
	
	FruitsTextUpdater(HealthStatusActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text , HashMap extra){
		if (!TextUtils.isEmpty(text)) {
			activity.fruitsText.setText(text);
		}		
	}
}
