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
		// The blank check is overridden below, because a result differing from the saved info
		// enables submit again.
		if (activity.contentEdit.getText().toString().trim().length() <= 0)
		{
			activity.setSubmitEnabled(false);
		}
		// Submit stays off only when the trimmed text equals the saved info.
		if (activity.contentEdit.getText().toString().trim().equals(activity.hospitalData.getInfo()))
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
