/*
 * Reacts to the relocate action on the nearby-hospital list: a logged-in user opens address
 * management for a result, and anyone else is sent to the login menu.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.RelocateListener;

class AddressSelectListener implements RelocateListener {

	final NearHospitalListActivity activity;

	AddressSelectListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRelocate()
	{
		if (ClientUtils.isLogin(activity))
		{
			final Intent intent = new Intent(activity, AddressManagementActivity.class);
			// Request code 11 identifies this request when its result returns to the list
			// activity.
			activity.startActivityForResult(intent, 11);
		}
		else
		{
			activity.startActivity(new Intent(activity, LoginMenuActivity.class));
		}
	}

}
