// Stand-in for the Baidu map SDK's MapView: draws no map, but shows each marker's image where it lies from the map centre and reports taps on it to the map's listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	void showMarker(final Marker marker) {
		ImageView view = new ImageView(getContext());
		view.setImageBitmap(marker.icon == null ? null : marker.icon.getBitmap(getContext()));
		view.setTag(marker);
		view.setZ(marker.zIndex);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickMarker(marker);
			}
		});
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Web Mercator scale at the equator: 256 px for 360 degrees at zoom 0, doubling per level.
		double pixelsPerDegree = 256 * Math.pow(2, map.status.zoom) / 360;
		LatLng centre = map.status.target;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getTag() instanceof Marker))
				continue;
			Marker marker = (Marker) child.getTag();
			// Until the map has a centre, it is centred on the first marker.
			if (centre == null)
				centre = marker.position;
			// The image's bottom centre points at the marker's position.
			int x = (int) ((right - left) / 2 + (marker.position.longitude - centre.longitude) * pixelsPerDegree) - child.getMeasuredWidth() / 2;
			// Latitude is scaled like longitude, so markers far from the equator sit nearer the
			// centre than on a Mercator map.
			int y = (int) ((bottom - top) / 2 - (marker.position.latitude - centre.latitude) * pixelsPerDegree) - child.getMeasuredHeight();
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	// Nothing is drawn or fetched in the background, so pausing and resuming change nothing.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		removeAllViews();
		map.overlays.clear();
	}
}
