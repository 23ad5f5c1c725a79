// Stand-in for the Baidu location SDK's BDLocation: one fix, with its type, position and (when asked for) address.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	// A fix that failed: no position setting was given.
	static final int TypeNoFix = 62;

	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	int locType = TypeNoFix;
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	int satelliteNumber;
	String province;
	String city;
	String district;
	String street;
	String streetNumber;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Always 0, even for GPS fixes, unlike Baidu's SDK, which reports speed.
	 */
	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		if (province == null)
			return null;
		return province + city + district + street + streetNumber;
	}
}
