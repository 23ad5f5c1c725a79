/*
 * Reacts to a row chosen in the address list. Depending on the flag the adapter passes, it either
 * returns the address to the caller or opens the residential address editor for that row.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentedor.mediclient.adapter.OnSelectionChangedListener;

class AddressSelectCallback implements OnSelectionChangedListener {
    final AddressManagementActivity activity;

    AddressSelectCallback(AddressManagementActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onSelectionChanged(int index, int flag) {
		// Flag 0 means pick: the result carries the address text with province, city and district
		// fixed at 0. goBack runs even when the row is null, and then no result is set.
		if (flag == 0) {
			activity.selectedAddress = activity.addressList.get(index);
			if (activity.selectedAddress!=null) {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Province", 0).putExtra("City", 0).putExtra("District", 0).putExtra("address", activity.selectedAddress.getAddress()));
			}
			activity.goBack();
		}else {
			activity.selectedAddress = activity.addressList.get(index);
			if (activity.selectedAddress!=null) {
				// A blank or null address is sent as an empty string, so the editor never receives
				// null text.
				if (TextUtils.isEmpty(activity.selectedAddress.getAddress())) {
					activity.addressText = "";
				}else {
					activity.addressText = activity.selectedAddress.getAddress();
				}
				Intent intent = new Intent();
				intent.putExtra("address", activity.addressText);
				intent.putExtra("province_id", activity.selectedAddress.getProvinceId());
				intent.putExtra("family_member_id", activity.selectedAddress.getFamilyMemberId());
				intent.putExtra("townId", activity.selectedAddress.getTownId());
				intent.putExtra("type", activity.selectedAddress.getType());
				intent.setClass(activity, ResidentialAddressActivity.class);
				// Request code 1 identifies this launch when the editor's result comes back.
				activity.startActivityForResult(intent, 1);
			}
		}
	}
	
}
