/*
 * Handler for MainActivity whose switch has only a default case, so every message gets just the
 * base handling.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}
}
