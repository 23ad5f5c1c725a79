/*
 * Handles the server reply to adding a family member. An accepted reply records the member type
 * from the gender choice and leaves the screen; a rejected reply shows the server's messages, and
 * a failed request shows a connection-error toast.
 */
package com.fentedor.mediclient.activity;

import android.util.Log;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class AddFamilyResultCallback implements ResultListener {
	
	final AddFamilyActivity activity;
	
	AddFamilyResultCallback(AddFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String content, boolean success, int id) {
		// Loading is hidden first, so every outcome clears it.
		activity.hideLoading();
		if (success) {
			ClientUtils
					.noopStringPair("AddFamilyActivity", "content=" + content);
			if (ResponseParser.isSuccess(content)) {
				// The male radio button maps to 1; any other checked button, or none, maps to 0.
				ResponseParser.updateMemberType(activity, content,
						activity.genderGroup.getCheckedRadioButtonId() == R.id.radio_male ? 1 : 0);
				activity.goBack();
			} else {
				ClientUtils.showResponseMessages(activity, content);
			}
		} else {
			ClientUtils
					.noopStringPairInt("AddFamilyActivity", "content=" + content, Log.INFO);
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
