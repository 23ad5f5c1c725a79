/*
 * Drives a polling loop for chat messages. Message code 1 loads messages from the server when the
 * network is available and the activity is not exiting. Otherwise it posts the same code again
 * 60000 ms, or one minute, later.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;

import com.fentedor.mediclient.util.NetworkUtils;

class ChatingHandler extends Handler {

	final ChatingActivity activity;

	ChatingHandler(ChatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				if (NetworkUtils.isNetworkAvailable(activity)
					&&!activity.exiting) {
				
					activity.loadMessagesFromServer();
					
			
				} else {
					sendEmptyMessageDelayed(1, 60000);
				}
				break;
			}
			
		
		super.handleMessage(msg);
	}


	
}
