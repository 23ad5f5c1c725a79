/*
 * Any message, whatever its content, clears the guide activity's exitPending flag.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {

	final GuideViewActivity activity;
	
	GuideHandler(GuideViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.exitPending = false;
	}
}
