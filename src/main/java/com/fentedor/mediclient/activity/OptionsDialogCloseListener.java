/*
 * Closes the options screen when its dialog button is clicked, with a slide-up transition; the
 * transition call must directly follow finish to apply to this exit.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

import com.fentedor.mediorange.R;

class OptionsDialogCloseListener implements DialogInterface.OnClickListener {
	
	final CustomizedOptionsActivity activity;
	
	OptionsDialogCloseListener(CustomizedOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity
		.finish();
		activity
		.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
	}

}
