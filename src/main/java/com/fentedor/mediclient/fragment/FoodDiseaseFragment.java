/*
 * Fragment with two tabs: its view holds a radio group, and TabManager swaps a DiseaseFragment and
 * a HealthFragment into the tab_content container as radio buttons are picked. On resume it checks
 * the first radio button whenever ClientUtils reports a stored disease group id other than -1. It
 * reports page start and end to Umeng analytics under the same page name.
 */
package com.fentedor.mediclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fentedor.mediclient.adapter.TabManager;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodDiseaseFragment extends BaseFragment {

	private RadioGroup tabGroup;

	/**
	 * Child fragments, handed to TabManager in the order they are added.
	 */
	public List fragments = new ArrayList();
	private View rootView;

	private void initTabs() {
		fragments.add(new DiseaseFragment());
		fragments.add(new HealthFragment());

		tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_rg_menu);

		TabManager mTabManager = new TabManager(this, fragments, R.id.tab_content, tabGroup);

		mTabManager.setOnTabSelectedListener(new FoodDiseaseTabListener(this));
	}

	@Override
	public void onResult(String result, boolean success, int requestId) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_fooddisease, container,
				false);

		super.onCreate(savedInstanceState);

		initTabs();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodDiseaseFragment"); 
	}
	
	@Override
	public void onResume() {
		// tabGroup is only assigned in initTabs during onCreateView, which the fragment lifecycle
		// runs before onResume.
		if(ClientUtils.getDiseaseCheckedGroupId(getActivity()) != -1) {
			tabGroup.check(R.id.tab_rb_1);
		}
		super.onResume();
		MobclickAgent.onPageStart("FoodDiseaseFragment");	
	}
}
