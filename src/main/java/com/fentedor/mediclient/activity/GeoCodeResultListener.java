/*
 * Handles forward-geocoding results for the nearby-hospital list. On success it resets paging,
 * titles the screen with the chosen region names, stores the resolved position and reloads
 * hospitals in mode 2. On failure it shows the loading view's error state.
 */
package com.fentedor.mediclient.activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCodeResultListener implements OnGetGeoCoderResultListener {

	final NearHospitalListActivity activity;

	GeoCodeResultListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		// A null result or any error code counts as failure; the stored position and page stay
		// unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			activity.loadingView.showLoadError(false);
		}
		else
		{
			// Paging restarts at 1 so the new area loads from its first page. The title joins
			// regionNames entries 2, 3 and 4, so that list needs at least five entries.
			activity.page = 1;
			// 更新地图位置信息
			activity.titleView.setText((String) activity.regionNames.get(2) + (String) activity.regionNames.get(3)
					+ (String) activity.regionNames.get(4));
			activity.currentLatLng = result.getLocation();
			// A new LatLng is built from the stored coordinates rather than passing the stored
			// object.
			activity.loadHospitals(new LatLng(activity.currentLatLng.latitude, activity.currentLatLng.longitude), 2);

		}
	}

	/**
	 * Reverse-geocoding results are ignored.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
	}

}
