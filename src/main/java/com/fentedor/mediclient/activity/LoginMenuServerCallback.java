/*
 * Handles the first login reply. On success it keeps the raw reply in activity.extraText, saves a
 * value parsed from it under MEDICLIENT and calls fetchFamilyMembers, leaving the loading dialog
 * up. A rejected reply or a failed request hides the dialog and shows a message instead.
 */
package com.fentedor.mediclient.activity;

import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class LoginMenuServerCallback implements ResultListener {

	final LoginMenuActivity activity;

	LoginMenuServerCallback(LoginMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result, boolean responseStatus, int requestId) {
		LoginMenuActivity.loginType = 11;
		if (responseStatus) {
			if (ResponseParser.isSuccess(result)) {
				activity.extraText = result;
				String msgsn = ResponseParser.parseV2(result);
				activity.prefsEditor.putString("MEDICLIENT", msgsn);
				activity.prefsEditor.commit();
				activity.fetchFamilyMembers();
			} else {
				activity.dismissLoading();
				ClientUtils.showResponseMessages(activity, result);
			}
		} else {
			activity.dismissLoading();
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
		}

	}

}
