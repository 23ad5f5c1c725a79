/*
 * Dismisses the resend dialog without changing anything; it is attached to the dialog's positive
 * button.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

class ResendCancelListener implements DialogInterface.OnClickListener {
    final ResendDialogCallback callback;

    ResendCancelListener(ResendDialogCallback callback) {
    	this.callback = callback;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
