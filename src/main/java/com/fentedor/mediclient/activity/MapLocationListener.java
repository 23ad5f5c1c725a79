/*
 * Receives location fixes for the hospital map screen. For each fix it logs a summary and shows
 * the fix as the user's position on the map. After a locate request it re-centres on the first fix
 * and stops the client. For map types 0 and 2 it also centres once on the first hospital.
 * isFirstLocate and isLocating are one-shot flags that it clears.
 */
package com.fentedor.mediclient.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fentedor.mediclient.data.NearHospitalData;

public class MapLocationListener implements BDLocationListener {

	final NearHospitalMapActivity activity;

	public MapLocationListener(NearHospitalMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// Fixes are dropped when there is no location or no map view.
		if (location == null || activity.mapView == null)
			return;
		// The summary goes only to the log; its CityCode entry is filled from getStreetNumber.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		sb.append("\nCityCode : ");
		sb.append(location.getStreetNumber());
		// GPS fixes add speed and satellite count; network fixes add the address string.
		if (location.getLocType() == BDLocation.TypeGpsLocation)
		{
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		}
		else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
		{
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		Log.i("123", sb.toString());
		// Direction is fixed at 100 rather than read from the fix, and accuracy uses the fix
		// radius.
		MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(data);
		// The flag is cleared before animating, so each locate request re-centres only once, and
		// stopping the client ends further fixes.
		if (activity.isFirstLocate)
		{
			activity.isFirstLocate = false;
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			activity.baiduMap.animateMapStatus(update);
			activity.locationClient.stop();
		}

		// The type extra defaults to -1, so an intent without it skips this block.
		if (activity.getIntent().getIntExtra("type", -1) == 0 || activity.getIntent().getIntExtra("type", -1) == 2)
		{
			if (activity.isLocating)
			{
				activity.isLocating = false;
				MapStatusUpdate update = null;
				// mapData must hold at least one hospital here.
				update = MapStatusUpdateFactory.newLatLng(new LatLng(((NearHospitalData) activity.mapData.get(0)).getLatitude(),
						((NearHospitalData) activity.mapData.get(0)).getLongitude()));
				activity.baiduMap.animateMapStatus(update);
			}
		}
	}
}
