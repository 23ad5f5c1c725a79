package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InfoTextWatcher implements TextWatcher {

	final NearHospitalModifyInfoActivity activity;

	InfoTextWatcher(NearHospitalModifyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Blank text keeps submit off, even when it differs from the saved info.
		if (activity.contentEdit.getText().toString().trim().length() <= 0)
		{
			activity.setSubmitEnabled(false);
		}
		// Otherwise submit also stays off when the trimmed text equals the saved info.
		else if (activity.contentEdit.getText().toString().trim().equals(activity.hospitalData.getInfo()))
		{
			activity.setSubmitEnabled(false);
		}
		else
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
