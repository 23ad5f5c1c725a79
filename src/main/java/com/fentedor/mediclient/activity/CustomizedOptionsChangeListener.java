/*
 * Passes each option selection change to the activity, adjusting the selected count by the new
 * state and then refreshing the tips text; adapterPosition is not used.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.adapter.OnOptionSelectedListener;

class CustomizedOptionsChangeListener implements OnOptionSelectedListener {
	
	final CustomizedOptionsActivity activity;
	
	CustomizedOptionsChangeListener(CustomizedOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(boolean isSelected, int adapterPosition) {
		activity.updateSelectedCount(isSelected);
		activity.updateTipsText();
	}
	
}
