/*
 * Builds a tabbed food browser from the bundled asset food_list.json. Each parsed MedicalRecord
 * becomes a tab header labelled with its department, plus a FoodVarietyFragment whose "Key"
 * argument is its hospital name. initViews parses the list first, then runs initTabs and initPager
 * in that order, because the pager makes one fragment for each header already built. Tapping a
 * header moves the pager through onClick, while the search field, back button and customize button
 * are handled by FoodListClickListener. setSelectedTab moves the selected state across the header
 * views kept in tabViews.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.fragment.FoodVarietyFragment;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.CustomizeDiseasePopup;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodListActivity extends BaseSwipeBackActivity implements
		OnClickListener {

	private int screenWidth;
	int tabWidth;
	private TextView tabTitle;
	ImageButton customizedButton;
	
	private EditText searchInput;
	HorizontalScrollView scrollView;
	private ImageView backButton;
	ViewPager pager;
	private LinearLayout contentLayout;
	private int selectedIndex = 0;
	/**
	 * Header TextViews in list order, so index i matches tag i, page i and foodList entry i.
	 */
	private ArrayList tabViews = new ArrayList();
	CustomizeDiseasePopup popupWindow;
	private ArrayList fragments;
	private List foodList = new ArrayList();
	private OnClickListener clickListener = new FoodListClickListener(this);

	/**
	 * Read and cleared in onResume, which shows the customize popup at most once each time this is
	 * set.
	 */
	boolean pendingPopup = false;
	int reservedIntT;
	int reservedIntU;
	int reservedIntV;
	boolean reservedFlag;

	/**
	 * Selects only the header at index, and tabTitle is reused as the loop cursor. An index
	 * outside the list leaves every header unselected.
	 */
	void setSelectedTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabViews.size(); i++) {
			tabTitle = (TextView) tabViews.get(i);
			tabTitle.setSelected(i == index ? true : false);
		}
	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取食物列表
		foodList = ResponseParser.parseFoodCategories(ClientUtils.readAssetText(
				"food_list.json", this), foodList);
		
		screenWidth = dm.widthPixels;
		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		contentLayout = (LinearLayout) findViewById(R.id.hsv_content);
		// Rounded quarter of the screen width: 1081 px gives 270.25 + 0.5 = 270.75, which the cast
		// turns into 270.
		tabWidth = (int) (screenWidth / 4.0 + 0.5);
		pager = (ViewPager) findViewById(R.id.pager);
		// 搜索按钮
		searchInput = (EditText) findViewById(R.id.food_list_serach_edittext);
		// 设置EditText不能编辑
		searchInput.setInputType(InputType.TYPE_NULL);
		// With TYPE_NULL set, the field acts as a tap target that hands clicks to clickListener.
		searchInput.setOnClickListener(clickListener);
		// 返回
		backButton = (ImageView) findViewById(R.id.foodlist_back);
		backButton.setOnClickListener(clickListener);
		// Disease customization
		popupWindow = new CustomizeDiseasePopup(this, new DiseaseData());
		// Customization button
		customizedButton = (ImageButton) findViewById(R.id.food_list_button_customized);
		customizedButton.setOnClickListener(clickListener);

		initTabs();
		initPager();
	}

	private void initPager() {
		fragments = new ArrayList();
		for (int i = 0; i < tabViews.size(); i++) {
			Bundle bundle = new Bundle();
			// foodList.get(i) stays in range because initTabs built exactly one header for each
			// foodList entry.
			bundle.putString("Key", ((MedicalRecord) foodList.get(i)).getHospitalName());
			FoodVarietyFragment fragment = new FoodVarietyFragment();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		FoodListPagerAdapter adapter = new FoodListPagerAdapter(this, this.getSupportFragmentManager(),
				fragments);
		pager.setAdapter(adapter);
		adapter.setFragments(fragments);
		pager.setOnPageChangeListener(new FoodListPageChangeListener(this));
		// Keeps every page loaded once created; with 6 categories the limit is 5.
		pager.setOffscreenPageLimit(tabViews.size() - 1);
		pager.setCurrentItem(0);
	}

	private void initTabs() {
		// An empty list builds no headers, and so initPager creates no pages.
		for (int i = 0; i < foodList.size(); i++) {
			RelativeLayout layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			tabTitle = new TextView(this);
			MedicalRecord fl = (MedicalRecord) foodList.get(i);
			tabTitle.setText(fl.getDepartment());
			tabTitle.setTextSize(18);
			tabTitle.setTextColor(getResources().getColorStateList(
					R.color.food_title_color));
			if (selectedIndex == i) {
				tabTitle.setSelected(true);
			}
			tabViews.add(tabTitle);
			layout.addView(tabTitle, lp);
			// screenWidth / 4 is integer division, so 1080 px gives 270 and the 0.5 is dropped by
			// the cast; four headers fill the screen and any more scroll inside the
			// HorizontalScrollView.
			contentLayout.addView(layout,
					(int) (screenWidth / 4 + 0.5), LayoutParams.MATCH_PARENT);
			layout.setOnClickListener(this);
			layout.setTag(i);
		}
	}

	final void finishActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onResult(String json, boolean success, int requestId) {
	}

	@Override
	public void onClick(View v) {
		// Only the header layouts register this listener, so the tag is always the Integer index
		// set in initTabs.
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food);

		/**
		 * 分享1 初始化SDK
		 */
		ShareSDK.initSDK(this);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Plays the slide animation on exit; super still receives the key afterwards.
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoodListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoodListActivity");
		MobclickAgent.onResume(this);
		// Shows the customize popup once after resume if it was requested while the screen was not
		// active, and only if the user has since logged in.
		if (pendingPopup) {
			// Cleared before the login check, so a request made while logged out is dropped rather
			// than carried over to a later resume.
			pendingPopup = false;
			if (ClientUtils.isLogin(this))
				popupWindow.showAtLocation(customizedButton, Gravity.CENTER, 0, 0);
		}
	}

}
