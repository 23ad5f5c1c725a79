/*
 * Closes the first forgot-password screen when a broadcast with action "finish_forget1" arrives,
 * as ResetPasswordCallback sends after a successful reset; any other action is ignored.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	
	final ForgetPasswordOneActivity activity;
	
	FinishReceiver(ForgetPasswordOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("finish_forget1")) {
			activity.finish();
		}
	}
}
