/*
 * First registration step: collects a phone number and a password, checks them locally, then posts
 * them to the step-one endpoint. The next button starts disabled when either field is empty at
 * creation. Two watcher objects, each given the activity, are attached after that initial state is
 * set. The response goes to RegisterPhoneCheckCallback together with the phone number, and
 * hideLoading is package-visible so such helpers can dismiss the dialog. A broadcast receiver
 * listens for action "regsiter1" from initViews until onDestroy.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.InputValidator;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册
 *	第一步，填写用户名和密码
 */
public class RegSiterOneActivity extends BaseSwipeBackActivity implements
		View.OnClickListener  {

	private TextView titleTextView;
	private ImageView backImageView;
	/**
	 * One Intent is reused to open ServiceTremsActivity.
	 */
	Intent intent;
	
	EditText usernameEditText,passwordEditText;
	Button nextButton;
	private TextView serviceTextView;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * RequestManager returns -1 when no request was sent, which the submit path checks.
	 */
	private int requestId = 0;
	
	@Override
	public void onResult(String result, boolean isSuccess, int requestId) {
	}

	/**
	 * Created with the activity, registered in initViews and unregistered in onDestroy, so each
	 * instance adds and removes its own receiver.
	 */
	private BroadcastReceiver finishReceiver = new FinishOnRegisterReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regsiter_step_one);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		intent = new Intent();
		nextButton = (Button)findViewById(R.id.button_regsiter_next);
		nextButton.setOnClickListener(this);
		
		serviceTextView = (TextView)findViewById(R.id.regsiter_textview_service);
		serviceTextView.setOnClickListener(this);
		serviceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		usernameEditText = (EditText)findViewById(R.id.regsiter_edittext_username);
		passwordEditText = (EditText)findViewById(R.id.regsiter_edittext_password);
		// Either branch disables the button, so it is disabled when the username is empty, or
		// otherwise when the password is empty. This check runs once, at creation.
		if(TextUtils.isEmpty(usernameEditText.getText().toString().trim())){
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.login_gray_normal);
		}else if(TextUtils.isEmpty(passwordEditText.getText().toString().trim())){
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.login_gray_normal);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("regsiter1");
		registerReceiver(finishReceiver, intentFilter);
		
		// Watchers are attached after the initial button state, so later text changes take over.
		bindTextWatchers();
	}

	private void initTitleBar() {
		titleTextView = (TextView) findViewById(R.id.textView_title);
		titleTextView.setText(getResources().getString(R.string.regsiter_name));
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(this);
	}

	//提交用户名和密码
	private void submitRegistration() {
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		// The phone number is checked first, and only the first failure is shown. For example, a
		// bad phone number and a bad password together show only "手机号格式错误".
		if (!InputValidator.isMobileNumber(username)) {
			ClientUtils.showWarningDialog("手机号格式错误", this);
			return;
		}
		if(!InputValidator.isValidPassword(password)){
			ClientUtils.showWarningDialog("密码格式错误", this);
			return;
		}
		// The dialog is shown before the request. If the request returns -1 it is hidden at once;
		// otherwise it stays until hideLoading is called.
		showLoading();
		RequestParams httpParams = new RequestParams();
		httpParams.put("phone", username);
		httpParams.put("pwd", password);
		requestId = RequestManager.getInstance().request(RegSiterOneActivity.this,
				"http://m.health-portal.example/mobile/v2/public_member/regist_step1", httpParams,
				new RegisterPhoneCheckCallback(this,username));
		if (requestId == -1) {
			hideLoading();
		}
	}

	private void bindTextWatchers() {
		usernameEditText.addTextChangedListener(new RegisterOneFieldWatcher(this));
		passwordEditText.addTextChangedListener(new RegisterOneFormWatcher(this));
	}

	private void showLoading() {
		// Created lazily. Because hideLoading nulls the field, each show after a hide builds a new
		// dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void exitActivity() {
		finish();
		// Uses push_down animations, unlike the push_right exit of step two.
		overridePendingTransition(R.anim.push_down_in,
				R.anim.push_down_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_regsiter_next:
			submitRegistration();
			break;
		case R.id.regsiter_textview_service:
			intent.setClass(RegSiterOneActivity.this, ServiceTremsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.imageView_back:
			exitActivity();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the physical test screen, the key is not consumed: exitActivity runs and the
			// event still goes on to the default handling.
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("RegSiterOneActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegSiterOneActivity");
		MobclickAgent.onResume(this);
	}

}
