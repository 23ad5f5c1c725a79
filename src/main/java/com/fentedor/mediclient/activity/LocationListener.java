package com.fentedor.mediclient.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

/**
 * Location callback of the hospital list: the first fix loads the hospitals around it by region
 * name (mode 1), then the client stops.
 */
public class LocationListener implements BDLocationListener {

	final NearHospitalListActivity activity;

	public LocationListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// A null fix returns before isFirstLocate is cleared, so the next fix is still used.
		if (location == null)
			return;
		// Later fixes are ignored until a relocate sets isFirstLocate again.
		if (activity.isFirstLocate)
		{
			activity.isFirstLocate = false;
			activity.location = location;
			activity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			activity.titleView.setText(location.getDistrict());
			// Starts the new area's list again from its first page.
			activity.page = 1;
			activity.loadHospitals(activity.currentLatLng, 1);
			// Stopping ends all updates; a relocate has to start the client again.
			activity.locationClient.stop();
		}
	}
}
