package com.fentedor.mediclient.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * Location callback of the hospital detail map: shows the user's position next to the hospital
 * marker and centres the map on it, then the client stops until the next relocate.
 */
public class NearHospitalLocationListener implements BDLocationListener {

	final NearHospitalDetailsActivity activity;

	public NearHospitalLocationListener(NearHospitalDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// Fixes that arrive after the map view is gone are dropped.
		if (location == null || activity.mapView == null)
			return;
		// The accuracy circle uses the fix's radius. The direction is the constant 100, not the
		// fix's bearing.
		MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		// The location data is set before the camera moves, so the marker is already where the map
		// centres.
		activity.baiduMap.setMyLocationData(data);
		activity.baiduMap.animateMapStatus(
				MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		// Without this stop, each later fix would centre the map again while the user pans.
		activity.locationClient.stop();
	}
}
