package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter of characters left (of 140) in step with the share text as it is edited.
 */
class ShareContentTextWatcher implements TextWatcher {

	final ShareContentActivity activity;

	ShareContentTextWatcher(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Counts the String length of the whole text in UTF-16 units: 150 characters shows -10.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Like the initial count, this can go negative.
		activity.sizeView.setText((140 - s.toString().length()) + "");
	}
}
