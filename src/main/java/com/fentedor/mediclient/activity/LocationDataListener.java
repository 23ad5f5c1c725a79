/*
 * Receives a region selection: it always stores the region ids, and when the name string is
 * non-empty it titles the screen and reloads hospitals from page 1 in mode 0.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class LocationDataListener implements ResultCallback {

	final NearHospitalListActivity activity;

	LocationDataListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String result, HashMap ids)
	{
		activity.regionIds = ids;
		if (!TextUtils.isEmpty(result))
		{
			// Example: "a,b,c" shows "c". A string with fewer than three comma-separated parts
			// throws.
			activity.titleView.setText(result.split(",")[2]);
			activity.loadingView.startLoading();
			activity.page = 1;
			activity.loadHospitals(activity.currentLatLng, 0);
		}
	}

}
