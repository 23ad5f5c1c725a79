/*
 * Second step of password recovery. It takes a username and a "seq" value from the starting Intent
 * and posts them to the server with a new password. The finish button starts disabled while the
 * password field is empty, and a watcher follows later edits. submitNewPassword checks the
 * password format locally before anything is sent. Unlike step one, the loading dialog is released
 * on each hide and rebuilt on the next show.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * @ClassName: ForgetPasswordTwoActivity
 * @Description: 2.忘记密码-第二步
 */
public class ForgetPasswordTwoActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    private LoadingDialog loadingDialog;
    EditText passwordEdit;
    String username;
    Button finishButton;
    Intent intent;
    private TextView titleView;
    private ImageView backImageView;
    /**
     * Read from the "seq" Intent extra in initView and sent unchanged with the new password.
     */
    private String seq;
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Expects setContentView to have run already. It wires the views, reads both extras, then adds
     * the watcher.
     */
    private void initView() {
        initTitleBar();
        intent = new Intent();
        finishButton = (Button) findViewById(R.id.button_forget_finish);
        finishButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.forget_edittext_new_Password);
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.login_gray_normal);
        }

        // Both values come from the starting Intent. A missing extra leaves the field null, and
        // the null is still put into the request.
        username = getIntent().getStringExtra("username");
        seq = getIntent().getStringExtra("seq");

        addPasswordWatcher();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.textView_title);
        titleView.setText(this.getResources().getString(R.string.forget_name));

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(this);
    }

    /**
     * A password that fails InputValidator.isValidPassword shows a warning and returns before the
     * loading dialog opens, so no request is made.
     */
    private void submitNewPassword() {
        final String password = passwordEdit.getText().toString().trim();
        if(!InputValidator.isValidPassword(password)){
            ClientUtils.showWarningDialog("密码格式错误",ForgetPasswordTwoActivity.this);
            return;
        }

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("username", username);
        params.put("pwd", password);
        params.put("seq", seq);
        showLoading();
        // A return of -1 is handled as an unsent request, so the dialog is closed immediately.
        if (RequestManager.getInstance().request(this, "https://m.clinic.example/mobile/v2/public_member/edit_step2",
                params, new ResetPasswordCallback(this)) == -1) {
            hideLoading();
        }

    }

    private void addPasswordWatcher() {
        passwordEdit.addTextChangedListener(new ResetPasswordTextWatcher(this));
    }

    /**
     * Package-private and final. It finishes with the right-slide animation, and both the back
     * arrow and the back key use it.
     */
    final void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showLoading builds a fresh dialog
     * and sets its message again.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Empty, because the reset request reports to ResetPasswordCallback instead.
     */
    @Override
    public void onResult(String value, boolean success, int requestCode) {
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.button_forget_finish:
                submitNewPassword();
                break;
            case R.id.imageView_back:
                closeActivity();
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
        setContentView(R.layout.activity_forgetpassword_two);

        // Opened before initView, so the preferences and editor exist before the screen is built.
        preferences = this.getSharedPreferences("MEDICLIENT",
                MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        initView();
    }

    /**
     * @see BaseActivity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes with the custom animation, then still passes the key on to the default handling.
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
        MobclickAgent.onPageEnd("ForgetPasswordTwoActivity");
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
        MobclickAgent.onPageStart("ForgetPasswordTwoActivity");
        MobclickAgent.onResume(this);
    }
}
