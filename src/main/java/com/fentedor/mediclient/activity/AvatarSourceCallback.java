/*
 * Opens SystemAvatarActivity for a result under request code 12 whenever an avatar source is
 * picked; the picked index is ignored.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;

import com.fentedor.mediclient.view.AvatarSourceListener;
import com.fentedor.mediorange.R;

class AvatarSourceCallback implements AvatarSourceListener {

	final FamilyDataActivity activity;
	
	AvatarSourceCallback(FamilyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSourcePicked(int checkedIndex) {
		activity.pendingIntent = new Intent(
				activity,
				SystemAvatarActivity.class);
		// The intent is also kept in pendingIntent; overridePendingTransition must be called right
		// after startActivityForResult to apply to this switch.
		activity
				.startActivityForResult(
						activity.pendingIntent,
						12);
		activity
				.overridePendingTransition(
						R.anim.push_left_in,
						R.anim.push_left_out);
	}
	
}
