/*
 * Dialog button handler that dials the stored number by starting an ACTION_CALL intent for a tel:
 * URI built from it.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {

	final NearHospitalDetailsActivity activity;
	private final String phone;

	CallPhoneListener(NearHospitalDetailsActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Uri uri = Uri.parse("tel:" + phone);
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		activity.startActivity(intent);
	}

}
