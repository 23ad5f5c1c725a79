/*
 * Click handler bound to one tab index. It switches the details screen's tab host to that tab and
 * updates the tab look using the current showDetail flag.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

class NearHospitalTabClickListener implements View.OnClickListener {

	final NearHospitalDetailsActivity activity;

	public NearHospitalTabClickListener(NearHospitalDetailsActivity activity, int index)
	{
		this.activity = activity;
		tabIndex = index;
	}

	private int tabIndex;

	@Override
	public void onClick(View v)
	{
		activity.tabHost.setCurrentTab(tabIndex);
		activity.setTabSelected(tabIndex, activity.showDetail);
	}

}
