/*
 * Opens the details screen for a tapped map marker, finding its hospital by the marker's index.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Parcelable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final NearHospitalMapActivity activity;

	MarkerClickListener(NearHospitalMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		for (int i = 0; i < activity.markers.size(); i++)
		{
			// Markers are matched by identity, and markers[i] pairs with mapData[i], so both lists
			// must stay in the same order. An unmatched marker starts nothing.
			if (activity.markers.get(i) == marker)
			{
				Intent intent = new Intent(activity, NearHospitalDetailsActivity.class);
				intent.putExtra("mapdata", (Parcelable) activity.mapData.get(i));
				activity.startActivity(intent);
				break;
			}
		}
		// The click is consumed even when no marker matched.
		return true;
	}

}
