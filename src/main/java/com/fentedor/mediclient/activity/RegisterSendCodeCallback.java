/*
 * Handles the reply to a verification-code request. On success it confirms with a toast and starts
 * a 60-second ResendCountDownTimer, ticking each second, that locks the get-code button. A
 * rejected reply shows the server's messages, and a failed connection shows a generic error.
 */
package com.fentedor.mediclient.activity;

import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;

class RegisterSendCodeCallback implements ResultListener {
    final RegSiterTwoActivity activity;

    RegisterSendCodeCallback(RegSiterTwoActivity a) {
        this.activity = a;
    }

    @Override
    public void onResult(String result, boolean success, int requestId) {
        activity.hideLoading();
        if (success) {
            if (ResponseParser.isSuccess(result)) {
                Toast.makeText(activity, R.string.regsiter_code_send_success, Toast.LENGTH_SHORT).show();
                // A new timer object replaces the stored one each time a code is sent.
                activity.countDownTimer = new ResendCountDownTimer(activity, 60000, 1000);
                activity.countDownTimer.start();
            } else {
                ClientUtils.showResponseMessages(activity, result);
            }
        } else {
            Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
