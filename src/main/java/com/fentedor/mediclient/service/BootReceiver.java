/*
 * A broadcast receiver whose onReceive is empty, so any broadcast it receives starts no work.
 */
package com.fentedor.mediclient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
