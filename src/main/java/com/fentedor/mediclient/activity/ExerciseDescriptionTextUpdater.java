/*
 * Writes a non-empty result text into the activity's exercise description field; a null or empty
 * result leaves the existing text in place.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class ExerciseDescriptionTextUpdater implements ResultCallback {
		final HealthStatusActivity activity ;
	
	ExerciseDescriptionTextUpdater(HealthStatusActivity activity){
				this.activity = activity;
	}
	@Override
	public void onResult(String text , HashMap extra){
		if (!TextUtils.isEmpty(text)) {
			activity.exerciseDescriptionText.setText(text);
		}
	}
}
