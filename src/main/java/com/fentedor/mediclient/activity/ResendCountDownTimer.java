/*
 * Counts down the lock on the get-code button. Each tick disables and greys the button and shows
 * the remaining whole seconds. onFinish restores the original label, re-enables the button and
 * sets the active background.
 */
package com.fentedor.mediclient.activity;

import android.os.CountDownTimer;

import com.fentedor.mediorange.R;

public class ResendCountDownTimer extends CountDownTimer {
    final RegSiterTwoActivity activity;

    public ResendCountDownTimer(RegSiterTwoActivity a, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = a;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(activity.getResources().getString(R.string.regsiter_get_code));
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.button_login_sina);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.login_gray_normal);
        // Integer division drops the fraction, so 59987 ms shows as "59秒".
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }
}
