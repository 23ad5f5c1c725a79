/*
 * Handles the reply to a verification-code request. An accepted reply toasts success and starts a
 * fresh countdown that locks the get-code button; a rejected one shows the server's messages, and
 * a failed request shows a connection-error toast.
 */
package com.fentedor.mediclient.activity;

import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class SendCodeCallback implements ResultListener {
	
	final ForgetPasswordOneActivity activity;
	
	SendCodeCallback(ForgetPasswordOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, boolean success, int requestId) {
		activity.hideLoading();
		if (success) {
			if (ResponseParser.isSuccess(response)) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.forget_send_code_success),
						Toast.LENGTH_SHORT).show();

				// Sixty seconds, ticking once a second; the timer is kept in forgetHelper on the
				// activity.
				activity.forgetHelper = new SendCodeCountdown(activity,
						60000L, 1000L);
				activity.forgetHelper.start();
			} else {
				ClientUtils.showResponseMessages(activity, response);
			}
		} else {
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
