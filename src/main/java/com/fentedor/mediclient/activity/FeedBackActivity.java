/*
 * Lets the user type feedback and post it to the server. The right title button is shown as the
 * submit button and starts disabled when the trimmed text is empty; after that,
 * FeedBackTextWatcher is attached to the input. submitFeedback shows a loading dialog and sends
 * the trimmed message with the client JSON through RequestManager, and the reply goes to
 * FeedBackResultCallback. showLoading and hideLoading share the one loadingDialog field.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseSwipeBackActivity {

	/**
	 * 反馈界面 , 用文本编辑栏发送到服务器
	 */

	private LoadingDialog loadingDialog;
	private ImageView backButton;
	private TextView titleView;
	EditText messageInput;
	Button submitButton;

	private OnClickListener clickListener = new FeedBackClickListener(this);

	private void initViews() {
		// Must run before the empty check below, because that check disables the submitButton
		// found here.
		bindViews();

		messageInput = (EditText) findViewById(R.id.editText_feedbak_msg);
		// The text is trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
			submitButton.setEnabled(false);
		}
		addTextWatcher();
		
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText(R.string.feedback_title);
		submitButton = (Button) findViewById(R.id.button_title_right);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(clickListener);
	}

	final void submitFeedback() {
		showLoading();
		String strMessage = messageInput.getText().toString().trim();
		RequestParams httpParams = new RequestParams();
		httpParams.put("v2", ClientUtils.getClientJson(FeedBackActivity.this));
		httpParams.put("content", strMessage);
		httpParams.put("type", "2");
		// The activity and a FeedBackResultCallback are passed to the request; the returned value
		// is checked only against -1.
		int r = RequestManager.getInstance().request(this,
				"http://m.clinic.example/mobile/feedback/add", httpParams,
				new FeedBackResultCallback(this));
		// On a -1 return the dialog is hidden at once; any other value leaves it showing.
		if (r == -1) {
			hideLoading();
		}
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Plays the slide animation on exit; super still receives the key afterwards.
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can return null when no view has focus, in which case the
		// keyboard is left alone.
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		MobclickAgent.onPageEnd("FeedBackActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedBackActivity");
		MobclickAgent.onResume(this);
	}

	private void addTextWatcher() {
		messageInput.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Reuses the dialog while it exists; after hideLoading clears it, the next call builds a new
	 * one and sets its message again.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("正在提交");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			// Nulling the reference after dismiss is what makes showLoading create a fresh dialog
			// next time.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
