/*
 * Enables the get-code button on the first forgot-password screen only while the username field
 * holds non-blank text, swapping its background between the active and the gray drawable on every
 * edit.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class AccountTextWatcher implements TextWatcher {
	
	final ForgetPasswordOneActivity activity;
	
	AccountTextWatcher(ForgetPasswordOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The field on the activity is read rather than the Editable, and trim() makes a username
		// of only spaces count as empty.
		if (activity.usernameEdit.getText().toString().trim().length() > 0) {
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton
					.setBackgroundResource(R.drawable.button_login_sina);
		} else {
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton
					.setBackgroundResource(R.drawable.login_gray_normal);
		}
	}
}
