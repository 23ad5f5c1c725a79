/*
 * Lets the user send a correction of a hospital's address, pre-filled from the NearHospitalData in
 * the mapdata extra. initViews fills the address field, sets the delete icons and the submit
 * state, and attaches text watchers. The submit button runs submitAddress, which checks the
 * contact number, shows a loading dialog and posts the correction with this activity as callback.
 * onResult hides the dialog and closes the screen when the server accepts the correction, and
 * otherwise shows the server's messages.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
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

public class NearHospitalModifyAddressActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	
	/**
	 * Replaced in onCreate by the mapdata extra before initViews reads it.
	 */
	NearHospitalData hospitalData = new NearHospitalData();
	ImageView deleteNameButton;
	ImageView deleteContactButton;
	EditText addressInput;
	EditText contactInput;
	private LinearLayout titleLayout;
	private ImageButton backButton;
	private Button submitButton;
	private TextView titleView;
	/**
	 * Id of the last submit; submitAddress treats -1 as a request that was not sent.
	 */
	private int requestId = 0;
	private LinearLayout contactLayout;
	private LoadingDialog loadingDialog;
	
	/**
	 * Sets the enabled state and the text colour together, so the look of submit matches whether
	 * it can be pressed.
	 */
	final void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			submitButton.setTextColor(getResources().getColor(R.drawable.selector_textcolor_deepgraypink));
			submitButton.setEnabled(true);
		} else {
			submitButton.setTextColor(getResources().getColor(R.color.gray));
			submitButton.setEnabled(false);
		}
	}
	
	private void initViews() {
		initTitleBar();
		addressInput = (EditText) findViewById(R.id.editText_modify);
		deleteNameButton = (ImageView) findViewById(R.id.imageButton_modifydelete);
		deleteNameButton.setOnClickListener(this);
		
		// The field is pre-filled with the current region, and its delete icon shows only when the
		// text is not blank.
		addressInput.setText(hospitalData.getRegion());
		if(addressInput.getText().toString().trim().length()>0){
			deleteNameButton.setVisibility(View.VISIBLE);
		}else{
			deleteNameButton.setVisibility(View.GONE);
			submitButton.setTextColor(getResources().getColor(R.color.gray));
			submitButton.setEnabled(false);
		}
		
		// When the trimmed text equals the original region, as it does right after pre-filling
		// unless the region has leading or trailing spaces, submit starts disabled so an unchanged
		// address is not sent.
		if(addressInput.getText().toString().trim().equals(hospitalData.getRegion())){
			setSubmitEnabled(false);
		}
		
		contactInput = (EditText) findViewById(R.id.editText_contactway);
		deleteContactButton = (ImageView) findViewById(R.id.imageButton_contactwaydelete);
		deleteContactButton.setOnClickListener(this);
		if(contactInput.getText().toString().trim().length()>0){
			deleteContactButton.setVisibility(View.VISIBLE);
		}else{
			deleteContactButton.setVisibility(View.GONE);
		}
		
		addTextWatchers();
		
		contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
		// A signed-in user whose username is a mobile number is not asked for a contact, and
		// INVISIBLE keeps the row's space. Every other user sees the field.
		if (ClientUtils.isLogin(this)) {
			contactLayout.setVisibility(View.VISIBLE);
			if (InputValidator.isMobileNumber(ClientUtils.getUsername(this))) {
				contactLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			contactLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.textView_title);
		backButton = (ImageButton) findViewById(R.id.imageButton_left);
		submitButton = (Button) findViewById(R.id.imageButton_right);
		backButton.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.button_back);
		submitButton.setText("提交");
		titleLayout.setBackgroundResource(R.color.trans);
		titleView.setTextColor(getResources().getColor(R.color.text_deepgray));
		titleView.setText("医院地址纠错");
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Posts the correction as type 3 with the trimmed address as content. The contact sent as
	 * concat is the username for a signed-in user with a mobile-number username, and otherwise the
	 * typed contact. A typed contact must pass the mobile or phone check, or a tip dialog is shown
	 * and nothing is sent. Only signed-in users add the v2 client data.
	 */
	private void submitAddress() {
		String contact = contactInput.getText().toString().trim();
		StringBuilder sb = new StringBuilder("http://m.clinic.example");
		sb.append("/mobile/v3/my_doctor/hospital_recovery/post");
		
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("type", "3");
		params.put("hospitalId", hospitalData.getCity());
		params.put("content", addressInput.getText().toString().trim());
		if (ClientUtils.isLogin(this)) {
			params.put("v2", ClientUtils.getClientJson(this));
			if (InputValidator.isMobileNumber(ClientUtils.getUsername(this))) {
				params.put("concat", ClientUtils.getUsername(this));
			} else {
				params.put("concat", contact);
				// The empty branch lets a valid number fall through to sending.
				if (InputValidator.isMobileNumber(contact) || InputValidator.isPhoneNumber(contact)) {
				} else {
					TipDialog dialog = new TipDialog();
					dialog.show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
					return;
				}
			}
		} else {
			params.put("concat", contact);
			if (InputValidator.isMobileNumber(contact) || InputValidator.isPhoneNumber(contact)) {
			} else {
				TipDialog dialog = new TipDialog();
				dialog.show(getResources().getString(R.string.nearhospitalmodifytips_phone), this);
				return;
			}
		}
		ClientUtils.noopStringPair("NearHospitalModifyAddressActivity", sb.toString() + "?" + params.toString());
		// The dialog is shown before the request so onResult can dismiss it; if the id is -1 the
		// dialog is hidden here.
		showLoading();
		requestId = RequestManager.getInstance().request(this, sb.toString(), params, this);
		if (requestId == -1) {
			hideLoading();
		}
	}
	
	private void addTextWatchers() {
		addressInput.addTextChangedListener(new AddressTextWatcher(this));
		// The contact watcher is given the field and its delete icon directly.
		contactInput.addTextChangedListener(new ContactTextWatcher(contactInput, deleteContactButton));
	}
	
	private void showLoading() {
		// The dialog is created on demand, and hideLoading clears the field, so each submit gets a
		// fresh dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(getResources().getString(R.string.nearhospitalmodifytips_send));
		}
		loadingDialog.show();
	}
	
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void onResult(String content, boolean isSuccess, int requestId) {
		// Hiding first closes the dialog on every outcome, including a failed request.
		hideLoading();
		if (isSuccess) {
			ClientUtils.noopStringPair("NearHospitalModifyAddressActivity", "content="+content);
			if (ResponseParser.isSuccess(content)) {
				// Only a reply the parser counts as success closes the screen; otherwise the
				// server messages are shown and the form stays open for another submit.
				finish();
			} else {
				ClientUtils.showResponseMessages(this, content);
			}
		} else {
			// A failed request is only logged, and the form stays as it was.
			ClientUtils.noopStringPairInt("NearHospitalModifyAddressActivity", "content="+content, 4);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imageButton_modifydelete:
				addressInput.setText("");
				break;
			case R.id.imageButton_contactwaydelete:
				contactInput.setText("");
				break;
			case R.id.imageButton_left:
				finish();
				break;
			case R.id.imageButton_right:
				submitAddress();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearhospitalmodify_address);
		MediClientAppliction.getInstance().addActivity(this);
		// The intent must carry mapdata, because initViews reads it straight away.
		hospitalData=getIntent().getParcelableExtra("mapdata");
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard from whichever view holds focus when the screen is paused.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	    MobclickAgent.onPageEnd(NearHospitalModifyAddressActivity.class.getSimpleName());
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart(NearHospitalModifyAddressActivity.class.getSimpleName());
	    MobclickAgent.onResume(this);
	}
}
