/*
 * Lets the user report a corrected hospital name. The NearHospitalData from the launching intent
 * prefills the name field, and the edited name is posted as a type 1 correction to the
 * hospital_recovery endpoint. onCreate loads the record before initContentViews sets up the title
 * bar, the name and contact fields with their clear buttons, and the text watchers. The submit
 * button runs submit, which checks a contact number and passes the request to RequestManager with
 * this activity as callback. onResult closes the loading dialog, then finishes on success or shows
 * the server's messages.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.InputValidator;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.TipDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改医院信息
 * 
 */
public class NearHospitalModifyNameActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	/**
	 * nameEdit holds the corrected name sent as 'content'. contactWayEdit holds the reporter's
	 * number, sent as 'concat' unless the logged-in username is a mobile number.
	 */
	EditText nameEdit,contactWayEdit;
	/**
	 * Clear buttons for the two fields. Each is visible at setup only while its field has
	 * non-blank text, and onClick empties the matching field.
	 */
	ImageView modifyDeleteButton,contactWayDeleteButton;
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageButton leftButton;
	private Button rightButton;
	private LinearLayout contactLayout;
	/**
	 * Holds the id RequestManager returns for the latest submit; a value of -1 is treated as a
	 * request that was not started.
	 */
	private int requestId = 0;
	/**
	 * Created lazily by showLoading and set back to null by dismissLoading, so each submit after a
	 * close gets a new dialog.
	 */
	private LoadingDialog loadingDialog;
	NearHospitalData hospitalData = new NearHospitalData();

	/**
	 * Sets both the enabled state and the text color of the title-bar submit button; rightButton
	 * must already be assigned by initTitleBar.
	 */
	final void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			rightButton.setTextColor(getResources().getColor(
					R.drawable.selector_textcolor_deepgraypink));
			rightButton.setEnabled(true);
		} else {
			rightButton.setTextColor(getResources().getColor(R.color.gray));
			rightButton.setEnabled(false);
		}
	}

	private void initContentViews() {

		// Must run first, because rightButton is used below when the name is blank or unchanged.
		initTitleBar();
		// 内容
		nameEdit = (EditText) findViewById(R.id.editText_modify);
		modifyDeleteButton = (ImageView) findViewById(R.id.imageButton_modifydelete);
		modifyDeleteButton.setOnClickListener(this);
		nameEdit.setText(hospitalData.getHospitalName());
		// A blank prefilled name hides the clear button and disables submit directly, with the
		// same effect as setSubmitEnabled(false).
		if (nameEdit.getText().toString().trim().length() > 0) {
			modifyDeleteButton.setVisibility(View.VISIBLE);
		} else {
			modifyDeleteButton.setVisibility(View.GONE);
			rightButton.setTextColor(getResources().getColor(R.color.gray));
			rightButton.setEnabled(false);
		}
		
		// Submit also starts disabled when the trimmed name equals the stored name. For a stored
		// 'City Hospital ' the trimmed text 'City Hospital' differs, so this check leaves the
		// button as it was.
		if(nameEdit.getText().toString().trim().equals(hospitalData.getHospitalName())){
			setSubmitEnabled(false);
		}
		
		// 联系方式
		contactWayEdit = (EditText) findViewById(R.id.editText_contactway);
		contactWayDeleteButton = (ImageView) findViewById(R.id.imageButton_contactwaydelete);
		contactWayDeleteButton.setOnClickListener(this);
		if (contactWayEdit.getText().toString().trim().length() > 0) {
			contactWayDeleteButton.setVisibility(View.VISIBLE);
		} else {
			contactWayDeleteButton.setVisibility(View.GONE);
		}

		addTextWatchers();
		contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
		// Net effect: the contact section is visible unless the user is logged in with a
		// mobile-number username, in which case it is INVISIBLE but keeps its space; submit uses
		// the same rule for 'concat'.
		if (!ClientUtils.isLogin(NearHospitalModifyNameActivity.this)) {
			contactLayout.setVisibility(View.VISIBLE);
		} else {
			contactLayout.setVisibility(View.VISIBLE);
			if (InputValidator
					.isMobileNumber(ClientUtils.getUsername(this))) {
				contactLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initTitleBar() {
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.textView_title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_left);
		rightButton = (Button) findViewById(R.id.imageButton_right);

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);

		leftButton.setImageResource(R.drawable.button_back);
		rightButton.setText("提交");

		titleLayout.setBackgroundResource(R.color.trans);
		titleView.setTextColor(getResources().getColor(R.color.text_deepgray));
		titleView.setText("医院名称纠错");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void submit() {
		// 请求对象
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		// 构造地址
		StringBuilder urlBuilder = new StringBuilder("https://m.healthapp.example");
		urlBuilder
				.append("/mobile/v3/my_doctor/hospital_recovery/post");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Type 1 marks a name correction, while the info and phone screens send 4 and 2.
		params.put("type", 1+ "");
		params.put("hospitalId", hospitalData.getCity());
		params.put("content", nameEdit.getText().toString().trim());
		// The contact number is read here, and the login check below decides whether it is sent
		// and validated.
		String contactWay= contactWayEdit.getText().toString().trim();
		// Guests must give a contact number that passes isMobileNumber or isPhoneNumber. Otherwise
		// a tip dialog is shown and submit returns before the loading dialog or any request.
		if (!ClientUtils.isLogin(NearHospitalModifyNameActivity.this)) {
				params.put("concat", contactWay);
				if (InputValidator.isMobileNumber(contactWay)) {
				} else if (InputValidator.isPhoneNumber(contactWay)) {
				} else {
					new TipDialog().show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
					return;
				}
		} else {
			// 已登录
			params.put("v2",ClientUtils.getClientJson(NearHospitalModifyNameActivity.this));
			if (InputValidator.isMobileNumber(ClientUtils.getUsername(this))) {
				params.put("concat", ClientUtils.getUsername(this));
			}else{
				params.put("concat", contactWay);
				if (InputValidator.isMobileNumber(contactWay)) {
				} else if (InputValidator.isPhoneNumber(contactWay)) {
				} else {
					new TipDialog().show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
					return;
				}
			}
		}

		// Full URL with query string, used only for noopStringPair; the request takes the base URL
		// and params separately.
		String content = urlBuilder.toString() + "?" + params.toString();
		ClientUtils.noopStringPair("NearHospitalModifyNameActivity",content);
		// Shown before the request is issued so that onResult can close it when the result
		// arrives.
		showLoading();
		requestId = RequestManager.getInstance().request(this,
				urlBuilder.toString(), params, this);
		// A -1 id is treated as a request that was not started, so the dialog is closed here
		// rather than left to onResult.
		if (requestId == -1) {
			dismissLoading();
		}
	}

	private void addTextWatchers() {
		// NameTextWatcher receives the activity, while ContactTextWatcher receives the contact
		// field and its clear button.
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		contactWayEdit.addTextChangedListener(new ContactTextWatcher(contactWayEdit, contactWayDeleteButton));
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(getResources().getString(R.string.nearhospitalmodifytips_send));
		}
		loadingDialog.show();
	}

	private void dismissLoading() {
		// The null check lets onResult and the -1 path both call this; nulling the field makes the
		// next showLoading create a fresh dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {
		// success is the transport outcome, and ResponseParser.isSuccess then judges the body. A
		// delivered error response shows its messages and keeps the form open for another try.
		if (success) {
			ClientUtils.noopStringPair("NearHospitalModifyNameActivity", "content="+ content);
			dismissLoading();
			if (ResponseParser.isSuccess(content)) {
				finish();
			} else {
				//提示后台返回错误
				ClientUtils.showResponseMessages(this,content);
			}
		} else {
			// On transport failure only the dialog is closed, leaving the user's input in place.
			ClientUtils.noopStringPairInt("NearHospitalModifyNameActivity", "content="+ content,4);
			dismissLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			finish();
			break;
		case R.id.imageButton_modifydelete:
			// setText fires the TextWatchers attached to nameEdit, just as typing would.
			nameEdit.setText("");
			break;
		case R.id.imageButton_contactwaydelete:
			contactWayEdit.setText("");
			break;
		case R.id.imageButton_right:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearhospitalmodify_name);
		MediClientAppliction.getInstance().addActivity(this);

		// The launching intent must carry a NearHospitalData under 'mapdata'. getParcelableExtra
		// returns null when it is absent, and initContentViews reads the name immediately.
		hospitalData = (NearHospitalData) this.getIntent()
				.getParcelableExtra("mapdata");
		initContentViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
		// Skipped when no view holds focus, because getCurrentFocus() returns null.
		View focusView = this.getCurrentFocus();
		if (focusView != null) {
			manager.hideSoftInputFromWindow(focusView
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// onPageEnd and onPause pair with onPageStart and onResume in onResume, so analytics time
		// this page.
		MobclickAgent.onPageEnd("NearHospitalModifyNameActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NearHospitalModifyNameActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

}
