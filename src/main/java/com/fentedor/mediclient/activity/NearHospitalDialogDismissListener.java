/*
 * Dialog button listener that only dismisses the dialog it was pressed on; the stored activity is
 * never read.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

class NearHospitalDialogDismissListener implements DialogInterface.OnClickListener{
	final NearHospitalDetailsActivity activity;
	
	NearHospitalDialogDismissListener(NearHospitalDetailsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
		
	}

}
