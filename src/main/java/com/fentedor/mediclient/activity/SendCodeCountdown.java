/*
 * Countdown that keeps the get-code button disabled and gray while showing the remaining whole
 * seconds, then restores its label, enables it and sets the active background.
 */
package com.fentedor.mediclient.activity;

import android.os.CountDownTimer;

import com.fentedor.mediorange.R;

public class SendCodeCountdown extends CountDownTimer {

	final ForgetPasswordOneActivity activity;

	public SendCodeCountdown(ForgetPasswordOneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setText(activity.getResources().getString(R.string.forget_getcode));
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setBackgroundResource(R.drawable.button_login_sina);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setBackgroundResource(R.drawable.login_gray_normal);
		// Integer division truncates, so 59400 ms left shows "59秒".
		activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
	}
}
