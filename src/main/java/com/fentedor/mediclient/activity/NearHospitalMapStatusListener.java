/*
 * When a map gesture finishes, it compares the new zoom with the one kept in activity.alpha. It
 * hides the info window only if the zoom changed, then stores the new zoom, so a pan at the same
 * zoom leaves the window open.
 */
package com.fentedor.mediclient.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class NearHospitalMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final NearHospitalDetailsActivity activity;

	NearHospitalMapStatusListener(NearHospitalDetailsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		if (activity.alpha != arg0.zoom) {
			activity.baiduMap.hideInfoWindow();
		}
		activity.alpha = arg0.zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

}
