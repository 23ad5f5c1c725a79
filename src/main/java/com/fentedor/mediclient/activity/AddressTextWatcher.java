/*
 * Keeps the edit-address screen's clear button and submit button in step with the address field
 * after every edit.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddressTextWatcher implements TextWatcher {

	final NearHospitalModifyAddressActivity activity;

	AddressTextWatcher(NearHospitalModifyAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The clear button shows only for non-blank trimmed text; blank text also switches submit
		// off here, and the later check cannot switch it back on.
		if (activity.addressInput.getText().toString().trim().length() > 0)
		{
			activity.deleteNameButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.deleteNameButton.setVisibility(View.GONE);
			activity.setSubmitEnabled(false);
		}
		// This check runs last and decides submit: any non-blank trimmed text that differs from
		// the saved address enables it.
		if (activity.addressInput.getText().toString().trim().equals(activity.hospitalData.getRegion()))
		{
			// Example: with saved region "X Road", typing " X Road " trims to "X Road" and keeps
			// submit off. Typing "X Rd" enables it.
			activity.setSubmitEnabled(false);
		}
		else if (activity.addressInput.getText().toString().trim().length() > 0)
		{
			activity.setSubmitEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

}
