/*
 * Broadcast receiver for the details screen. On the signing action it makes both first-tab text
 * views visible and sets currentTab to 3.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class RefreshBroadcastReceiver extends BroadcastReceiver {

	final NearHospitalDetailsActivity activity;

	RefreshBroadcastReceiver(NearHospitalDetailsActivity activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		// Any other action is ignored. Comparing from the constant means a null action does not
		// throw.
		if ("com.fentedor.mediclient.signing".equals(intent.getAction()))
		{
			Log.i("TAG", "刷新广播执行了");
			activity.tabText1.setVisibility(View.VISIBLE);
			activity.tabText1Still.setVisibility(View.VISIBLE);
			activity.currentTab = 3;
		}
	}

}
