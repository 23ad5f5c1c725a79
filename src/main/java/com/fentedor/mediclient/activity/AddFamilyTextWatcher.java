/*
 * Keeps the add-family form's buttons in step with the phone field. After each edit, a non-empty
 * trimmed phone number shows the clear button and enables submit with the pink selector colour,
 * and an empty one hides the clear button and disables submit in gray.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fentedor.mediorange.R;

class AddFamilyTextWatcher implements TextWatcher {

	final AddFamilyActivity activity;

	AddFamilyTextWatcher(AddFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 判断是否清除
		if (activity.phoneEdit.getText().toString().trim().length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.submitButton.setTextColor(activity.getResources().getColor(
							R.drawable.selector_textcolor_deepgraypink));
			activity.submitButton.setEnabled(true);
		} else {
			activity.clearButton.setVisibility(View.GONE);
			activity.submitButton.setTextColor(activity.getResources().getColor(
							R.color.gray));
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
