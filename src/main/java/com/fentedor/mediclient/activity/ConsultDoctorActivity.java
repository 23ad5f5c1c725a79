/*
 * Shows a list of consultation doctors. Four entries are filled at once from local data through
 * ClientUtils.loadNutritionInfo, and a POST for the doctor list is then sent with loopj's
 * AsyncHttpClient, whose reply goes to ConsultDoctorDataCallback. fetchOnlineCount sends a second
 * POST carrying the client JSON, answered by ConsultDoctorCountCallback. A broadcast receiver for
 * the "com.fentedor.mediclient.msg" action is registered in onCreate and onResume, and the static
 * resumed flag tracks whether the screen is in the foreground. Title-bar and list clicks go to
 * separate listener classes that are given this activity.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.ConsultDoctorAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ConsultDoctorActivity extends BaseSwipeBackActivity {
	private LinearLayout layoutTitle;
	private ImageButton leftButton;
	private TextView titleView;
	private Button rightButton;
	/**
	 * Static, so it is shared by every instance and can be read without one; true from onResume
	 * until the next onPause.
	 */
	public static boolean resumed = false;
	private ListView doctorListView;
	ConsultDoctorAdapter doctorAdapter;
	/**
	 * Holds the rows shown by doctorAdapter; loadDoctors appends to it.
	 */
	List<DoctorInfo> doctors = new ArrayList<DoctorInfo>();
	private View.OnClickListener titleClickListener = new ConsultDoctorClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ConsultDoctorItemClickListener(
			this);

	private void initViews() {
		initTitleBar();
		// The adapter must exist before loadDoctors runs, since loadDoctors calls
		// notifyDataSetChanged on it.
		doctorAdapter = new ConsultDoctorAdapter(this);
		doctorAdapter.setDoctors(doctors);
		doctorListView = (ListView) findViewById(R.id.mediListView_doctor);
		doctorListView.setOnItemClickListener(itemClickListener);
		doctorListView.setAdapter(doctorAdapter);

		// Local entries appear first; fetchDoctorList only queues the request and returns, and the
		// server reply arrives later through its callback.
		loadDoctors();
		fetchDoctorList();
	}

	private void initTitleBar() {
		layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.textView_title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_left);
		rightButton = (Button) findViewById(R.id.imageButton_right);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.button_back);
		rightButton.setText(getResources().getString(
				R.string.consultdoctor_time));
		layoutTitle.setBackgroundResource(R.color.trans);
		titleView.setTextColor(getResources().getColor(R.color.text_deepgray));
		titleView.setText(getResources().getString(
				R.string.consultdoctor_title));
		leftButton.setOnClickListener(titleClickListener);
		rightButton.setOnClickListener(titleClickListener);
	}

	private void loadDoctors() {
		// Fixed at four entries, indices 0 to 3; every field is read with its own
		// loadNutritionInfo call for the same index.
		for (int i = 0; i < 4; i++) {
			DoctorInfo doctor = new DoctorInfo();
			doctor.avatarUrl = ClientUtils.loadNutritionInfo(this, i).weishu;
			doctor.id = ClientUtils.loadNutritionInfo(this, i).daoru;
			doctor.url = ClientUtils.loadNutritionInfo(this, i).jiangjie;
			doctor.name = ClientUtils.loadNutritionInfo(this, i).chuzhi;
			doctors.add(doctor);
		}
		doctorAdapter.notifyDataSetChanged();
	}

	private void fetchDoctorList() {
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		// PersistentCookieStore keeps cookies in app storage, so cookies saved from earlier
		// responses go out with this request.
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		StringBuilder url = new StringBuilder();
		String ip = "http://mobile.example";
		url.append(ip
				+ "/mobile/v2/public_member/consultation/doctor_list");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		ClientUtils.noopStringPair("ConsultDoctorActivity", url.toString() + "?"
				+ params.toString());
		session.post(url.toString(), params,
				new ConsultDoctorDataCallback(this));
	}

	final void fetchOnlineCount() {
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		StringBuilder url = new StringBuilder();
		String ip = "http://mobile.example";
		url.append(ip + "/mobile/v2/public_member/online_consulting/count");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The count request sends the client JSON from ClientUtils under the "v2" key.
		params.put("v2", ClientUtils.getClientJson(this));
		ClientUtils.noopStringPair("ConsultDoctorActivity", url.toString() + "?"
				+ params.toString());
		session.post(url.toString(), params,
				new ConsultDoctorCountCallback(this));
	}

	@Override
	public void onResult(String curCall, boolean isSuccess, int requestId) {
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return from a child activity redraws the list, whatever the request or result
		// code.
		this.doctorAdapter.notifyDataSetChanged();
	}
	
	private ConsultDoctorMessageReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultdoctor);
		MediClientAppliction.getInstance().addActivity(this);

		messageReceiver = new ConsultDoctorMessageReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fentedor.mediclient.msg");
		// Registered before initViews so broadcasts can arrive while the list is still loading;
		// onDestroy unregisters it.
		registerReceiver(messageReceiver, filter);

		// The caller gets an OK result however this screen is closed.
		setResult(RESULT_OK);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the receiver from outliving the activity that
		// handles its messages.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		resumed = false;
		// getCurrentFocus returns null when no view holds focus; the resulting
		// NullPointerException is caught and printed so the rest of onPause still runs.
		try {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}
		MobclickAgent.onPageEnd("ConsultDoctorActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fentedor.mediclient.msg");
		registerReceiver(messageReceiver, filter);

		// Set before super.onResume, so the flag already reads true while the resume is in
		// progress.
		resumed = true;
		super.onResume();
		MobclickAgent.onPageStart("ConsultDoctorActivity");
		MobclickAgent.onResume(this);
	}
}
