/*
 * Shows a scrollable page with two entries: a physical test screen and a food screen. Both entries
 * share one FindClickListener. The title bar shows only a title, with the back image and right
 * button hidden. The fragment reports page start and end to the analytics library and makes no
 * requests, so onResult is empty.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.view.CustomScrollView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment {

	private View rootView;
	private CustomScrollView scrollView;
	private Button rightButton;
	private TextView titleText;
	private ImageView backImage;
	private LinearLayout physicalTestLayout;
	/**
	 * Package-private and reused by FindClickListener for every launch. It is created in initViews
	 * before any entry can be clicked.
	 */
	Intent intent;
	private LinearLayout foodLayout;

	/**
	 * Built when the fragment is constructed, so it already exists when initViews attaches it to
	 * the entries.
	 */
	private View.OnClickListener clickListener = new FindClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpage_find, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		scrollView = (CustomScrollView) rootView.findViewById(R.id.abScrollView1);
		// Turns off the over-scroll effect on the scroll view.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		initTitleBar();
		intent = new Intent();
		physicalTestLayout = (LinearLayout) rootView.findViewById(R.id.find_physical_test);
		physicalTestLayout.setOnClickListener(clickListener);
		foodLayout = (LinearLayout) rootView.findViewById(R.id.find_food);
		foodLayout.setOnClickListener(clickListener);
	}

	private void initTitleBar() {
		titleText = (TextView) rootView.findViewById(R.id.textView_title);
		titleText.setText(R.string.find_title);
		backImage = (ImageView) rootView.findViewById(R.id.imageView_back);
		// INVISIBLE rather than GONE keeps the space of the hidden views, so the title does not
		// shift.
		backImage.setVisibility(View.INVISIBLE);
		rightButton = (Button) rootView.findViewById(R.id.button_title_right);
		rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PageFindFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PageFindFragment");
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {
		
	}
}
