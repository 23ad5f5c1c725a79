package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

/**
 * Empty results are ignored; otherwise the value is shown with "kg", for example 60 becomes
 * "60kg".
 */
class WeightFieldCallback implements ResultCallback {
	
	final FamilyDataActivity activity;
	
	WeightFieldCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String text, HashMap map) {
		if (!TextUtils.isEmpty(text)) {
			activity.weightTextView.setText(text + "kg"); //$NON-NLS-1$
		}
	}
	
}
