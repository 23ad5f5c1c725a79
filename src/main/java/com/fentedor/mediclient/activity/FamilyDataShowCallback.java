/*
 * Opens the gallery picker through ImageUtils when this avatar source is picked; the index passed
 * in is not read.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediclient.view.AvatarSourceListener;

class FamilyDataShowCallback implements AvatarSourceListener {
	
	final FamilyDataActivity activity;

	FamilyDataShowCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSourcePicked(int which) {
		ImageUtils.pickFromGallery(activity);
	}
	
}
