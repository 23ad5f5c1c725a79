/*
 * Finishes the first registration step when a broadcast with action "regsiter1" arrives.
 * RegisterSubmitCallback sends that action after a successful sign-up, so both strings must stay
 * identical.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishOnRegisterReceiver extends BroadcastReceiver {
    final RegSiterOneActivity activity;

    FinishOnRegisterReceiver(RegSiterOneActivity a) {
        this.activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("regsiter1")) {
            activity.finish();
        }
    }
}
