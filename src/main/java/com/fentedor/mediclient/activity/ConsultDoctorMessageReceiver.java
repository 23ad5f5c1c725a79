/*
 * Listens for broadcasts on behalf of ConsultDoctorActivity. For the matching action, it asks the
 * activity to fetch online counts and redraws the doctor list. The action is compared
 * constant-first, so a null or different action is simply ignored.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.mediclient.util.ClientUtils;

class ConsultDoctorMessageReceiver extends BroadcastReceiver {

	final ConsultDoctorActivity activity;

	ConsultDoctorMessageReceiver(ConsultDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "com.fentedor.mediclient.msg" action refreshes the online counts.
		if("com.fentedor.mediclient.msg".equals(intent.getAction())){
			ClientUtils.noopStringPair("ConsultDoctorActivity", "receiver");
			activity.fetchOnlineCount();
			activity.doctorAdapter.notifyDataSetChanged();
		}
	}

}
