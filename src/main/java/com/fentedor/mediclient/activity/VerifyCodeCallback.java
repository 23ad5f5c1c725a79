/*
 * Handles the reply to checking the verification code: on success it passes the returned seq and
 * the username to the second forgot-password screen.
 */
package com.fentedor.mediclient.activity;

import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

import java.util.ArrayList;

class VerifyCodeCallback implements ResultListener {
	
	final ForgetPasswordOneActivity activity;
	
	/**
	 * Captured when the request is built, so later edits to the username field don't change what
	 * is forwarded.
	 */
	private final String username;
	
	VerifyCodeCallback(ForgetPasswordOneActivity activity,
			String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onResult(String response, boolean success, int requestId) {
		activity.hideLoading();
		if (success) {
			if (ResponseParser.isSuccess(response)) {
				ArrayList list = ResponseParser.parseSeq(response);
				// parseSeq must return at least one element, because get(0) throws on an empty
				// list.
				activity.intent.putExtra("seq", (String) list.get(0));
				activity.intent.putExtra("username", username);
				// The activity's own intent is reused as the carrier, so it keeps whatever extras
				// it already holds.
				activity.intent.setClass(activity,
						ForgetPasswordTwoActivity.class);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				activity.startActivity(activity.intent);
			} else {
				ClientUtils.showResponseMessages(activity, response);
			}
		} else {
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
