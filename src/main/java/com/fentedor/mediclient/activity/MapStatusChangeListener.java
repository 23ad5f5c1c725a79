/*
 * Closes the map's info window whenever a map change ends at a different zoom level, and records
 * the last zoom on the activity.
 */
package com.fentedor.mediclient.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

	final NearHospitalMapActivity activity;

	MapStatusChangeListener(NearHospitalMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus status)
	{
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status)
	{
		// Pans without a zoom change keep the window open. zoomLevel is updated after every
		// finished change.
		if (activity.zoomLevel != status.zoom)
		{
			activity.baiduMap.hideInfoWindow();
		}
		activity.zoomLevel = status.zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status)
	{
	}

}
