/*
 * Collects a mobile number and a gender for a new family member and posts them to the
 * family-members add endpoint. The title bar's submit button starts grey and disabled when the
 * phone field is empty, and a text watcher registered in init and the clear icon follow later
 * edits. submit checks the number locally, opens a loading dialog and hands the request to
 * RequestManager with a callback object. The dialog is closed here only if the request fails to
 * start.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.InputValidator;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.TipDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加就诊人界面
 * 
 */
public class AddFamilyActivity extends BaseSwipeBackActivity implements View.OnClickListener
{
    private LinearLayout rootLayout;
    private ImageView backButton;
    ImageView clearButton;
    private TextView titleView;
    Button submitButton;
    private LoadingDialog loadingDialog;
    private Intent intent;
    /**
     * Defaults to 0 when the launching intent carries no "current" extra.
     */
    private int currentIndex = 0;
    EditText phoneEdit;
    RadioGroup genderGroup;
    private String phone;
    
    private void init()
    {
        // initTitleBar must run first because it assigns submitButton, which the empty-field
        // branch below disables; in the other order that branch would throw a
        // NullPointerException.
        initTitleBar();
        intent = getIntent();
        currentIndex = intent.getIntExtra("current", 0);
        genderGroup = (RadioGroup)findViewById(R.id.radioGroup_sex);
        phoneEdit = (EditText)findViewById(R.id.editText_add_family_call);
        clearButton = (ImageView)findViewById(R.id.imageButton_add_family_call_wrong);
        clearButton.setOnClickListener(this);
        rootLayout = (LinearLayout)findViewById(R.id.activity_addfamily_layout);
        // The text is trimmed, so a field holding only spaces counts as empty and leaves submit
        // disabled.
        if (phoneEdit.getText().toString().trim().length() > 0)
        {
            clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearButton.setVisibility(View.GONE);
            submitButton.setTextColor(getResources().getColor(R.color.gray));
            submitButton.setEnabled(false);
        }
        addTextWatcher();
        rootLayout.setOnTouchListener(new AddFamilyTouchListener(this));
    }
    
    private void initTitleBar()
    {
        backButton = (ImageView)findViewById(R.id.imageView_back);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.textView_title);
        titleView.setText(R.string.add_family_tab_title);
        submitButton = (Button)findViewById(R.id.button_title_right);
        submitButton.setText("提交");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
    }
    
    private void submit()
    {
        // Set on the application before validation, so it is set even when the number is rejected.
        MediClientAppliction.getInstance().isActive = true;
        phone = phoneEdit.getText().toString().trim();
        // A rejected number only shows a tip dialog; no loading dialog opens and no request is
        // sent.
        if (!InputValidator.isMobileNumber(phone))
        {
            TipDialog tipDialog = new TipDialog();
            tipDialog.show(getResources().getString(R.string.add_family_format_call_error), this);
        }
        else
        {
            showLoading();
            RequestParams params = new RequestParams();
            params.put("alias_name", phone);
            params.put("v2", ClientUtils.getClientJson(AddFamilyActivity.this));
            // Sends "1" when the male radio is checked and "0" otherwise, including when nothing
            // is checked and getCheckedRadioButtonId returns -1.
            params.put("gender", genderGroup.getCheckedRadioButtonId() == R.id.radio_male ? "1" : "0");
            StringBuilder requestUrl = new StringBuilder("http://m.healthapp.example");
            requestUrl.append("/mobile/v2/public_member/family_members/add");
            ClientUtils.noopStringPair("AddFamilyActivity", requestUrl.toString() + "?" + params.toString());
            int requestId = RequestManager.getInstance().request(AddFamilyActivity.this, requestUrl.toString(), params, new AddFamilyResultCallback(this));
            // A return of -1 means the request was not started, so the dialog opened above is
            // closed at once; otherwise it stays open while the request runs.
            if (requestId == -1)
            {
                hideLoading();
            }
        }
    }
    
    private void addTextWatcher()
    {
        AddFamilyTextWatcher callTextWatcher = new AddFamilyTextWatcher(this);
        phoneEdit.addTextChangedListener(callTextWatcher);
    }
    
    private void showLoading()
    {
        // Built on first use and reused while it exists; hideLoading drops the reference, so the
        // next call builds a fresh dialog with the same message.
        if (loadingDialog == null)
        {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(getResources().getString(R.string.add_family_loading));
        }
        loadingDialog.show();
    }
    
    /**
     * Does nothing when no dialog exists; package-private, so other classes in this package can
     * call it.
     */
    final void hideLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    final void goBack()
    {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);
        MediClientAppliction.getInstance().addActivity(this);
        init();
    }
    
    @Override
    public void onResult(String content, boolean success, int requestId)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
            
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageView_back:
                goBack();
                break;
            case R.id.button_title_right:
                submit();
                break;
            
            case R.id.imageButton_add_family_call_wrong:
                // Emptying the text counts as an edit, so the registered text watcher sees it like
                // any other change.
                phoneEdit.setText("");
                break;
            
            default:
                break;
        }
    }
    
    protected void onPause()
    {
        super.onPause();
        // Hides the soft keyboard while a view still holds focus, so it does not stay over the
        // next screen.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null)
        {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        MobclickAgent.onPageEnd("AddFamilyActivity");
        MobclickAgent.onPause(this);
    }
    
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AddFamilyActivity");
        MobclickAgent.onResume(this);
    }
}
