/*
 * Shows the service-team screen. Its only wired control is a back button, whose listener is a
 * ServiceTeamClickListener. The back key closes the screen through closeActivity with a slide
 * animation, and pause and resume report page tracking by name.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class ServiceTeamActivity extends BaseSwipeBackActivity {
	
	private ImageButton backButton;
	
	private void initData() {
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageView_title_back);
		backButton.setOnClickListener(backClickListener);
	}
	
	/**
	 * Built in a field initializer, so it is ready when onCreate runs initViews.
	 */
	private View.OnClickListener backClickListener = new ServiceTeamClickListener(this);
	
	final void closeActivity(){
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * This screen sends no requests, so there is nothing to handle.
	 */
	@Override
	public void onResult(String result, boolean isSuccess, int requestCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_team);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The key is still passed on to the superclass after closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceTeamActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("ServiceTeamActivity");
		MobclickAgent.onResume(this);
	}

}
