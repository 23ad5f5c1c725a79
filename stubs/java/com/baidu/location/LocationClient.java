// Stand-in for the Baidu location SDK's LocationClient: a device that reports the position in the setting -Dbaidu.location=lat,lng and the region in -Dbaidu.location.region=province,city,district[,street[,number]] to its listeners, on the main looper, once after each start() and requestLocation(); without the setting it reports a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started)
			return 1;
		report();
		return 0;
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A client stopped before the fix arrives reports nothing.
				if (!started)
					return;
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
		});
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		String position = System.getProperty("baidu.location");
		if (position == null || position.split(",").length < 2)
			return location;
		String[] latLng = position.split(",");
		// Returned as set, with no conversion to the coordinate type of option.coorType.
		location.latitude = Double.parseDouble(latLng[0].trim());
		location.longitude = Double.parseDouble(latLng[1].trim());
		location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		location.radius = option.openGps ? 10f : 40f;
		location.satelliteNumber = option.openGps ? 8 : 0;
		if (option.isNeedAddress) {
			String[] region = (System.getProperty("baidu.location.region", "") + ",,,,").split(",", -1);
			location.province = region[0];
			location.city = region[1];
			location.district = region[2];
			location.street = region[3];
			location.streetNumber = region[4];
		}
		return location;
	}
}
