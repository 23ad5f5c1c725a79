/*
 * Keeps the search controls in step with the input. When the trimmed text is empty, the clear icon
 * hides and the button shows the cancel label; otherwise the icon shows and the button shows the
 * search label.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fentedor.mediorange.R;

class SearchTextWatcher implements TextWatcher {
    final SerachFoodActivity activity;

    SearchTextWatcher(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void afterTextChanged(Editable arg0) {
        // Whitespace-only input counts as empty because of trim.
        if(TextUtils.isEmpty(activity.searchEditText.getText().toString().trim())){
        	activity.clearImageView.setVisibility(View.GONE);
        	activity.searchButton.setText(R.string.search_button_cancle);
        }else {
        	activity.clearImageView.setVisibility(View.VISIBLE);
        	activity.searchButton.setText(R.string.search_button_ok);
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
