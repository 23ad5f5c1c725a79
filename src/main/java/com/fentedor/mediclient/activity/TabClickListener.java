/*
 * Switches the doctor page tab host to the index fixed at construction and recolors the tabs for
 * that same index.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	
	private int tabIndex;
	final DoctorPageActivity activity;
	
	public TabClickListener(DoctorPageActivity activity, int index) {
		this.activity = activity;
		tabIndex = index;
	}

	@Override
	public void onClick(View v) {
		activity.tabHost.setCurrentTab(tabIndex);
		activity.updateTabColors(tabIndex);
	}
	
}
