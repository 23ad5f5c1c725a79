/*
 * Broadcast receiver that logs the event and makes its MyDoctorFragment send the doctor-list
 * request again when a signing action arrives.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SigningReceiver extends BroadcastReceiver {

    final MyDoctorFragment owner;

    SigningReceiver(MyDoctorFragment f) {
        owner = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked so that no other action delivered to this receiver triggers a
        // reload.
        if ("com.fentedor.mediclient.signing".equals(intent.getAction())) {
            Log.i("TAG", "AA刷新广播执行了");
            owner.loadDoctors();
        }
    }
}
