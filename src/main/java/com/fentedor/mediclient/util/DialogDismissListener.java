/*
 * Dismisses the offline warning and clears RequestManager.errorDialog, so the next offline request
 * can show a new dialog.
 */
package com.fentedor.mediclient.util;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final RequestManager owner;

	DialogDismissListener(final RequestManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.errorDialog = null;
	}

}
