/*
 * Any message it receives, whatever its what code, clears the activity's exitPending flag, so a
 * delayed message can end that state.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityResetHandler extends Handler {

    final MainActivity activity;

    MainActivityResetHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
