// Stand-in for the Baidu map SDK's GeoCoder: no network; an address in the city of the location setting (-Dbaidu.location, -Dbaidu.location.region, see LocationClient) lies at that position, others at the centre of their city from a small table. The result reaches the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	// City name (without 市) and centre latitude, longitude.
	private static final Object[][] CITIES = {
			{ "北京", 39.9042, 116.4074 }, { "上海", 31.2304, 121.4737 }, { "广州", 23.1291, 113.2644 },
			{ "深圳", 22.5431, 114.0579 }, { "天津", 39.3434, 117.3616 }, { "重庆", 29.5630, 106.5516 },
			{ "杭州", 30.2741, 120.1551 }, { "南京", 32.0603, 118.7969 }, { "武汉", 30.5928, 114.3055 },
			{ "成都", 30.5728, 104.0668 }, { "西安", 34.3416, 108.9398 }, { "长沙", 28.2282, 112.9388 } };

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(find(option.city + option.address));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	private static LatLng find(String address) {
		String position = System.getProperty("baidu.location");
		String[] region = System.getProperty("baidu.location.region", "").split(",");
		if (position != null && region.length > 1 && region[1].length() > 0
				&& address.contains(region[1].replace("市", ""))) {
			String[] latLng = position.split(",");
			return new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
		}
		for (Object[] city : CITIES) {
			if (address.contains((String) city[0]))
				return new LatLng((Double) city[1], (Double) city[2]);
		}
		return null;
	}
}
