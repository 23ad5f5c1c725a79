/*
 * Shows food lists in tabbed pages, one CustomizedFoodFragment per tab inside a ViewPager, with a
 * dropdown popup for choosing a food category. The "from" extra picks the mode: 0 shows lists for
 * a family member read through PersonInfo, and any other value shows the category title, the right
 * button and the disease name. onCreate reads the extras and creates the dropdown adapter before
 * initViews, which then builds the popup, the title bar, the tab strip and finally the pager, in
 * that order. Tapping a tab moves the pager to that tab's page, and selectTab marks which tab is
 * highlighted.
 */
package com.fentedor.mediclient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.DropdownAdapter;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.fragment.CustomizedFoodFragment;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.CustomizeDiseasePopup;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomizedFoodListActivity extends BaseSwipeBackActivity
		implements android.view.View.OnClickListener {
	private LinearLayout layoutTitle;

	private ImageButton leftButton;
	TextView titleView;
	private TextView nameView;
	ImageButton rightButton;
	private LinearLayout contentLayout;
	PopupWindow categoryPopup;
	DropdownAdapter typeAdapter;
	private FrameLayout tipsLayout;
	DiseaseData diseaseData;
	CustomizeDiseasePopup foodTipPopup;
	ViewPager pager;
	private ArrayList fragments;
	private LinearLayout tabContainer;
	private int screenWidth;
	int tabWidth;
	private TextView currentTab;
	/**
	 * Index of the highlighted tab; initTabs highlights this one, and it starts at 0.
	 */
	private int selectedTab = 0;
	private ArrayList tabViews = new ArrayList();
	/**
	 * Three tabs by default; replaced by a single empty title when the member has no customization
	 * options, which gives one tab and one page.
	 */
	private String[] tabTitles = { "宜食", "慎食", "忌食" };
	/**
	 * One-shot flag: onResume clears it and then tries to show the tip popup.
	 */
	boolean showTipOnResume = false;
	int cateId = 0;
	HorizontalScrollView scrollView;
	/**
	 * Filled by initPopup with "全部" first and then one name per parsed category, so a category at
	 * results index i sits at list position i + 1.
	 */
	List categoryNames = new ArrayList();
	private View.OnClickListener clickListener = new CustomizedFoodListClickListener(
			this);
	private int fromSource = 0;

	int tabIndex;
	int tabStep;
	int tabLimit;

	/**
	 * Only the tab at index ends up selected; its text color comes from a color state list, so the
	 * selected state changes the color. currentTab is reused as the loop variable.
	 */
	void selectTab(int index) {
		selectedTab = index;
		for (int i = 0; i < tabViews.size(); i++) {
			currentTab = ((TextView) tabViews.get(i));
			boolean isSelected = i == index ? true : false;
			currentTab.setSelected(isSelected);
		}
	}

	boolean isFirstLoad = false;

	private void initViews() {
		// initPopup must run before initTitleBar, because in category mode the title reads
		// categoryNames.get(0), which initPopup fills.
		initPopup();
		initTitleBar();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;

		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);

		if (fromSource == 0) {
			// 用户详细信息
			PersonInfo personInfo = new PersonInfo(this,
					getIntent().getStringExtra("family_member_id"));

			String disease = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsDisease());
			String physical = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsHealth());
			String constitution = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsElements());

			int count = 0;
			// Sum of the three joined strings' lengths; it is zero only when all three are empty,
			// which hides the tab strip.
			count = count + disease.length() + physical.length();
			count = count + constitution.length();

			if (count <= 0) {
				scrollView.setVisibility(View.GONE);
				// onCreate has already cut the titles to one empty entry in this case; this step
				// also hides the strip itself.
				tabTitles = new String[] { "" };
			}
		}
		tabContainer = ((LinearLayout) findViewById(R.id.hsv_content));
		// Rounds one third of the screen width to the nearest pixel, e.g. 1080 gives 360 and 1081
		// gives 361.
		tabWidth = (int) (0.5 + screenWidth / 3.0);
		pager = ((ViewPager) findViewById(R.id.pager));

		initTabs();
		initPager();
		// 初次使用提示
		this.tipsLayout = ((FrameLayout) findViewById(R.id.layout_tips));
		// The tip overlay appears only on a first visit in category mode; markTipShown records it
		// so later visits hide it.
		if (ClientUtils.isFirstShowTips(this, 0) && fromSource != 0) {
			this.tipsLayout.setVisibility(View.VISIBLE);
			ClientUtils.markTipShown(this, 0);
		} else {
			this.tipsLayout.setVisibility(View.GONE);
		}
		this.tipsLayout
				.setOnClickListener(new CustomizedFoodListTipClickListener(
						this));
	}

	private void initTitleBar() {
		this.layoutTitle = ((LinearLayout) findViewById(R.id.layout_title));
		this.titleView = ((TextView) findViewById(R.id.textView_title));
		this.nameView = ((TextView) findViewById(R.id.textView_name));
		this.leftButton = ((ImageButton) findViewById(R.id.imageButton_left));
		this.rightButton = ((ImageButton) findViewById(R.id.imageButton_right));

		this.leftButton.setVisibility(View.VISIBLE);
		this.rightButton.setVisibility(View.VISIBLE);
		titleView.setText(getIntent().getStringExtra("cateName"));
		nameView.setText(diseaseData.getName());
		Drawable drawable = getResources().getDrawable(
				R.drawable.arrowdown_foodtype);
		drawable.setBounds(0, 0, 0, 0);
		this.layoutTitle.setBackgroundResource(R.color.white);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
		titleView.setCompoundDrawablePadding(20);
		titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.contentLayout = ((LinearLayout) findViewById(R.id.layout_content));
		contentLayout.setOnClickListener(clickListener);

		// In member mode the right button and the disease name are hidden; otherwise the title
		// shows the first category name, "全部".
		if (fromSource == 0) {
			rightButton.setVisibility(View.INVISIBLE);
			nameView.setVisibility(View.GONE);
		} else {
			titleView.setText((CharSequence) categoryNames.get(0));
		}

		this.leftButton.setOnClickListener(this.clickListener);
		this.rightButton.setOnClickListener(this.clickListener);
	}

	private void initPager() {
		fragments = new ArrayList();
		for (int i = 0; i < tabViews.size(); i++) {
			Bundle args = new Bundle();
			args.putInt("cateId", cateId);
			// Each page gets its tab number as text, "1" to "3" for three tabs, along with the
			// category id, mode and disease data.
			args.putString("type", (i + 1) + "");
			args.putInt("from", fromSource);
			args.putParcelable("disease_data", diseaseData);
			CustomizedFoodFragment pno = new CustomizedFoodFragment();
			pno.setArguments(args);
			fragments.add(pno);
		}
		CustomizedFoodPagerAdapter adapter = new CustomizedFoodPagerAdapter(this,
				getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		adapter.setFragments(fragments);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		pager.setCurrentItem(0);
		// Keeps every other page alive so switching tabs does not rebuild fragments; three tabs
		// give a limit of 2.
		pager.setOffscreenPageLimit(tabTitles.length - 1);
		pager.setCurrentItem(0);
	}

	private void initPopup() {
		View view = getLayoutInflater().inflate(R.layout.popup_customized,
				null);
		ListView listView = (ListView) view.findViewById(R.id.listView_content);
		TextView goneDetailText = (TextView) view
				.findViewById(R.id.textView_content);
		goneDetailText.setText(getResources().getString(
				R.string.customizedfood_typelength));
		String json = ClientUtils.readAssetText("food_list.json", this);
		List results = ResponseParser.parseFoodCategories(json, null);
		for (int i = 0; i < results.size(); i++) {
			categoryNames.add(((MedicalRecord) results.get(i)).getDepartment());
		}
		// Inserting "全部" at position 0 shifts every parsed category down one place in the
		// dropdown.
		categoryNames.add(0, "全部");

		typeAdapter.setItems(categoryNames);
		typeAdapter.setShowIcons(true);
		listView.setAdapter(typeAdapter);
		// cateId 0 selects the first entry; the loop below then selects any entry whose hospital
		// name equals cateId as text, e.g. cateId 5 matching results index 2 selects position 3,
		// and a later match overrides an earlier one.
		if (cateId == 0)
			typeAdapter.setSelectedPosition(0);

		for (int i = 0; i < results.size(); i++) {
			if (((MedicalRecord) results.get(i)).getHospitalName().equals(cateId
					+ ""))
				typeAdapter.setSelectedPosition(i + 1);
		}
		// The popup is focusable and sized to its content; with outside touches enabled and a
		// background drawable set, a touch outside it dismisses it.
		categoryPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		categoryPopup
				.setOnDismissListener(new CustomizedFoodListDismissListener(
						this));
		categoryPopup.setOutsideTouchable(true);
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		categoryPopup.update();
		listView.setOnItemClickListener(new FoodTypeItemClickListener(this,
				results));
	}

	final void showCategoryPopup() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.arrowup_foodtype);
		drawable.setBounds(0, 0, 0, 0);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
		// The arrow is switched to point up before the dropdown opens below the title, shifted 10
		// pixels left.
		this.categoryPopup.showAsDropDown(this.titleView, -10, 0);
	}

	private void initTabs() {
		for (int i = 0; i < tabTitles.length; i++) {
			RelativeLayout container = new RelativeLayout(this);
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			currentTab = new TextView(this);
			currentTab.setText(tabTitles[i]);
			currentTab.setTextColor(getResources().getColorStateList(
					R.color.food_title_color));
			if (selectedTab == i)
				currentTab.setSelected(true);
			tabViews.add(currentTab);
			container.addView(currentTab, containerParams);
			// Each tab cell is screenWidth / 3 wide, rounded, and 50 pixels high, e.g. 360 on a
			// 1080-pixel screen.
			tabContainer
					.addView(
							container,
							(int) (screenWidth / 3 + 0.5f), 50);
			container.setOnClickListener(this);
			// The tag holds the tab index, which onClick reads to choose the pager page.
			container.setTag(i);
		}
	}

	@Override
	public void onResult(String curCall, boolean isSuccess, int requestId) {
	}

	protected void onSetup() {
		// Finishes this screen before handing on to the base class's onSetup.
		finish();
		super.onSetup();
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in initTabs, unboxed here to the page index.
		pager.setCurrentItem((int) v.getTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customizedfood);

		diseaseData = (DiseaseData) getIntent().getParcelableExtra(
				"disease_data");
		// A missing extra falls back to an empty DiseaseData, so initTitleBar and the fragments
		// always get an object.
		if (diseaseData == null)
			diseaseData = new DiseaseData();
		// Created before initViews because initPopup fills this adapter and attaches it to the
		// list.
		typeAdapter = new DropdownAdapter(this);
		cateId = getIntent().getIntExtra("cateId", 0);
		fromSource = getIntent().getIntExtra("from", 0);

		if (fromSource == 0) {
			// 用户详细信息
			PersonInfo personInfo = new PersonInfo(this,
					getIntent().getStringExtra("family_member_id"));

			String disease = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsDisease());
			String physical = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsHealth());
			String constitution = ClientUtils.joinDiseaseNames(personInfo
					.getCustomizedOptionsElements());

			int count = 0;
			count = count + disease.length() + physical.length();
			count = count + constitution.length();

			if (count <= 0) {
				tabTitles = new String[] { "" };
			}
		}

		initViews();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomizedFoodListActivity");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomizedFoodListActivity");
		MobclickAgent.onResume(this);

		if (this.showTipOnResume) {
			// Cleared before the login check, so the tip is tried only once each time the flag is
			// set.
			this.showTipOnResume = false;
			// The popup is anchored to rightButton, so the button's view must already be attached
			// when this runs. It needs a user who has since logged in.
			if (ClientUtils.isLogin(this)) {
				this.foodTipPopup = new CustomizeDiseasePopup(this, diseaseData);
				foodTipPopup.showAsDropDown(rightButton, -10, -10);
			}
		}
	}
}
