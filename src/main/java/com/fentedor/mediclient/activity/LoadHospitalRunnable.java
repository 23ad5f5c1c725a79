/*
 * Deferred task that sets the loading message and then reloads hospitals around the current
 * position, using locateMode as the load mode.
 */
package com.fentedor.mediclient.activity;

class LoadHospitalRunnable implements Runnable {

	final NearHospitalListActivity activity;

	LoadHospitalRunnable(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadingView.setMessage("加载中...");
		// Only modes 0, 1 and 2 load. Any other locateMode changes only the message.
		if (activity.locateMode == 0)
		{
			activity.loadHospitals(activity.currentLatLng, 0);
		}
		else if (activity.locateMode == 1)
		{
			activity.loadHospitals(activity.currentLatLng, 1);
		}
		else if (activity.locateMode == 2)
		{
			activity.loadHospitals(activity.currentLatLng, 2);
		}
	}
}
