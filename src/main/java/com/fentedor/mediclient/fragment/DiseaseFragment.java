/*
 * Shows a list of chronic diseases and marks those that appear among any family member's
 * customized disease options. Disease names are gathered from every stored member, and the list is
 * parsed from a cached JSON copy. On the first load a server request is also sent, and onResult
 * caches the reply and parses it again. A receiver registered in onCreate reruns the load when a
 * disease update is broadcast, and a tapped item opens a food list for that disease.
 */
package com.fentedor.mediclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentedor.mediclient.adapter.FoodDiseaseAdapter;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiseaseFragment extends BaseFragment {

	private View rootView;
	private ListView listView;
	private FoodDiseaseAdapter adapter;
	/**
	 * Package-private so DiseaseItemClickListener can index it by the clicked position.
	 */
	List diseases = new ArrayList();
	private boolean firstLoad = true;
	private List diseaseNames = new ArrayList();
	/**
	 * Current family member read in onCreate; its id goes into the intent opened when an item is
	 * clicked.
	 */
	PersonInfo familyMember;

	private View.OnClickListener clickListener = new DiseaseButtonListener(this);
	private DiseaseReceiver diseaseReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		adapter = new FoodDiseaseAdapter(getActivity());
		adapter.setItems(diseases);
		diseaseReceiver = new DiseaseReceiver(this);
		// Registered here and unregistered in onDestroy. Unregistering a receiver that was never
		// registered throws, so the two calls must stay paired.
		getActivity().registerReceiver(diseaseReceiver, new IntentFilter("com.fentedor.mediclient.disease"));
		familyMember = FamilyMemberStore.getCurrentMember(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpage_disease, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listView_content);
		listView.setAdapter(adapter);
		loadDiseases();
		listView.setOnItemClickListener(new DiseaseItemClickListener(this));
	}

	final void loadDiseases() {
		// Both lists are cleared first so that a reload triggered by a broadcast does not append
		// duplicates.
		diseaseNames.clear();
		diseases.clear();
		List members = FamilyMemberStore.getMembers(getActivity());
		for (Iterator i = members.iterator(); i.hasNext();) {
			PersonInfo member = (PersonInfo) i.next();
			List member_diseases = member.getCustomizedOptionsDisease();
			// A member whose options list is null adds no names.
			if (member_diseases != null) {
				diseaseNames.addAll(member_diseases);
			}
		}
		// Reads the copy saved by onResult, so until a successful reply arrives only an earlier
		// cached list can be shown.
		String diseaseListJson = ClientUtils.getDiseaseListJson(getActivity());
		diseases = ResponseParser.parseDiseases(diseaseListJson, diseases);
		ClientUtils.markMatchingDiseases(diseases, diseaseNames);
		adapter.notifyDataSetChanged();
		// Only the first call asks the server, and later reloads from DiseaseReceiver reuse the
		// cache. The fragment is passed as the listener, so the reply arrives in onResult.
		if (firstLoad) {
			firstLoad = false;
			StringBuilder sb = new StringBuilder("http://m.healthapp.example").append("/mobile/v3/my_doctor/chronic_disease/list");
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("gender", "1");
			RequestManager.getInstance().request(getActivity(), sb.toString(), params, this);
		}
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {
		if (success) {
			ClientUtils.noopStringPair("PageDiseaseFragment", "diseasecontent=" + json);
			// A transport success can still carry a server error. Only a reply that ResponseParser
			// accepts replaces the cache and the list; otherwise its messages are shown to the
			// user.
			if (ResponseParser.isSuccess(json)) {
				ClientUtils.saveDiseaseListJson(getActivity(), json);
				diseases.clear();
				diseases = ResponseParser.parseDiseases(json, diseases);
				ClientUtils.markMatchingDiseases(diseases, diseaseNames);
				adapter.notifyDataSetChanged();
			} else {
				ClientUtils.showResponseMessages(getActivity(), json);
			}
		} else {
			// On transport failure the body only goes to ClientUtils.noopStringPair, and the
			// current list stays as it is.
			ClientUtils.noopStringPair("PageDiseaseFragment", "diseasecontent=" + json);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(diseaseReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume so the analytics library can pair the
		// two calls.
		MobclickAgent.onPageEnd("PageDiseaseFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PageDiseaseFragment");
	}
}
