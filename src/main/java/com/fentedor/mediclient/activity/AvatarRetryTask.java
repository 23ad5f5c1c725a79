/*
 * Uploads the chosen avatar file for the activity's current family member, then hands the
 * resulting map to the activity's handler as message 200.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ClientUtils;

import java.io.File;
import java.util.Map;

class AvatarRetryTask implements Runnable {

	private final File file;
	final FamilyDataActivity activity;
	
	AvatarRetryTask(FamilyDataActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	
	/**
	 * uploadImage returns only when the upload is done, so run() belongs on a worker thread;
	 * sending through the handler moves the result onto the handler's thread.
	 */
	@Override
	public void run() {
		final Map result = ClientUtils
				.uploadImage(
						file,
						ClientUtils
								.getClientJson(activity),
						activity.memberData
								.getFamilyMemberId());
		activity.handler
				.sendMessage(activity.handler
						.obtainMessage(200,
								result));
	}
	
}
