/*
 * Lets the user report corrected hospital phone numbers. The NearHospitalData from the launching
 * intent supplies a comma-separated string, read through getIntroduction, which is split into one
 * editable row per number in a ListView backed by PhoneEditAdapter. On submit every row must pass
 * the mobile or landline check. The rows are then joined and posted as a type 2 correction to the
 * hospital_recovery endpoint, with RequestManager calling back this activity. onResult closes the
 * loading dialog, then finishes on success or shows the server's messages.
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
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.PhoneEditAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 修改医院信息
 * 
 */
public class NearHospitalModifyPhoneActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {

	EditText contactWayEdit;
	ImageView contactWayDeleteButton;
	private LinearLayout titleLayout;
	private ListView phoneListView;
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
	 * Created lazily by showLoading and set back to null by dismissLoading, so a later submit
	 * builds a new dialog.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Filled from the split string and handed to the adapter; submit reads the numbers back
	 * through phoneAdapter.getPhones().
	 */
	private List phoneList = new ArrayList();
	private PhoneEditAdapter phoneAdapter ;
	private NearHospitalData hospitalData = new NearHospitalData();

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

		// Runs before the list and fields are set up so that the title-bar buttons and listeners
		// exist first.
		initTitleBar();
		// 内容
		String[] str = hospitalData.getIntroduction().split(",");
		for(int j = 0; j < str.length; j++){
			phoneList.add(str[j]);
		}
		// The adapter gets the phone list and a PhoneEditListener bound to this activity before it
		// is attached to the ListView.
		phoneAdapter = new PhoneEditAdapter(this);
		phoneAdapter.setPhones(phoneList);
		phoneAdapter.setEditListener(new PhoneEditListener(this));
		phoneListView = (ListView)findViewById(R.id.listView_phone);
		phoneListView.setAdapter(phoneAdapter);
		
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
		// mobile-number username, in which case it is INVISIBLE but still takes space; submit
		// applies the same rule for 'concat'.
		if (!ClientUtils.isLogin(NearHospitalModifyPhoneActivity.this)) {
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
		titleView.setText("医院电话纠错");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Type 2 marks a phone correction, while the name and info screens send 1 and 4.
		int type = 2;
		String contactWay= contactWayEdit.getText().toString().trim();
		String content = "";
		// 所有电话以逗号连接
		for(int i = 0; i < phoneAdapter.getPhones().size(); i++) {
			content = content + ((String)phoneAdapter.getPhones().get(i)) + ",";
		}
		ClientUtils.noopStringPair("NearHospitalModifyPhoneActivity", content);
		// All rows are checked before any request is built. The first row that is neither a mobile
		// nor a phone number shows the tip dialog and stops the submit.
		for(String str: (List<String>) phoneAdapter.getPhones()) {
			if (InputValidator.isMobileNumber(str)) {
			} else if (InputValidator.isPhoneNumber(str)) {
			} else {
				new TipDialog().show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
				return;
			}
		}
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
		params.put("content", content);
		// Guests must also give a contact number that passes the same check, or the tip dialog
		// appears and nothing is sent.
		if (!ClientUtils.isLogin(NearHospitalModifyPhoneActivity.this)) {
				params.put("concat", contactWay);
				if (InputValidator.isMobileNumber(contactWay)) {
				} else if (InputValidator.isPhoneNumber(contactWay)) {
				} else {
					new TipDialog().show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
					return;
				}
		} else {
			// 已登录
			params.put("v2",ClientUtils.getClientJson(NearHospitalModifyPhoneActivity.this));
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

		// content is reused for the full URL with query string passed to noopStringPair; the
		// 'content' parameter already holds the joined numbers.
		content = urlBuilder.toString() + "?" + params.toString();
		ClientUtils.noopStringPair("NearHospitalModifyPhoneActivity",content);
		// Shown before the request is issued so that onResult can close it.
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
		// Only the contact field gets a watcher here; the phone rows are handled by the adapter
		// and its PhoneEditListener.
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
		// The null check lets both the -1 path and onResult call this; nulling the field forces a
		// new dialog on the next showLoading.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {
		// success is the transport outcome, and ResponseParser.isSuccess then checks the body. A
		// delivered error response shows its messages and leaves the edited rows in place.
		if (success) {
			ClientUtils.noopStringPair("NearHospitalModifyPhoneActivity", "content="+ content);
			dismissLoading();
			if (ResponseParser.isSuccess(content)) {
				finish();
			} else {
				//提示后台返回错误
				ClientUtils.showResponseMessages(this,content);
			}
		} else {
			// On transport failure only the dialog is closed, and the user can submit again
			// without re-entering numbers.
			ClientUtils.noopStringPairInt("NearHospitalModifyPhoneActivity", "content="+ content,4);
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
		setContentView(R.layout.activity_nearhospitalmodify_phone);
		MediClientAppliction.getInstance().addActivity(this);

		// The launching intent must carry a NearHospitalData under 'mapdata'. getParcelableExtra
		// returns null when it is absent, and initContentViews splits its string immediately.
		hospitalData = (NearHospitalData) this.getIntent()
					.getParcelableExtra("mapdata");
		initContentViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
		// getCurrentFocus() can be null when nothing is focused, so it is checked first.
		if (this.getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// onPageEnd and onPause pair with onPageStart and onResume in onResume, so analytics
		// measure time on this page.
		MobclickAgent.onPageEnd("NearHospitalModifyPhoneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NearHospitalModifyPhoneActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

}
