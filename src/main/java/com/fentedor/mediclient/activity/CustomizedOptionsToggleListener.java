/*
 * Forwards option toggles to the activity: the selected count changes by isSelected first, then
 * the tips text is redrawn; adapterPosition goes unread.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.adapter.OnOptionSelectedListener;

class CustomizedOptionsToggleListener implements OnOptionSelectedListener {

	final CustomizedOptionsActivity activity;
	
	CustomizedOptionsToggleListener(CustomizedOptionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelectionChanged(boolean isSelected, int adapterPosition) {
		activity.updateSelectedCount(isSelected);
		activity.updateTipsText();
	}

}
