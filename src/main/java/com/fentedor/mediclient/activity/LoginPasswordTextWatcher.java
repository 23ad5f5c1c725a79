package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

/**
 * Same rule as LoginFormTextWatcher, with the branches in reverse order.
 */
class LoginPasswordTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordTextWatcher(LoginActivity activity) {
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
		// Both fields are read on every change, so this watcher can sit on either field and still
		// see the other's current text.
		String username = activity.usernameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		// Both trimmed fields must be non-blank before login is enabled.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			// The enabled state and the background are always set together, so the button never
			// looks active while disabled.
			activity.loginButton.setEnabled(true);
			activity.loginButton.setBackgroundResource(R.drawable.button_login_sina);
		} else {
			activity.loginButton.setEnabled(false);
			activity.loginButton.setBackgroundResource(R.drawable.login_gray_normal);
		}
	}
}
