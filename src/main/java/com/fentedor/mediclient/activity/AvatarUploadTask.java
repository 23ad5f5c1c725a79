/*
 * Runs the avatar upload for the activity's member with the client JSON from ClientUtils, then
 * sends the result map to the activity's handler as message 200.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ClientUtils;

import java.io.File;
import java.util.Map;

class AvatarUploadTask implements Runnable {
	
	private final File file;
	final FamilyDataActivity activity;
	
	AvatarUploadTask(FamilyDataActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		final Map result = ClientUtils
				.uploadImage(
						file,
						ClientUtils
								.getClientJson(activity),
						activity.memberData
								.getFamilyMemberId());
		// Code 200 must match the case AvatarUploadHandler handles; the upload itself runs on
		// whatever thread executes run().
		activity.handler
				.sendMessage(activity.handler
						.obtainMessage(200,
								result));
	}
	
}
