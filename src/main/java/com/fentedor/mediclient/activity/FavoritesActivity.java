/*
 * Builds a screen with two fixed tabs from tabNames, each backed by a FavoritesFragment in a
 * ViewPager. Tapping a tab header moves the pager through onClick, while the back and customize
 * buttons are handled by FavoritesClickListener. initViews reads the screen width and the
 * "current" extra, then must call initTabs before initPager, because the pager creates one
 * fragment for each header already built. The tabViews list and selectedIndex are shared between
 * building the headers and setSelectedTab, which moves the selected state. On back,
 * finishWithResult hands the "current" value back to the caller with RESULT_OK.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.fragment.FavoritesFragment;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.CustomizeDiseasePopup;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavoritesActivity extends BaseSwipeBackActivity implements
		OnClickListener {

	private int screenWidth;
	int tabWidth;
	private int currentIndex = 0;
	private TextView tabTitle;
	ImageButton customizedButton;
	HorizontalScrollView scrollView;
	private ImageButton backButton;
	ViewPager pager;
	private LinearLayout contentLayout;
	private int selectedIndex = 0;
	/**
	 * Holds the TextView of each tab header in tab order, so index i here matches tag i on its
	 * layout and page i of the pager.
	 */
	private ArrayList tabViews = new ArrayList();
	CustomizeDiseasePopup popupWindow;
	private ArrayList fragments;
	private OnClickListener clickListener = new FavoritesClickListener(this);
	private String[] tabNames = { "食物", "社区医院" };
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
	 * Marks only the header at index as selected and records the index; tabTitle is reused as the
	 * loop cursor, so it ends up pointing at the last header. An index outside 0..size-1 leaves
	 * every header unselected.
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
		screenWidth = dm.widthPixels;
		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		contentLayout = (LinearLayout) findViewById(R.id.hsv_content);
		// Rounded quarter of the screen width: 1080 px gives 270 + 0.5 = 270.5, which the cast
		// turns into 270.
		tabWidth = (int) (screenWidth / 4.0 + 0.5);
		pager = (ViewPager) findViewById(R.id.pager);
		// 返回
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);
		// Defaults to 0 when the launching intent has no "current" extra; the value is only passed
		// back in finishWithResult.
		currentIndex = getIntent().getIntExtra("current", 0);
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
			// tabViews was filled from tabNames in initTabs, so i always stays within the array.
			bundle.putString("Key", tabNames[i]);
			FavoritesFragment fragment = new FavoritesFragment();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		FavoritesPagerAdapter adapter = new FavoritesPagerAdapter(this,
				this.getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		adapter.setFragments(fragments);
		pager.setOnPageChangeListener(new FavoritesPageChangeListener(this));
		// With two tabs this is 1, so both pages stay loaded once created and swiping between them
		// does not recreate the other fragment.
		pager.setOffscreenPageLimit(tabViews.size() - 1);
		pager.setCurrentItem(0);
	}

	private void initTabs() {
		for (int i = 0; i < tabNames.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			tabTitle = new TextView(this);
			tabTitle.setText(tabNames[i]);
			tabTitle.setTextSize(18);
			tabTitle.setTextColor(getResources().getColorStateList(
					R.color.food_title_color));
			if (selectedIndex == i) {
				tabTitle.setSelected(true);
			}
			tabViews.add(tabTitle);
			layout.addView(tabTitle, lp);
			// screenWidth / 2 is integer division, so 1081 px gives 540 and the added 0.5 is
			// dropped by the cast; each header is half the screen wide, so the two headers fill
			// the row.
			contentLayout.addView(layout,
					(int) (screenWidth / 2 + 0.5), LayoutParams.MATCH_PARENT);
			layout.setOnClickListener(this);
			// The boxed index stored here is what onClick reads back to pick the page.
			layout.setTag(i);
		}
	}

	// 保存current值后关闭activity
	final void finishWithResult() {
		Intent intent = new Intent();
		// The extra carries the value read from the launching intent, or 0 if it had none.
		intent.putExtra("current", currentIndex);
		setResult(Activity.RESULT_OK, intent);
		finish();
		// Called right after finish so this exit plays the slide-right animation.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {
	}

	@Override
	public void onClick(View v) {
		// Only the header layouts register this activity as their listener, so the tag is always
		// the Integer index set in initTabs.
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before super handles the key, so the caller receives the "current"
			// value.
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FavoritesActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FavoritesActivity");
		MobclickAgent.onResume(this);
		// A popup requested while the screen was not resumed is shown once here if the user has
		// since logged in, then the flag is cleared.
		if (pendingPopup) {
			// Cleared before the login check, so a request made while logged out is dropped
			// instead of waiting for a later resume.
			pendingPopup = false;
			if (ClientUtils.isLogin(this))
				popupWindow.showAtLocation(customizedButton, Gravity.CENTER, 0, 0);
		}
	}

}
