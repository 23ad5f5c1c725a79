/*
 * Lists the doctors of the hospital passed in the host activity's mapdata extra. loadDoctors posts
 * the request, and DoctorRequestCallback fills the shared doctors list, sets the loaded flag and
 * updates the list and loading view. LoadingRetryHandler and SigningReceiver both call loadDoctors
 * again. The fields those helpers read are package-private.
 */
package com.fentedor.mediclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentedor.mediclient.adapter.DoctorListAdapter;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorFragment extends BaseFragment {

	private View rootView;
	private SigningReceiver signingReceiver;
	private boolean firstLoad = true;
	ListView listView;
	DoctorListAdapter adapter;
	/**
	 * Handed to the adapter in onCreate. DoctorRequestCallback clears it, assigns back the result
	 * of parseDoctors and notifies the adapter.
	 */
	List doctors = new ArrayList();
	private Button requestButton;
	private LinearLayout layoutRequest;

	private NearHospitalData hospitalData = new NearHospitalData();
	private View.OnClickListener buttonListener = new DoctorButtonListener(this);
	private AdapterView.OnItemClickListener itemListener = new DoctorItemClickListener(this);
	/**
	 * Set by DoctorRequestCallback: true after any HTTP success and false after a failure.
	 * initViews reads it when the view is created again.
	 */
	boolean loaded = false;
	LoadingView loadingView;

	final void loadDoctors() {
		// Each call makes a new client, and its PersistentCookieStore sends cookies saved by
		// earlier requests.
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(getActivity()));
		StringBuilder sb = new StringBuilder("http://m.healthapp.example");
		sb.append("/mobile/v2/public_member/my_doctor_list");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The value from hospitalData.getCity is sent as hospital_id, so hospitalData must already
		// be set from the intent when this runs.
		params.put("hospital_id", hospitalData.getCity());
		params.put("v2", ClientUtils.getClientJson(getActivity()));
		ClientUtils.noopStringPair("MyDoctorFragment", sb.toString() + "?" + params.toString());
		session.post(sb.toString(), params, new DoctorRequestCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hospitalData = getActivity().getIntent().getParcelableExtra("mapdata");
		adapter = new DoctorListAdapter(getActivity());
		adapter.setItems(doctors);
		signingReceiver = new SigningReceiver(this);
		// Registered here and unregistered in onDestroy. Unregistering a receiver that was never
		// registered throws, so the pair must stay balanced.
		getActivity().registerReceiver(signingReceiver, new IntentFilter("com.fentedor.mediclient.signing"));
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_familydoctor, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		loadingView.setBtnClickListener(new LoadingRetryHandler(this));
		// Called with true, the same value DoctorRequestCallback passes after a successful reply.
		loadingView.showLoadError(true);
		layoutRequest = (LinearLayout) rootView.findViewById(R.id.layout_request);
		listView = (ListView) rootView.findViewById(R.id.listView_content);
		layoutRequest.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		requestButton = (Button) rootView.findViewById(R.id.button_request);
		requestButton.setOnClickListener(buttonListener);

		// Only the first view creation sends the request, and the list stays hidden until the
		// reply arrives. When the view is rebuilt later, list visibility and the loading view are
		// restored from loaded without a new request.
		if (firstLoad) {
			firstLoad = false;
			listView.setVisibility(View.GONE);
			loadDoctors();
		} else {
			if (loaded) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
			loadingView.showLoadError(loaded);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(signingReceiver);
		super.onDestroy();

	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("MyDoctorFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("TAG", "再次执行");
		MobclickAgent.onPageStart("MyDoctorFragment");
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {

	}
}
