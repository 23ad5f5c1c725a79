/*
 * Starts a camera capture when this avatar source is picked and keeps the path returned by
 * captureFromCamera in the activity's cameraFilePath; checkedIndex is ignored.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediclient.view.AvatarSourceListener;

class FamilyDataRefreshCallback implements AvatarSourceListener {

	final FamilyDataActivity activity;
	
	FamilyDataRefreshCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSourcePicked(int checkedIndex) {
		activity.cameraFilePath = ImageUtils
				.captureFromCamera(activity);
	}

}
