/*
 * Runs when the positive button of the feedback confirmation dialog is pressed: it shows a long
 * thank-you toast, then closes the feedback activity, which it reaches through the parent
 * callback.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final FeedBackResultCallback parent;
	
	DialogConfirmListener(FeedBackResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.activity.getApplicationContext(), "您的意见已收到，我们会努力变得更好",
				Toast.LENGTH_LONG).show();
		parent.activity.closeActivity();
	}
}
