/*
 * Retry handler for the nearby-hospital list that restarts loading from page 1 with the current
 * locate mode.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.view.RetryCallback;

class RetryListener implements RetryCallback {

	final NearHospitalListActivity activity;

	RetryListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRetry()
	{
		// Without a known position nothing happens, not even the loading indicator. A locateMode
		// outside 0 to 2 starts the indicator but sends no request.
		if (activity.currentLatLng != null)
		{
			activity.loadingView.startLoading();
			if (activity.locateMode == 0)
			{
				activity.page = 1;
				activity.loadHospitals(activity.currentLatLng, 0);
			}
			else if (activity.locateMode == 1)
			{
				activity.page = 1;
				activity.loadHospitals(activity.currentLatLng, 1);
			}
			else if (activity.locateMode == 2)
			{
				activity.page = 1;
				activity.loadHospitals(activity.currentLatLng, 2);
			}
		}

	}

}
