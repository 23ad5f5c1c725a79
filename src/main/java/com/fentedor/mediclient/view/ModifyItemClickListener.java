/*
 * Maps the tapped row to a correction screen, starts it with the owner's hospital, and then closes
 * the menu. owner.activity and owner.hospital are read at tap time, so they must be set before the
 * menu is shown.
 */
package com.fentedor.mediclient.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.fentedor.mediclient.activity.NearHospitalModifyAddressActivity;
import com.fentedor.mediclient.activity.NearHospitalModifyInfoActivity;
import com.fentedor.mediclient.activity.NearHospitalModifyNameActivity;
import com.fentedor.mediclient.activity.NearHospitalModifyPhoneActivity;

/**
 * NearHospitalPopup's error menu: opens the screen that corrects the hospital's name, phone,
 * address or introduction, in the order of the menu, then closes the menu.
 */
class ModifyItemClickListener implements AdapterView.OnItemClickListener {
	final NearHospitalPopup owner;
	private final PopupWindow popupWindow;

	ModifyItemClickListener(NearHospitalPopup owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class target;
		switch (position) {
		case 0:
			target = NearHospitalModifyNameActivity.class;
			break;
		case 1:
			target = NearHospitalModifyPhoneActivity.class;
			break;
		case 2:
			target = NearHospitalModifyAddressActivity.class;
			break;
		// Position 3, and any later row, opens the introduction screen.
		default:
			target = NearHospitalModifyInfoActivity.class;
			break;
		}
		Intent intent = new Intent(owner.activity, target);
		// The hospital is passed under the key mapdata, and every target screen gets this same
		// extra.
		intent.putExtra("mapdata", owner.hospital);
		owner.activity.startActivity(intent);
		popupWindow.dismiss();
	}
}
