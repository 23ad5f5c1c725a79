/*
 * Second registration step: sends the verification code for the phone number passed in the "Phone"
 * extra, and lets the user request the code again. Clicks go through RegisterTwoClickListener,
 * text changes through RegisterCodeWatcher, and responses through RegisterSubmitCallback and
 * RegisterSendCodeCallback. Each of these gets the activity, which is why submitCode, resendCode,
 * hideLoading and exitActivity are package-visible. A ResendCountDownTimer of 60 seconds with
 * 1-second ticks starts when the views are set up.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册
 *	第二步，获取和提交验证码
 */
public class RegSiterTwoActivity extends BaseSwipeBackActivity  {

	private ImageView backImageView;
	Button getCodeButton,finishButton;
	EditText codeEditText;
	private TextView serviceTextView;
	/**
	 * Read from the launching intent's "Phone" extra. It is null if that extra is absent, and it
	 * is sent as the "phone" parameter in both requests.
	 */
	String phone;
	
	private LoadingDialog loadingDialog;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	
	/**
	 * Only resendCode stores its request id here; submitCode checks the returned id inline.
	 */
	private int requestId = 0;
	
	ResendCountDownTimer countDownTimer; 
	/**
	 * Used for later navigation; the local intent in initViews shadows it.
	 */
	Intent intent;
	
	@Override
	public void onResult(String result, boolean isSuccess, int requestId) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regsiter_step_two);
		preferences = getSharedPreferences("MEDICLIENT",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		initViews();
	}

	private void initViews() {
		intent = new Intent();
		codeEditText = (EditText)findViewById(R.id.regsiter_edittext_code);
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(clickListener);
		getCodeButton = (Button)findViewById(R.id.regsiter_step_button_getcode);
		getCodeButton.setOnClickListener(clickListener);
		
		finishButton = (Button)findViewById(R.id.regsiter_button_finish);
		finishButton.setOnClickListener(clickListener);
		
		serviceTextView = (TextView)findViewById(R.id.regsiter_textview_two_service);
		serviceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceTextView.setOnClickListener(clickListener);
		
		// The finish button starts disabled when the code field is empty at creation.
		if(TextUtils.isEmpty(codeEditText.getText().toString().trim())){
			finishButton.setEnabled(false);
			finishButton.setBackgroundResource(R.drawable.login_gray_normal);
		}
		
		// This local variable shadows the field and holds the intent that launched this step.
		Intent intent = getIntent();
		phone = intent.getStringExtra("Phone");
		
		bindCodeWatcher();
		//启动倒计时
		countDownTimer = new ResendCountDownTimer(this, 60 * 1000, 1000);
		countDownTimer.start();
	}
	
	/**
	 * The field initializer runs before onCreate, so the listener already exists when initViews
	 * assigns it to the views.
	 */
	private View.OnClickListener clickListener = new RegisterTwoClickListener(this);

	//提交验证码
	final void submitCode() {
		// The code is only trimmed, not validated, before it is sent.
		String code = codeEditText.getText().toString().trim();
		// Same pattern as step one: the dialog is shown first, and a -1 from request means nothing
		// was sent, so it is hidden at once.
		showLoading();
		RequestParams httpParams = new RequestParams();
		httpParams.put("phone", phone);
		httpParams.put("code", code);
		if (RequestManager.getInstance().request(RegSiterTwoActivity.this, "http://m.health-portal.example/mobile/v2/public_member/regist_step2",
				httpParams, new RegisterSubmitCallback(this)) == -1) {
			hideLoading();
		}
	}

	//重发验证码
	final void resendCode() {
		RequestParams httpParams = new RequestParams();
		httpParams.put("phone", phone);
		// The resend request carries only the phone number.
		showLoading();
		requestId = RequestManager.getInstance().request(RegSiterTwoActivity.this,
				"http://m.health-portal.example/mobile/v2/public_member/refush_regist_code", httpParams,
				new RegisterSendCodeCallback(this));
		if (requestId == -1) {
			hideLoading();
		}
	}

	private void bindCodeWatcher() {
		codeEditText.addTextChangedListener(new RegisterCodeWatcher(this));
	}

	private void showLoading() {
		// Created lazily. Because hideLoading nulls the field, the next show builds a new dialog.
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

	final void exitActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The key is not consumed, so the default back handling still runs after exitActivity.
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume for this page name.
		MobclickAgent.onPageEnd("RegSiterTwoActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegSiterTwoActivity");
		MobclickAgent.onResume(this);
	}

}
