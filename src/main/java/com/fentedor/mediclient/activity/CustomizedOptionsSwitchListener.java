/*
 * Reacts to an option switch by updating the activity's selected count with isSelected, then its
 * tips text; the adapter position passed in is ignored.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.adapter.OnOptionSelectedListener;

class CustomizedOptionsSwitchListener implements OnOptionSelectedListener {

	final CustomizedOptionsActivity activity;
	
	CustomizedOptionsSwitchListener(CustomizedOptionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelectionChanged(boolean isSelected, int adapterPosition) {
		activity.updateSelectedCount(isSelected);
		activity.updateTipsText();
	}

}
