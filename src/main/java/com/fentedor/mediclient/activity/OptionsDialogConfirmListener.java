/*
 * Saves the health information through the activity when the confirming dialog button is clicked;
 * neither the dialog nor which is read.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

class OptionsDialogConfirmListener implements DialogInterface.OnClickListener {
	
	final CustomizedOptionsActivity activity;
	
	OptionsDialogConfirmListener(CustomizedOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveHealthInfo();
	}

}
