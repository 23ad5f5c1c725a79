// Stand-in for the Baidu map SDK's Marker: an image pinned at a position; MapView shows it and reports taps on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;
	boolean perspective;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public void setPerspective(boolean perspective) {
		this.perspective = perspective;
	}
}
