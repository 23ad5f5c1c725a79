/*
 * Dispatches clicks on the nearby-hospital list screen. The left button runs onSetup, and the
 * title opens the district picker at the saved region ids. The locate area starts a fresh location
 * fix, and the right button opens the map with the current hospitals.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediorange.R;

import java.util.ArrayList;

class NearHospitalListClickListener implements View.OnClickListener {

	final NearHospitalListActivity activity;

	NearHospitalListClickListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageButton_left:
				activity.onSetup();
				break;
			case R.id.textView_title: // 选择地址
				activity.districtPicker.restoreSelection(activity.regionIds);
				activity.districtPicker.show();
				break;
			case R.id.layout_near_hospatial_list: // 定位
				// isFirstLocate is set before the request and the loading view starts before the
				// client does.
				activity.isFirstLocate = true;
				activity.locationClient.requestLocation();
				activity.loadingView.startLoading();
				activity.locationClient.start();
				break;
			case R.id.imageButton_right: // 地图
				// An empty list opens no map. locateMode is passed as the map's "type" extra,
				// which MapLocationListener reads to decide whether to centre on the first
				// hospital.
				if (activity.hospitals.size() > 0)
				{
					Intent intent = new Intent(activity, NearHospitalMapActivity.class);
					intent.putParcelableArrayListExtra("maplist", (ArrayList) activity.hospitals);
					intent.putExtra("type", activity.locateMode);
					activity.startActivity(intent);
				}
				break;
		}
	}
}
