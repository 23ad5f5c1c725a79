/*
 * Empties the EditText it was created with whenever its view is clicked; setText also runs that
 * field's text watchers.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

	final PhoneEditAdapter adapter;
	private EditText edit;

	public ClearTextClickListener(PhoneEditAdapter adapter, EditText edit) {
		super();
		this.adapter = adapter;
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.setText("");
	}
}
