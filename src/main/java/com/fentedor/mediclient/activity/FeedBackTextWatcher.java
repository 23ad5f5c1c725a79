package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps submit disabled while the feedback text is blank; whitespace-only input counts as blank.
 */
class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads messageInput rather than s, so the watcher must sit on that field. Clearing the
		// text disables submit again at once.
		activity.submitButton.setEnabled(!TextUtils.isEmpty(activity.messageInput.getText().toString().trim()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
