/*
 * Handles a choice in a doctor page dialog: an unchecked entry opens the complete-info dialog for
 * that index, and a checked one submits a sign request with its item text.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
	
	private final Boolean[] checkedFlags;
	private final Context context;
	private final String[] items;
	final DoctorPageActivity activity;
	
	ChoiceDialogListener(DoctorPageActivity activity, Boolean[] checkedFlags, Context context, String[] items) {
		this.activity = activity;
		this.checkedFlags = checkedFlags;
		this.context = context;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// checkedFlags and items are both indexed by which, so both arrays must follow the
		// dialog's item order.
		if (!checkedFlags[which]) {
			activity.showCompleteInfoDialog(context, which);
		} else {
			activity.submitSign(items[which]);
		}
		// Reached in both branches, so the dialog always closes.
		dialog.dismiss();
	}

}
