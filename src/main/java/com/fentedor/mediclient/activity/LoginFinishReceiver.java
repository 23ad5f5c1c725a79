package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a login screen when a password reset ("finish_forget1") or a sign-up ("regsiter1")
 * completes.
 */
class LoginFinishReceiver extends BroadcastReceiver {
	final Activity activity;

	LoginFinishReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing the constant first also copes with a null action. The strings must match the
		// broadcasts exactly, spelling included.
		if ("finish_forget1".equals(action) || "regsiter1".equals(action)) {
			activity.finish();
		}
	}
}
