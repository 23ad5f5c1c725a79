/*
 * When a popup row is tapped, it asks to confirm calling the number at the same position in
 * extraItems, then closes the popup. The rows must therefore follow extraItems order.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NearHospitalPopupItemListener implements AdapterView.OnItemClickListener {
	final NearHospitalDetailsActivity activity;
	private final PopupWindow popupWindow;
	
	NearHospitalPopupItemListener(NearHospitalDetailsActivity activity ,PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.showCallConfirm(activity.extraItems.get(arg2));
		popupWindow.dismiss();
	}

}
