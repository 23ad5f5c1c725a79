/*
 * Reacts to edits in one phone row. It shows the delete button only when the trimmed text is
 * non-empty, and stores the trimmed text in the adapter's working phones list at the row position.
 * It then recomputes whether any phone differs from its original and reports the result together
 * with the edited field.
 */
package com.fentedor.mediclient.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fentedor.mediclient.util.ClientUtils;

class PhoneTextWatcher implements TextWatcher {
	
	final PhoneEditAdapter adapter;
	private EditText edit;
	private View deleteButton;
	private int position;

	public PhoneTextWatcher(PhoneEditAdapter adapter, EditText edit, View deleteButton, int position){
		super();
		this.adapter = adapter;
		this.edit = edit;
		this.deleteButton = deleteButton;
		this.position = position;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (edit.getText().toString().trim().length() > 0) {
			deleteButton.setVisibility(View.VISIBLE);
        } else {
        	deleteButton.setVisibility(View.GONE);
        }
		adapter.phones.set(position, s.toString().trim());
		
		// The flag is reset and rescanned each time, so reverting an edit clears it: items ["123"]
		// with phones ["124"] gives true, and returning to ["123"] gives false.
		adapter.changed = false;
		for(int i=0; i<adapter.items.size(); i++){
			if(!((String)adapter.items.get(i)).equals(adapter.phones.get(i))){
				adapter.changed = true;
			}
			ClientUtils.noopStringPair(
					"" + adapter.changed + position,
					(String)adapter.phones.get(i));
		}
		
		adapter.editListener.onEditChanged(edit, adapter.changed);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
