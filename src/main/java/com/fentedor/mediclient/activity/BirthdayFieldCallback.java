/*
 * Writes a non-empty returned text into the activity's waistTextView; null or empty text leaves
 * the view unchanged, and the map is not read.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class BirthdayFieldCallback implements ResultCallback {

	final FamilyDataActivity activity;
	
	BirthdayFieldCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text, HashMap map) {
		if (!TextUtils.isEmpty(text)) {
			activity.waistTextView.setText(text);
		}
	}
	
}
