package com.fentedor.mediclient.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The cancel text of NearHospitalPopup's error menu: closes the menu.
 */
class ExitClickListener implements View.OnClickListener {
	final NearHospitalPopup owner;
	private final PopupWindow popupWindow;

	ExitClickListener(NearHospitalPopup owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// Closes the menu without opening any correction screen.
		popupWindow.dismiss();
	}
}
