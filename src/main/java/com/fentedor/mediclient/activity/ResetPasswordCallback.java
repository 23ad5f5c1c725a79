/*
 * Handles the reply to setting a new password on the second forgot-password screen. On success it
 * saves the username with an empty password, opens login, tells the first screen to close, and
 * closes itself.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class ResetPasswordCallback implements ResultListener {

	final ForgetPasswordTwoActivity activity;

	ResetPasswordCallback(ForgetPasswordTwoActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onResult(String response, boolean success, int requestId)
	{
		activity.hideLoading();
		if (success)
		{
			if (ResponseParser.isSuccess(response))
			{
				activity.preferencesEditor.putString("username", activity.username);
				activity.preferencesEditor.putString("password", "");
				// commit() writes the preferences synchronously before the login screen is opened.
				activity.preferencesEditor.commit();
				Toast.makeText(activity, "密码修改成功,马上登陆!", Toast.LENGTH_SHORT).show();
				// Reuses the activity's own intent, so any extras it already carries also go to
				// LoginActivity.
				activity.intent.setClass(activity, LoginActivity.class);
				activity.startActivity(activity.intent);
				Intent intent = new Intent();
				// Matches FinishReceiver's action, so the first forgot-password screen finishes
				// too.
				intent.setAction("finish_forget1");
				activity.sendBroadcast(intent);
				activity.closeActivity();
			}
			else
			{
				ClientUtils.showResponseMessages(activity, response);
			}
		}
		else
		{
			Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
