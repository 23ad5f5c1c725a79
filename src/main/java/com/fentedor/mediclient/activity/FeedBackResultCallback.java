/*
 * Handles the reply to a feedback submission. An accepted reply opens a confirmation dialog whose
 * button, through DialogConfirmListener, thanks the user and closes the screen. A rejected reply
 * shows the server's messages, and a failed request shows a long connection-error toast.
 */
package com.fentedor.mediclient.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class FeedBackResultCallback implements ResultListener {
	
	final FeedBackActivity activity;
	
	FeedBackResultCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String content, boolean requestSuccess, int requestId) {
		activity.hideLoading();
		if (requestSuccess) {
			if (ResponseParser.isSuccess(content)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.feedbcak_dialog_title);
				builder.setMessage(R.string.feedback_dialog_message);
				// Passing this callback lets the listener reach the activity through its activity
				// field; only this button closes the screen.
				builder.setPositiveButton(R.string.feedback_dialog_confirm,
						new DialogConfirmListener(this));
				builder.create().show();
			} else {
				ClientUtils.showResponseMessages(activity, content);
			}
		} else {
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_LONG).show();
		}
	}
}
