/*
 * Lets the user report a correction to a hospital's information. The NearHospitalData from the
 * launching intent prefills one editable field from its phone value, and the edited text is posted
 * as a type 4 correction to the hospital_recovery endpoint. onCreate loads the record before
 * initContentViews sets up the title bar, the fields and the text watchers. The submit button runs
 * submit, which checks a contact number and hands the request to RequestManager with this activity
 * as callback. onResult closes the loading dialog, then either finishes the screen or shows the
 * server's messages.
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
public class NearHospitalModifyInfoActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	/**
	 * contentEdit holds the corrected text sent as 'content'. contactWayEdit holds the reporter's
	 * number, sent as 'concat' unless the logged-in username is itself a mobile number.
	 */
	EditText contentEdit,contactWayEdit;
	ImageView contactWayDeleteButton;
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
	 * close builds a fresh dialog.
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

		// Must run first, because the setSubmitEnabled call below uses rightButton, which
		// initTitleBar assigns.
		initTitleBar();
		// 内容
		contentEdit = (EditText) findViewById(R.id.editText_modify);
		contentEdit.setText(hospitalData.getPhone());
		// Submit starts disabled when the prefilled text is blank or, after trimming, still equals
		// the stored phone. For example, a stored ' 123' trims to '123', which differs, so this
		// check leaves the button enabled.
		if (contentEdit.getText().toString().trim().length() <= 0 || contentEdit.getText().toString().trim().equals(hospitalData.getPhone())) {
			setSubmitEnabled(false);
		}

		// 联系方式
		contactWayEdit = (EditText) findViewById(R.id.editText_contactway);
		contactWayDeleteButton = (ImageView) findViewById(R.id.imageButton_contactwaydelete);
		contactWayDeleteButton.setOnClickListener(this);
		// The clear button is shown only when the contact field already has non-blank text at
		// setup.
		if (contactWayEdit.getText().toString().trim().length() > 0) {
			contactWayDeleteButton.setVisibility(View.VISIBLE);
		} else {
			contactWayDeleteButton.setVisibility(View.GONE);
		}

		addTextWatchers();
		contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
		// Net effect: the contact section is visible unless the user is logged in with a
		// mobile-number username, in which case it is INVISIBLE but still takes its space; submit
		// uses the same rule to choose the 'concat' value.
		if (!ClientUtils.isLogin(NearHospitalModifyInfoActivity.this)) {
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
		titleView.setText("医院信息纠错");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Correction kind sent as 'type'. It is 4 here, 1 in the name screen and 2 in the phone
		// screen.
		int type = 4;
		String contactWay= contactWayEdit.getText().toString().trim();
		// 请求对象
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
		// 构造地址
		StringBuilder urlBuilder = new StringBuilder("https://m.healthapp.example");
		urlBuilder
				.append("/mobile/v3/my_doctor/hospital_recovery/post");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("type", type + "");
		params.put("hospitalId", hospitalData.getCity());
		params.put("content", contentEdit.getText().toString().trim());
		// Guests must give a contact number. It is sent as 'concat' and must pass isMobileNumber
		// or isPhoneNumber; otherwise a tip dialog is shown and submit returns before any request
		// is made.
		if (!ClientUtils.isLogin(NearHospitalModifyInfoActivity.this)) {
				params.put("concat", contactWay);
				if (InputValidator.isMobileNumber(contactWay)) {
				} else if (InputValidator.isPhoneNumber(contactWay)) {
				} else {
					new TipDialog().show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
					return;
				}
		} else {
			// 已登录
			params.put("v2",ClientUtils.getClientJson(NearHospitalModifyInfoActivity.this));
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

		// Full URL with query string, built only to pass to noopStringPair; the request itself
		// takes urlBuilder and params separately.
		String content = urlBuilder.toString() + "?" + params.toString();
		ClientUtils.noopStringPair("NearHospitalModifyInfoActivity",content);
		// Shown before the request is issued; onResult closes it when a result arrives.
		showLoading();
		requestId = RequestManager.getInstance().request(this,
				urlBuilder.toString(), params, this);
		// A -1 id is treated as a request that was not started, so the dialog is closed here
		// instead of waiting for onResult.
		if (requestId == -1) {
			dismissLoading();
		}
	}

	private void addTextWatchers() {
		contentEdit.addTextChangedListener(new InfoTextWatcher(this));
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
		// The null check makes repeated calls harmless, and nulling the field makes the next
		// showLoading create a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {
		// success reports the transport outcome, and ResponseParser.isSuccess then checks the
		// body. A delivered error response therefore keeps the form open and shows its messages.
		if (success) {
			ClientUtils.noopStringPair("NearHospitalModifyInfoActivity", "content="+ content);
			dismissLoading();
			if (ResponseParser.isSuccess(content)) {
				finish();
			} else {
				//提示后台返回错误
				ClientUtils.showResponseMessages(this,content);
			}
		} else {
			// On transport failure only the dialog is closed, and the user stays on the form and
			// can submit again.
			ClientUtils.noopStringPairInt("NearHospitalModifyInfoActivity", "content="+ content,4);
			dismissLoading();		
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			finish();
			break;
		case R.id.imageButton_right:
			submit();
			break;
		case R.id.imageButton_modifydelete:
			contentEdit.setText("");
			break;
		case R.id.imageButton_contactwaydelete:
			contactWayEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearhospitalmodify_info);
		MediClientAppliction.getInstance().addActivity(this);

		// The launching intent must carry a NearHospitalData under 'mapdata'. getParcelableExtra
		// returns null when the extra is absent, and initContentViews reads the record straight
		// away.
		hospitalData = (NearHospitalData) this.getIntent()
					.getParcelableExtra("mapdata");
		initContentViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
		// getCurrentFocus() returns null when no view has focus, so the keyboard is hidden only when one does.
		View focus = this.getCurrentFocus();
		if (focus != null) {
			manager.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// onPageEnd and onPause pair with onPageStart and onResume in onResume, so the analytics
		// library measures time spent on this page.
		MobclickAgent.onPageEnd("NearHospitalModifyInfoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NearHospitalModifyInfoActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

}
