/*
 * Closes the dialog whose button was clicked, whichever button it was, without changing anything
 * on the doctor page.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final DoctorPageActivity activity;
	
	DialogDismissListener(DoctorPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
