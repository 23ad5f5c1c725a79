/*
 * Forwards the phone editor's enabled flag straight to the modify-phone screen's submit button, so
 * the editor alone decides whether submitting is allowed.
 */
package com.fentedor.mediclient.activity;

import android.widget.EditText;

import com.fentedor.mediclient.adapter.OnPhoneEditListener;

class PhoneEditListener implements OnPhoneEditListener {

	final NearHospitalModifyPhoneActivity activity;

	PhoneEditListener(NearHospitalModifyPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onEditChanged(EditText editText, boolean enabled)
	{
		activity.setSubmitEnabled(enabled);
	}
}
