/*
 * Shows the female body image and keeps a list of health items parsed from stored JSON. loadData
 * first starts LoadFemaleJsonThread to parse whatever JSON is already stored, then requests a
 * fresh list from the server. A successful response is saved through ClientUtils, and
 * ReloadDataThread re-parses it. Both threads signal completion by posting message 1 to handler.
 */
package com.fentedor.mediclient.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.BodyView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodFemaleFragment extends BaseFragment {
	FrameLayout frame;
	private View rootView;
	BodyView bodyView;
	/**
	 * Replaced, not just refilled, by both worker threads with the list that parseDiseaseGroups
	 * returns.
	 */
	List items = new ArrayList();
	/**
	 * Starts true and is cleared before the first network request, so the request is sent at most
	 * once per fragment instance even if onCreateView runs again; the stored-JSON parse still runs
	 * on every call.
	 */
	private boolean loaded = true;
	private View.OnClickListener clickListener = new FoodFemaleClickListener(this);
	Handler handler = new FoodFemaleHandler(this);
	
	private void initViews() {
		bodyView = (BodyView)rootView.findViewById(R.id.bodyView1);
		bodyView.setImageResource(R.drawable.food_female);
		bodyView.setOnClickListener(clickListener);
		frame = (FrameLayout)rootView.findViewById(R.id.frame);
		loadData();
		bodyView.setOnPartSelectedListener(new FoodFemalePartSelectedListener(this));
	}
	
	private void loadData() {
			new LoadFemaleJsonThread(this).start();
			if(loaded) {
				loaded = false;
				String url = "http://m.healthapp.example" + "/mobile/v3/my_doctor/the_health/list";
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("gender", "1");
				ClientUtils.noopStringPair("FoodFemaleFragment", url + "?" + params.toString());
				RequestManager.getInstance().request(getActivity(), url, params, this);
			}
	}
	
	@Override
	public void onResult(String result, boolean success, int requestId) {
		if (success) {
			loaded = false;
			ClientUtils.noopStringPair("FoodFemaleFragment", "healthcontent=" + result);
				// Only a response that ResponseParser accepts is saved and re-parsed; a rejected
				// one goes to showResponseMessages and nothing is saved.
				if (ResponseParser.isSuccess(result)) {
				ClientUtils.saveHealthListJson(getActivity(), result);
	 			new ReloadDataThread(this).start();
			}
			else {
				ClientUtils.showResponseMessages(getActivity(), result);
			}
		}
		else {
			// A failed request only passes the result to ClientUtils.noopStringPair, so items keep
			// what was parsed from stored JSON.
			ClientUtils.noopStringPair("FoodFemaleFragment", "healthcontent=" + result);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_foodfemale, container, false);
		initViews();
		return rootView;
	}
		
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodFemaleFragment");
	}
		
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoodFemaleFragment");		
	}
}
