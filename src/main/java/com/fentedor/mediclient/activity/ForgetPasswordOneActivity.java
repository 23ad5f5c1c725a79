/*
 * First step of password recovery. The user enters a phone number, asks the server for a
 * verification code, then submits the number and the code together. onClick sends button clicks to
 * sendCode or submitUsername. Each of these opens the shared loading dialog, then hands the
 * request to RequestManager with its own callback object. Text watchers added in initView follow
 * later edits to the two fields. A receiver registered there for the "finish_forget1" action stays
 * live until onDestroy unregisters it, so initView must run exactly once per onCreate.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.InputValidator;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: ForgetPasswordOneActivity
 * @Description: 1.忘记密码-第一步
 */
public class ForgetPasswordOneActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {
    /**
     * Created lazily by showLoading and kept after it is dismissed, so every later request reuses
     * the same dialog instance.
     */
    private LoadingDialog loadingDialog;
    EditText usernameEdit;
    EditText codeEdit;
    Button nextButton;
    Intent intent;
    SendCodeCountdown forgetHelper;
    Button getCodeButton;
    private TextView titleView;
    private ImageView backImageView;

    /**
     * Must run after setContentView, because every findViewById here depends on the layout
     * inflated in onCreate.
     */
    private void initView() {
        initTitleBar();
        intent = new Intent();
        nextButton = (Button) findViewById(R.id.button_forget_next);
        nextButton.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.forget_step_button_getcode);
        getCodeButton.setOnClickListener(this);
        usernameEdit = (EditText) findViewById(R.id.forget_edittext_username);
        codeEdit = (EditText) findViewById(R.id.forget_edittext_code);
        // At start-up an empty field leaves the matching button disabled. The watchers added at
        // the end of this method are what react to later typing.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            getCodeButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.login_gray_normal);
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            nextButton.setEnabled(false);
            getCodeButton.setBackgroundResource(R.drawable.login_gray_normal);
        }

        // Registered here and unregistered in onDestroy. The two calls must stay balanced, because
        // unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_forget1");
        registerReceiver(finishReceiver, filter);

        addTextWatchers();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.textView_title);
        titleView.setText(this.getResources().getString(R.string.forget_name));

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(this);
    }

    /**
     * Sends the trimmed phone number under "username" together with the typed code. Unlike
     * sendCode, no local format check is made here, so the server alone judges the pair. The
     * username is also passed to VerifyCodeCallback along with this activity.
     */
    private void submitUsername() {
        String code = codeEdit.getText().toString().trim();
        final String username = usernameEdit.getText().toString().trim();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("username", username);
        params.put("code", code);
        showLoading();
        // A return of -1 is treated as a request that did not go out. The dialog opened just above
        // is therefore closed at once instead of being left showing.
        if (RequestManager.getInstance().request(this, "https://m.clinic.example/mobile/v2/public_member/edit_step1",
                params, new VerifyCodeCallback(this,username)) == -1) {
            hideLoading();
        }
    }

    /**
     * Asks the server to send a code to the typed number. A number rejected by
     * InputValidator.isMobileNumber stops here with a warning, before any loading dialog or
     * request.
     */
    private void sendCode() {
        String phone = usernameEdit.getText().toString().trim();
        if (!InputValidator.isMobileNumber(phone)) {
            ClientUtils.showWarningDialog("手机号格式错误", ForgetPasswordOneActivity.this);
            return;
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phone);
        showLoading();
        if (RequestManager.getInstance().request(this, "https://m.clinic.example/mobile/v2/public_member/refush_regist_code", params, new SendCodeCallback(this)) == -1) {
            hideLoading();
        }
    }

    private void addTextWatchers() {
        usernameEdit.addTextChangedListener(new AccountTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    }

    /**
     * A field initializer, so the receiver already exists when onCreate calls initView and
     * registers it.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    /**
     * Package-private, so other classes in this package can close the dialog. The dialog is
     * dismissed but the reference is kept for reuse.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes with a right-slide animation. Both the back arrow and the hardware back key end up
     * here.
     */
    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Empty, because the requests from this screen report to their own callback objects instead of
     * to this activity.
     */
    @Override
    public void onResult(String value, boolean success, int requestCode) {
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.button_forget_next:
                submitUsername();
                break;
            case R.id.imageView_back:
                closeActivity();
                break;
            case R.id.forget_step_button_getcode:
                sendCode();
                break;
            default:
                break;
        }
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_one);

        initView();
    }

    /**
     * @see BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(finishReceiver);
    }

    /**
     * @see BaseActivity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the custom animation, and the default key handling
        // below still runs afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面关闭前调用
     *
     * @see Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Reports page end and pause under the same page name that onResume uses for page start
        // and resume.
        MobclickAgent.onPageEnd("ForgetPasswordOneActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 页面启动前调用
     *
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPasswordOneActivity");
        MobclickAgent.onResume(this);
    }
}
