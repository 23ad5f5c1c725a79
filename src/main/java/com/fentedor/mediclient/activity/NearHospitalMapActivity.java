/*
 * Shows the hospitals passed in the maplist extra as labelled markers on a Baidu map, and tracks
 * the device position with a LocationClient. onCreate zooms to level 16, starts location updates
 * for locationListener, adds one marker per hospital and hands map-status changes and marker
 * clicks to helper listeners built with this activity. The relocate button sets isFirstLocate and
 * isLocating back to true and starts the client again. Those flags, zoomLevel and markers are
 * package-visible, so the listeners can reach them.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearHospitalMapActivity extends BaseSwipeBackActivity {

	MapView mapView;
	BaiduMap baiduMap;
	List mapData = new ArrayList();
	private ImageButton relocateButton;
	private ImageButton backButton;
	
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_geo);

	LocationClient locationClient;
	public MapLocationListener locationListener = new MapLocationListener(this);
	/**
	 * Filled by addMarkers with one marker per hospital, in the order of mapData.
	 */
	List markers = new ArrayList();
	boolean isFirstLocate = true;
	boolean isLocating = true;
	float zoomLevel = 0;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.imageButton_back:
					finish();
					break;
				case R.id.imageButton_relocation:
					isFirstLocate = true;
					isLocating = true;
					locationClient.start();
					break;
			}
		}
	};
	
	/**
	 * Inflates the marker layout without a parent and labels its button with the hospital name;
	 * the view is then drawn into a bitmap for the marker.
	 */
	private View createMarkerView(NearHospitalData datas) {
		View markerView = getLayoutInflater().inflate(R.layout.item_mapdialog,
				null);
		Button textView = (Button) markerView.findViewById(R.id.button1);
		Log.i("TAG", datas.toString());
		if (datas != null) {
			textView.setText(datas.getHospitalName());
		}
		return markerView;
	}
	
	private void addMarkers() {
		// Replaces the initial empty list with the parcelable list from the intent; each item is
		// cast to NearHospitalData.
		mapData=getIntent().getParcelableArrayListExtra("maplist");
		for(int i=0;i<mapData.size();i++){
			NearHospitalData datas=(NearHospitalData) mapData.get(i);
			View view = createMarkerView(datas);
			// Each marker gets its own bitmap drawn from the label view and is placed at zIndex 1
			// at the hospital's latitude and longitude.
			BitmapDescriptor bm = BitmapDescriptorFactory.fromView(view);
			MarkerOptions options = new MarkerOptions()
					.position(new LatLng(datas.getLatitude(), datas.getLongitude()))
					.icon(bm).zIndex(1);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			marker.setPerspective(true);
			markers.add(marker);
		}
	}

	@Override
	public void onResult(String content, boolean isSuccess, int requestId) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearhospitalmap);
		backButton = (ImageButton) findViewById(R.id.imageButton_back);
		relocateButton = (ImageButton) findViewById(R.id.imageButton_relocation);
		backButton.setOnClickListener(clickListener);
		relocateButton.setOnClickListener(clickListener);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		// The zoom is set before location starts, so the first view opens at level 16.
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(statusUpdate);
		baiduMap.setMyLocationEnabled(true);
		
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a GPS-assisted fix in bd09ll coordinates every 1000 ms until onDestroy stops
        // the client.
        option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();

		addMarkers();
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		// The MapView is destroyed after location display is turned off, and the reference is then
		// cleared.
		mapView.onDestroy();
		mapView = null;
		markerIcon.recycle();
	}
	
	@Override
	protected void onPause() {
		// Pause is forwarded to the map view before the activity's own handling, and resume is
		// forwarded the same way.
		mapView.onPause();
		super.onPause();
	    MobclickAgent.onPageEnd(NearHospitalMapActivity.class.getSimpleName());
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	    MobclickAgent.onPageStart(NearHospitalMapActivity.class.getSimpleName());
	    MobclickAgent.onResume(this);
	}

}
