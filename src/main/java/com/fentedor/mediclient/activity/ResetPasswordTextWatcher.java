/*
 * Enables the finish button on the second forgot-password screen only while the password field
 * holds non-blank text, switching between the active and the gray background on each edit.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class ResetPasswordTextWatcher implements TextWatcher {
	
	final ForgetPasswordTwoActivity activity;
	
	ResetPasswordTextWatcher(ForgetPasswordTwoActivity activity) {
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
		// trim() makes a password of only spaces count as empty; the field is reread instead of
		// using the Editable.
		if (activity.passwordEdit.getText().toString().trim().length() > 0) {
			activity.finishButton.setEnabled(true);
			activity.finishButton
					.setBackgroundResource(R.drawable.button_login_sina);
		} else {
			activity.finishButton.setEnabled(false);
			activity.finishButton
					.setBackgroundResource(R.drawable.login_gray_normal);
		}
	}
}
