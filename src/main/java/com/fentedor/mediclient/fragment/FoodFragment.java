/*
 * Hosts three food pages (male, female and disease) in a ViewPager tied to a RadioGroup of tabs.
 * The page fragments are created once in onCreate. A tab-check listener and a page-selection
 * listener, each holding this fragment, link tab changes and page changes through the
 * package-private viewPager and tabGroup fields.
 */
package com.fentedor.mediclient.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fentedor.mediclient.adapter.FoodPagerAdapter;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends BaseFragment {
	private View rootView;
	private FoodPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private List pages = new ArrayList();
	RadioGroup tabGroup;
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_rg_menu);
		pagerAdapter = new FoodPagerAdapter(getChildFragmentManager(), viewPager, pages);
		pagerAdapter.setPageListener(new TabPageSelectedListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		// Opens on index 1, which is FoodFemaleFragment given the order the pages are added in
		// onCreate.
		viewPager.setCurrentItem(1);
		// With three pages, a limit of 2 keeps every page alive from any position. For example,
		// from page 0 both pages 1 and 2 are retained.
		viewPager.setOffscreenPageLimit(2);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance skips onCreate when its activity is recreated, so the three pages
		// are not added a second time.
		setRetainInstance(true);
		pages.add(new FoodMaleFragment());
		pages.add(new FoodFemaleFragment());
		pages.add(new FoodDiseaseFragment());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpage_food, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PageFoodFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PageFoodFragment");
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {

	}
}
