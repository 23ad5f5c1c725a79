/*
 * Enables the login button with the active background only while both the trimmed username and the
 * trimmed password are non-empty, and otherwise disables it with the gray background. Both fields
 * are read on each change, so one instance can watch either field.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class LoginFormTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginFormTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String username = activity.usernameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		// A field holding only spaces trims to empty and keeps the button disabled.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			activity.loginButton.setEnabled(false);
			activity.loginButton.setBackgroundResource(R.drawable.login_gray_normal);
		} else {
			activity.loginButton.setEnabled(true);
			activity.loginButton.setBackgroundResource(R.drawable.button_login_sina);
		}
	}
}
