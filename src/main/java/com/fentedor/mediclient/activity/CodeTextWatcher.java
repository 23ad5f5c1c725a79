/*
 * Enables the next button on the first forgot-password screen only when the trimmed code is
 * exactly four characters and the trimmed username is non-empty, rereading both fields on every
 * edit.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class CodeTextWatcher implements TextWatcher {
	
	final ForgetPasswordOneActivity activity;
	
	CodeTextWatcher(ForgetPasswordOneActivity activity) {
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
		// For example, "12 34" keeps five characters after trimming and leaves the button gray,
		// while " 1234 " trims to four and enables it.
		if (activity.codeEdit.getText().toString().trim().length() == 4
				&& activity.usernameEdit.getText().toString().trim().length() > 0) {
			activity.nextButton.setEnabled(true);
			activity.nextButton.setBackgroundResource(R.drawable.button_login_sina);
		} else {
			activity.nextButton.setEnabled(false);
			activity.nextButton.setBackgroundResource(R.drawable.login_gray_normal);
		}
	}
}
