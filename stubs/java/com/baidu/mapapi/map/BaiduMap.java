// Stand-in for the Baidu map SDK's BaiduMap: keeps the map's status, the user's location and the overlays it is given, and calls the app's listeners; no map is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	MapStatus status = new MapStatus(null, 12f);
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	// There is no animation: the new status is applied at once.
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChangeStart(status);
		status = update.applyTo(status);
		mapView.requestLayout();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		// A map with no centre yet starts at the user.
		if (status.target == null)
			status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		if (overlay instanceof Marker)
			mapView.showMarker((Marker) overlay);
		return overlay;
	}

	// This stand-in never shows an info window, so there is none to hide.
	public void hideInfoWindow() {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	void clickMarker(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}
}
