/*
 * Shows the clear button beside a contact field only while the field holds something other than
 * whitespace. Only afterTextChanged does any work.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class ContactTextWatcher implements TextWatcher {

	final EditText contactEdit;
	final View deleteButton;

	/**
	 * The watcher reads the field itself rather than the Editable it is handed, so it must be
	 * registered on the same EditText passed here.
	 */
	ContactTextWatcher(EditText contactEdit, View deleteButton)
	{
		this.contactEdit = contactEdit;
		this.deleteButton = deleteButton;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The contact clear button shows only for text that is not blank.
		if (contactEdit.getText().toString().trim().length() > 0)
		{
			deleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			deleteButton.setVisibility(View.GONE);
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
