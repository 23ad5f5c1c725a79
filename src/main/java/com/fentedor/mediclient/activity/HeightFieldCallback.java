/*
 * Shows a non-empty returned height in heightTextView with "cm" appended, so "172" becomes
 * "172cm"; empty text changes nothing.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class HeightFieldCallback implements ResultCallback {

	final FamilyDataActivity activity;

	HeightFieldCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text, HashMap map) {
		if (!TextUtils
				.isEmpty(text)) {
			activity.heightTextView.setText(text + "cm"); //$NON-NLS-1$
		}
	}

}
