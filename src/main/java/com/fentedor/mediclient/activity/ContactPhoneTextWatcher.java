package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactPhoneTextWatcher implements TextWatcher {

	final NearHospitalModifyPhoneActivity activity;

	ContactPhoneTextWatcher(NearHospitalModifyPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The contact clear button shows only for text that is not blank.
		if (activity.contactWayEdit.getText().toString().trim().length() > 0)
		{
			activity.contactWayDeleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.contactWayDeleteButton.setVisibility(View.GONE);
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
