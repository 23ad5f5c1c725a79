/*
 * Click handler that dismisses the dialog field of the ActionSheetBuilder passed to its
 * constructor.
 */
package com.fentedor.mediclient.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ActionSheetBuilder owner;
	
	DismissClickListener(ActionSheetBuilder listener) {
		owner = listener;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
