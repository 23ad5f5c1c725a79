/*
 * Broadcast receiver that makes its DiseaseFragment rebuild the disease list each time a disease
 * update action arrives.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiseaseReceiver extends BroadcastReceiver {

    final DiseaseFragment owner;

    DiseaseReceiver(DiseaseFragment f) {
        owner = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking the action here means only that action triggers a reload, whatever filter the
        // receiver is registered with.
        if ("com.fentedor.mediclient.disease".equals(intent.getAction())) {
            owner.loadDiseases();
        }
    }
}
