/*
 * Lists community hospitals near a position and pages them in from the server. onCreate starts a
 * Baidu LocationClient, whose fixes go to locationListener, and a GeoCoder, whose results go to
 * geoCoderListener. An address picked on another screen comes back through onActivityResult and is
 * split and geocoded by geocodeAddress. loadHospitals posts one page of the query with this
 * activity as callback, and onResult parses the reply into hospitals, which backs the adapter, and
 * advances page. loadHospitals and most state fields are package-visible, and the helper listener
 * classes are each built with this activity, so they can reach them.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.fentedor.mediclient.adapter.NearHospitalAdapter;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.AddressPickerDialog;
import com.fentedor.mediclient.view.ListPageCallback;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediclient.view.PullToRefreshView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearHospitalListActivity extends BaseSwipeBackActivity implements ListPageCallback {

	/**
	 * Configured and started in onCreate and stopped in onDestroy; its fixes are delivered to
	 * locationListener.
	 */
	LocationClient locationClient;
	LatLng currentLatLng;
	TextView titleView;
	LoadingView loadingView;
	AddressPickerDialog districtPicker;
	private ListView listView;
	private NearHospitalAdapter hospitalAdapter;
	private PullToRefreshView refreshView;
	/**
	 * One-based page index sent with each request. A value of 1 makes loadHospitals clear
	 * hospitals first, and onResult advances it after each successful parse.
	 */
	int page = 1;
	private List cachedList = new ArrayList();
	private LinearLayout titleLayout;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private LinearLayout locatingLayout;
	private LinearLayout listLayout;
	/**
	 * Handed to the adapter in initViews; onResult refills it through
	 * ResponseParser.parseNearHospitals.
	 */
	List hospitals = new ArrayList();
	/**
	 * Starts as null; loadHospitals reads district, province and city names from it in mode 1, so
	 * it must be set before that mode is used.
	 */
	BDLocation location = null;

	private GeoCoder geoCoder = null;

	public LocationListener locationListener = new LocationListener(this);
	
	boolean isFirstLocate = true;
	/**
	 * Mode of the last query built by loadHospitals. It stays -1 until one is built, and it is
	 * left unchanged when latLng is null or the mode is not 0, 1 or 2.
	 */
	int locateMode = -1;
	
	/**
	 * Maps Province, City and District to integer ids. It is zero-filled in onCreate and may be
	 * overwritten from the province_id extra in initViews.
	 */
	HashMap regionIds = new HashMap();
	/**
	 * Indexes 0 to 4 hold the comma-separated parts of a picked address, filled by geocodeAddress;
	 * mode 2 of loadHospitals sends indexes 0, 1 and 2 as province, city and district.
	 */
	SparseArray regionNames = new SparseArray();
	
	private OnGetGeoCoderResultListener geoCoderListener = new GeoCodeResultListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new HospitalItemClickListener(this);

	private View.OnClickListener clickListener = new NearHospitalListClickListener(this);
	
	/**
	 * Builds and sends one page of the nearby-hospital query. Mode 0 names the area by district
	 * id, 1 by the names in the current BDLocation and 2 by the names saved from the last picked
	 * address; any other mode sends only coordinates. The reply arrives later in onResult.
	 */
	final void loadHospitals(LatLng latLng, int mode) {
		// The list is cleared before the null check, so a first-page call without a position still
		// empties it.
		if (page == 1) {
			hospitals.clear();
		}
		if (latLng == null)
			return;
		StringBuilder sb = new StringBuilder("http://m.clinic.example");
		sb.append("/mobile/v2/home_doctor/hospital/locate");

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		if (mode == 0) {
			locateMode = 0;
			params.put("district_id", regionIds.get("DistrictId")+"");
		}else if(mode == 1){
			locateMode = 1;
			params.put("district_name", location.getDistrict());
			params.put("province_name", location.getProvince());
			params.put("city_name", location.getCity());
		}else if(mode==2){
			locateMode = 2;
			params.put("district_name", (String)regionNames.get(2));
			params.put("province_name", (String)regionNames.get(0));
			params.put("city_name", (String)regionNames.get(1));
		}
		params.put("longitude", latLng.longitude + "");
		params.put("latitude", latLng.latitude + "");
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("page", page + "");
		ClientUtils.noopStringPair("NearHospitalListActivity", sb.toString()+"?"+params.toString());
		// The code treats -1 as a request that was not sent, so it settles the loading view and
		// the refresh footer itself.
		int requestId = RequestManager.getInstance().request(this, sb.toString(), params, this);
		if (requestId == -1) {
			loadingView.showLoadError(false);
			refreshView.finishRefresh();
		}
	}
	
	/**
	 * Splits the address on commas into five slots; extra parts are dropped and missing ones stay
	 * empty. It stores the slots in regionNames and geocodes slot 1 as the city and slots 2 to 4
	 * joined as the address. For example "P,C,D,Street" gives city "C" and address "DStreet", and
	 * the result goes to geoCoderListener.
	 */
	private void geocodeAddress(String address) {
		// Comma-separated: province, city, district, then the remaining address parts
		String[] splits = {"", "", "", "", ""};
		String[] dArr = address.split(",");
		for (int i=0; i<dArr.length && i<splits.length; i++)
			splits[i] = dArr[i];
		for (int i=0; i<splits.length; i++)
			regionNames.put(i, splits[i]);
		loadingView.startLoading();
		geoCoder.geocode(new GeoCodeOption().city(splits[1]).address(splits[2]+splits[3]+splits[4]));
	}
	
	private void initViews() {
		initTitleBar();
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnFooterRefreshListener(this);
		// Only footer load-more is used; pull-down refresh is turned off.
		refreshView.setEnablePullTorefresh(false);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The no-data image and text are preloaded so the empty state is ready before any reply
		// arrives.
		loadingView.showImageAndText(this, R.drawable.no_data, "您附近没有社区医院");
		loadingView.setMessage("定位中...");
		loadingView.setBtnClickListener(new RetryListener(this));

		listLayout = (LinearLayout) findViewById(R.id.layout_near_hospatial_list);
		listLayout.setOnClickListener(clickListener);
		locatingLayout = (LinearLayout) findViewById(R.id.layout_locating);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		locatingLayout.setLayoutParams(lp);
		// The locating overlay fills the screen when shown but starts hidden.
		locatingLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView_content);
		// loadingView stands in for refreshView and starts in its loading state until a reply
		// settles it.
		loadingView.setVisibleView(refreshView);
		loadingView.startLoading();
		listView.setOnItemClickListener(itemClickListener);
		hospitalAdapter = new NearHospitalAdapter(this);
		hospitalAdapter.setItems(hospitals);
		listView.setAdapter(hospitalAdapter);
		
		// The optional province_id extra must hold at least three comma-separated integers in the
		// order province, city, district, for example "1,2,3".
		String ids = getIntent().getStringExtra("province_id");
		if (!TextUtils.isEmpty(ids)) {
			String[] datas = ids.split(",");
			regionIds.put("Province", Integer.parseInt(datas[0]));
			regionIds.put("City", Integer.parseInt(datas[1]));
			regionIds.put("District", Integer.parseInt(datas[2]));
		}
	}
	
	private void initTitleBar() {
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.textView_title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_left);
		rightButton = (ImageButton) findViewById(R.id.imageButton_right);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.button_close);
		rightButton.setImageResource(R.drawable.button_map);
		titleLayout.setBackgroundResource(R.color.trans);
		titleView.setText("定位中");
		Drawable right = getResources().getDrawable(R.drawable.downarrow);
		right.setBounds(0, 0, 0, 0);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		titleView.setCompoundDrawablePadding(20);
		titleView.setGravity(Gravity.RIGHT | Gravity.CENTER);
		// The title, close and map buttons all go to the same clickListener.
		titleView.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posting with zero delay runs LoadHospitalRunnable on the UI thread after the current
		// event handling returns.
		refreshView.postDelayed(new LoadHospitalRunnable(this), 0);
	}
	
	@Override
	public void onResult(String content, boolean isSuccess, int requestId) {
		if (isSuccess) {
			ClientUtils.noopStringPair("NearHospitalListActivity", "adcontent="+content);
			loadingView.showLoadError(true);
			// The load-more footer stays enabled only while the server reports a further page.
			if (ResponseParser.hasNextPage(content)) {
				refreshView.setEnablePullLoadMoreDataStatus(true);
			} else {
				refreshView.setEnablePullLoadMoreDataStatus(false);
			}
			if (ResponseParser.isSuccess(content)) {
				locatingLayout.setVisibility(View.GONE);
				Drawable right = getResources().getDrawable(R.drawable.downarrow);
				right.setBounds(0, 0, 0, 0);
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
				cachedList.clear();
				hospitals = ResponseParser.parseNearHospitals(content, hospitals);
				hospitalAdapter.notifyDataSetChanged();
				// An empty result swaps the map button image and shows the no-data view.
				if (hospitals.size() > 0) {
					rightButton.setImageResource(R.drawable.button_map);
				} else {
					rightButton.setImageResource(R.drawable.map_pressed);
					loadingView.showNoDataOrError(true, true);
					loadingView.showImageAndText(this, R.drawable.no_data, "您附近没有社区医院");
				}
				// page advances only after a successful parse, so the next footer refresh asks for
				// the following page; a rejected reply leaves page as it was.
				page ++;
			} else {
				ClientUtils.showResponseMessages(this, content);
			}
			// Both branches of onResult finish the footer, so it does not keep spinning.
			refreshView.finishRefresh();
		} else {
			loadingView.showLoadError(false);
			ClientUtils.noopStringPairInt("NearHospitalListActivity", "content="+content, 4);
			refreshView.finishRefresh();
		}
	}

	@Override
	protected void onSetup() {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 with RESULT_OK carries a comma-separated address in the address extra,
		// which geocodeAddress then splits and geocodes.
		if (resultCode == RESULT_OK && requestCode == 11) {
			ClientUtils.noopStringPair("NearHospitalListActivity", data.getStringExtra("address"));
			geocodeAddress(data.getStringExtra("address"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearhospitallist);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms with GPS, bd09ll coordinates and address details; the
		// address details supply the names that mode 1 of loadHospitals sends.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.start();
		
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
		// regionIds is always empty here because initViews runs later, so the picker receives zero
		// ids in the same map that initViews may then overwrite.
		if (regionIds.isEmpty()) {
			regionIds.put("Province", 0);
			regionIds.put("City", 0);
			regionIds.put("District", 0);
		}
		districtPicker = new AddressPickerDialog(NearHospitalListActivity.this, regionIds);
		districtPicker.setListener(new LocationDataListener(NearHospitalListActivity.this));
		districtPicker.setRelocateListener(new AddressSelectListener(NearHospitalListActivity.this));
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens MainActivity before the default key handling runs.
			onSetup();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    // Umeng page tracking is paired: onPageEnd here matches onPageStart in onResume.
	    MobclickAgent.onPageEnd(NearHospitalListActivity.class.getSimpleName());
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart(NearHospitalListActivity.class.getSimpleName());
	    MobclickAgent.onResume(this);
	}
	
}
