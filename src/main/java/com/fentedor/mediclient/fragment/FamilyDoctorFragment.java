/*
 * Shows the family-doctor panel for one hospital, taken from the activity's "mapdata" extra. When
 * that hospital's address is "1" it lists doctors; otherwise it shows an apply panel with an
 * applicant count and an apply button. Each of the three requests posts the hospital id
 * (data.getCity()) and the client JSON, and its callback class writes results into the
 * package-visible fields, which initViews reads again whenever the view is recreated. Hospitals
 * applied to from this device are also kept in SharedPreferences, so the button stays disabled for
 * them. onCreate must run first to set data and the adapter, and initViews must run before any
 * load.
 */
package com.fentedor.mediclient.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.AsyncHttpClient;
import com.fentedor.mediclient.adapter.FamilyDoctorAdapter;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediclient.view.MediListView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FamilyDoctorFragment extends Fragment {
	ListView doctorListView;
	private View rootView;
	private LinearLayout layout_request;
	FamilyDoctorAdapter doctorAdapter;
	TextView tv_signNum;
	private TextView tv_about;
	LoadingView loadingView;
	Button importButton;
	/**
	 * Result of the last load; when the view is recreated after the first load, this is replayed
	 * to loadingView instead of requesting again.
	 */
	boolean loadSuccess = true;
	/**
	 * Starts true, so the button shows the applied state until the status response says otherwise.
	 */
	boolean hasApplied = true;
	/**
	 * Given to the adapter in onCreate; the list callback clears it and then assigns it whatever
	 * parseDoctors returns.
	 */
	List doctorList = new ArrayList();
	NearHospitalData data = new NearHospitalData();
	/**
	 * True until the first request is started; it keeps onCreateView from requesting again on
	 * every recreation and lets initViews take the count from data only once.
	 */
	boolean firstLoad = true;
	private View.OnClickListener clickListener = new FamilyDoctorClickListener(
			this);
	/**
	 * Text placed in 已有N人申请; it comes from data.getLevel() on the first creation and later from
	 * the status response.
	 */
	String appliedCount = "";
	private AdapterView.OnItemClickListener itemClickListener = new FamilyDoctorItemClickListener(
			this);

	/**
	 * Starts the loading view, then posts to the status endpoint; FamilyDoctorStatusCallback fills
	 * the count and sets the button. It needs loadingView, so initViews must have run.
	 */
	void loadApplyStatus() {
		loadingView.startLoading();
		Log.i("FamilyDoctorFragment", "startloading");
		AsyncHttpClient httpSession = new AsyncHttpClient();
		// PersistentCookieStore sends the cookies stored for the app, so this post carries the
		// same session as other requests.
		httpSession.setCookieStore(new PersistentCookieStore(getActivity()));

		StringBuilder url = new StringBuilder("https://m.healthapp.example");
		url.append("/mobile/v2/public_member/applicate_status");

		RequestParams params = new RequestParams();
		params.put("hospital_id", data.getCity());
		params.put("v2", ClientUtils.getClientJson(getActivity()));

		ClientUtils.noopStringPair("FamilyDoctorFragment", url.toString() + "?"
				+ params.toString());
		httpSession.post(url.toString(), params, new FamilyDoctorStatusCallback(
				this));
	}

	/**
	 * Appends the id to a comma-joined string, and duplicates are appended again. With nothing
	 * stored the value starts with a comma: "" plus 12 gives ",12", then 15 gives ",12,15".
	 */
	void saveAppliedHospital(String id) {
		SharedPreferences pref = getActivity().getSharedPreferences(
				"MEDICLIENT", Context.MODE_PRIVATE);
		String applied = pref.getString("isAppliedHospital", "");
		SharedPreferences.Editor prefEditor = pref.edit();
		// commit() writes before returning, so an isAppliedHospital call right after this finds
		// the id.
		prefEditor.putString("isAppliedHospital", applied + "," + id).commit();
	}

	/**
	 * Same request shape as loadApplyStatus but for the doctor-list endpoint, and it does not
	 * start the loading view itself.
	 */
	void loadDoctorList() {
		Log.i("FamilyDoctorFragment", "startloading");
		AsyncHttpClient httpSession = new AsyncHttpClient();
		httpSession.setCookieStore(new PersistentCookieStore(getActivity()));

		StringBuilder url = new StringBuilder("https://m.healthapp.example");
		url.append("/mobile/v2/public_member/doctor_list");

		RequestParams params = new RequestParams();
		params.put("hospital_id", data.getCity());
		params.put("v2", ClientUtils.getClientJson(getActivity()));

		ClientUtils.noopStringPair("FamilyDoctorFragment", url.toString() + "?"
				+ params.toString());
		httpSession.post(url.toString(), params, new FamilyDoctorListCallback(
				this));
	}

	/**
	 * Compares each comma-separated piece exactly, with no substring matching. Stored ",112" split
	 * gives "" and "112", so id "12" is false; the leading empty piece matches only an empty id.
	 */
	boolean isAppliedHospital(String id) {
		SharedPreferences pref = getActivity().getSharedPreferences(
				"MEDICLIENT", Context.MODE_PRIVATE);
		String applied = pref.getString("isAppliedHospital", "");

		String[] applieds = applied.split(",");
		for (int i = 0; i < applieds.length; i++) {
			if (applieds[i].equals(id))
				return true;
		}

		return false;
	}

	/**
	 * Binds the views and sets their state from the fields, so it also restores the last results
	 * when the view is recreated.
	 */
	private void initViews() {
		layout_request = (LinearLayout) rootView
				.findViewById(R.id.layout_request);
		doctorListView = (ListView) rootView
				.findViewById(R.id.listView_content);
		layout_request.setVisibility(View.GONE);
		doctorListView.setVisibility(View.VISIBLE);
		doctorListView.setAdapter(doctorAdapter);
		doctorListView.setOnItemClickListener(itemClickListener);
		MediListView.setListViewHeightBasedOnChildren(doctorListView);

		importButton = (Button) rootView.findViewById(R.id.button_request);
		importButton.setOnClickListener(clickListener);
		tv_signNum = (TextView) rootView.findViewById(R.id.textView_signnum);
		// Only the first creation takes the count from data; later creations keep the value the
		// status response set.
		if (firstLoad) {
			appliedCount = data.getLevel();
		}
		tv_signNum.setText("已有" + appliedCount + "人申请");
		tv_about = (TextView) rootView.findViewById(R.id.tv_family_about_doctor);
		tv_about.setOnClickListener(clickListener);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		loadingView.setMessage("加载中...");
		loadingView.showImageAndText(getActivity(), R.drawable.no_data,
				"该医院暂无社区医生");
		loadingView.showLoadError(true);
		// Initial button state from hasApplied; onCreateView and the status callback may override
		// it from the local applied list.
		if (!hasApplied) {
			importButton.setText("申请家庭医生");
			importButton.setClickable(true);
		} else {
			importButton.setText("已申请");
			importButton.setClickable(false);
		}
		// 判断数据是从哪里来的
		if (data.getAddress().equals("1")) {
			// Address "1" is list mode: the loading view governs the doctor list and the apply
			// panel is hidden. Any other value shows the apply panel instead.
			loadingView.setVisibleView(doctorListView);
			layout_request.setVisibility(View.GONE);
			doctorListView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibleView(layout_request);
			layout_request.setVisibility(View.VISIBLE);
			doctorListView.setVisibility(View.GONE);

		}
		// Retry repeats whichever request this mode uses.
		loadingView.setBtnClickListener(new FamilyDoctorRetryListener(this));
	}

	/**
	 * Posts the application for data.getCity(); on success FamilyDoctorRequestCallback records the
	 * id locally and reloads the status.
	 */
	void submitApply() {
		AsyncHttpClient httpSession = new AsyncHttpClient();
		httpSession.setCookieStore(new PersistentCookieStore(getActivity()));

		StringBuilder url = new StringBuilder("https://m.healthapp.example");
		url.append("/mobile/v2/public_member/applicate/add");

		RequestParams params = new RequestParams();
		params.put("hospital_id", data.getCity());
		params.put("v2", ClientUtils.getClientJson(getActivity()));

		ClientUtils.noopStringPair("FamilyDoctorFragment", url.toString() + "?"
				+ params.toString());
		httpSession.post(url.toString(), params, new FamilyDoctorRequestCallback(
				this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The hosting activity must pass a "mapdata" extra, because initViews and every request
		// read from data.
		data = getActivity().getIntent().getParcelableExtra("mapdata");
		doctorAdapter = new FamilyDoctorAdapter(getActivity());
		// The adapter is handed this same list object.
		doctorAdapter.setItems(doctorList);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_familydoctor, container,
				false);
		initViews();

		// Requests only on the first view creation; a later recreation only replays loadSuccess to
		// the loading view.
		if (firstLoad) {
			firstLoad = false;
			// 判断数据是从哪里来的
			if (data.getAddress().equals("1")) {
				loadDoctorList();
			} else {
				loadApplyStatus();
			}
		} else {
			loadingView.showLoadError(loadSuccess);
		}
		// The local applied list wins over the button state set in initViews and disables the
		// button for hospitals applied to from this device.
		if (isAppliedHospital(data.getCity())) {
			importButton.setClickable(false);
			importButton.setText("已申请");
			importButton.setBackgroundResource(R.drawable.button_gray_pink);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FamilyDoctorFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("FamilyDoctorFragment");
	}

}
