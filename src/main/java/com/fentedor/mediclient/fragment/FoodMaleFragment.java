/*
 * Fragment showing a male body image whose part layout comes from "male.json". On view creation it
 * starts a thread that fills foodList from the locally saved health list. On the first load it
 * also requests the list from the server with gender 1. A successful response is saved with
 * saveHealthListJson, and a second thread re-parses the saved copy. Both threads post message 1 to
 * handler. Page start and end are reported to analytics in onResume and onPause.
 */
package com.fentedor.mediclient.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.BodyView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物部位男性版
 * 
 */
public class FoodMaleFragment extends BaseFragment {

	/**
	 * Package-visible so that ContentLoadThread can reset its content from its own thread.
	 */
	BodyView bodyView;
	FrameLayout frameLayout;

	/**
	 * Shared with ContentLoadThread and FoodReloadThread, which clear it and then replace it with
	 * the parsed result.
	 */
	List foodList = new ArrayList();

	private View rootView;
	/**
	 * Cleared by the first requestFoodList, so the server request is made once per fragment
	 * instance even if the view is recreated.
	 */
	private boolean firstLoad = true;

	private View.OnClickListener clickListener = new FoodMaleClickListener(this);

	/**
	 * Receives message 1 from both loading threads.
	 */
	Handler handler = new FoodMaleHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_foodmale, container,
				false);
		initViews();
		return rootView;
	}

	private void initViews() {

		bodyView = (BodyView) rootView.findViewById(R.id.bodyView1);
		bodyView.setMale(true);
		frameLayout = (FrameLayout) rootView.findViewById(R.id.frame);

		bodyView.setContent("male.json");
		bodyView.setImageResource(R.drawable.food_male);
		bodyView.setOnClickListener(clickListener);

		requestFoodList();

		bodyView.setOnPartSelectedListener(new BodyPartSelectedListener(this));
	}

	private void requestFoodList() {

		// The saved list is loaded first, so the screen has data while the network request runs.
		new ContentLoadThread(this).start();

		if (firstLoad) {
			firstLoad = false;
			StringBuilder url = new StringBuilder();
			url.append("http://m.health.example").append(
					"/mobile/v3/my_doctor/the_health/list");
			RequestParams params = new RequestParams();
			params.put("gender", "1");
			ClientUtils.noopStringPair("FoodMaleFragment", url.toString() + "?"
					+ params.toString());
			// This fragment is passed as the ResultListener, so the response comes back to
			// onResult.
			RequestManager.getInstance().request(getActivity(),
					url.toString(), params, this);
		} 
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {

		if (success) {
			firstLoad = false;
			ClientUtils.noopStringPair("FoodMaleFragment", "healthcontent="
					+ content);

			if (ResponseParser.isSuccess(content)) {
				// 保存列表数据
				ClientUtils.saveHealthListJson(getActivity(), content);
				new FoodReloadThread(this).start();
				
			} else {
				ClientUtils.showResponseMessages(getActivity(), content);
			}

		} else {
			// On a transport failure nothing is reloaded, and the list keeps whatever the saved
			// copy supplied.
			ClientUtils.noopStringPair("FoodMaleFragment", "healthcontent="
					+ content);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoodMaleFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodMaleFragment");
	}
}
