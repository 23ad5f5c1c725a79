/*
 * Keeps the edit-name screen's clear button and submit button in step with the name field after
 * every edit.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NameTextWatcher implements TextWatcher {

	final NearHospitalModifyNameActivity activity;

	NameTextWatcher(NearHospitalModifyNameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{

		// The clear button shows only for non-blank trimmed text; blank text also switches submit
		// off here, and the later check cannot switch it back on.
		if (activity.nameEdit.getText().toString().trim().length() > 0)
		{
			activity.modifyDeleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.modifyDeleteButton.setVisibility(View.GONE);
			activity.setSubmitEnabled(false);
		}
		// This check runs last and decides submit: any non-blank trimmed text that differs from
		// the saved name enables it.
		if (activity.nameEdit.getText().toString().trim().equals(activity.hospitalData.getName()))
		{
			// Example: with saved name "City Clinic", typing "City Clinic " trims to an equal
			// string and keeps submit off. "City Clinic 2" enables it.
			activity.setSubmitEnabled(false);
		}
		else if (activity.nameEdit.getText().toString().trim().length() > 0)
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
