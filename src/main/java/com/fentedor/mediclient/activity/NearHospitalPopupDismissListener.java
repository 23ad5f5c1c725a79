/*
 * Click listener that closes the popup window it was built with and does nothing when that popup
 * is null; the activity reference is not read.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.PopupWindow;

class NearHospitalPopupDismissListener implements View.OnClickListener{

	final NearHospitalDetailsActivity activity;
	private final PopupWindow popupWindow;
	
	NearHospitalPopupDismissListener(NearHospitalDetailsActivity activity,PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

}
