/*
 * Shows the service agreement page in a WebView under a back button. onCreate sets the layout
 * before building the views. The progress bar is looked up before the WebView is set up, because
 * LoadingWebViewClient receives it at construction. Back clicks go through
 * ServiceTermsClickListener and the hardware back key goes through onKeyDown; both reach
 * closeActivity, which finishes with a slide-right animation. Analytics page tracking is paired
 * between onResume and onPause.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentedor.mediclient.view.LoadingWebViewClient;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class ServiceTremsActivity extends BaseSwipeBackActivity { 
	
	private WebView webView;
	private ImageView backButton;
	
	private View.OnClickListener backListener = new ServiceTermsClickListener(this);
	
	ProgressBar progressBar;
	private void initViews(){
		initBackButton();
		progressBar = (ProgressBar) findViewById(R.id.mProgress);
		initWebView();
	}
	private void initBackButton(){
		backButton =(ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(backListener);
	}
	
	private void initWebView(){
		webView = (WebView) findViewById(R.id.service_trems_webView);
		webView.setWebViewClient(new LoadingWebViewClient(progressBar));
		webView.setWebChromeClient(new ServiceTermsChromeClient(this));
		// The page is fetched from a fixed remote address, so it needs network access; load
		// progress is reported through the two clients set just above.
		webView.loadUrl("http://www.healthapp.example/agreement.html");
	}
	final void closeActivity(){
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	public void onResult(String response, boolean success, int requestCode) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_trems);
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceTremsActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ServiceTremsActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
}
