/*
 * Logs a user in with username and password, then fetches the family-member relation list before
 * treating the login as complete. doLogin sends the first request and records its id. onResult
 * matches each answer by request id, and a successful login passes the V2 value parsed from its
 * response to requestFamilyRelation. Only when that second request succeeds are the push alias,
 * preferences and family members saved, a broadcast sent and RESULT_OK returned to the caller. A
 * receiver registered in initView for two actions is unregistered in onDestroy.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.util.AesUtil;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;

/**
 * @ClassName: LoginActivity
 * @Description: 2.登录
 */
public class LoginActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    private LoadingDialog loadingDialog;
    private Intent intent;
    private TextView titleView;
    private ImageView backImageView;
    private TextView forgetPasswordView;
    /**
     * The id returned by RequestManager for the login request. doLogin treats -1 as an unsent
     * request and closes the dialog.
     */
    private int loginRequestId;
    /**
     * Kept from the successful login response, because msgsn and V2 are parsed from it again only
     * after the relation request answers.
     */
    private String loginResult = "";
    EditText usernameEdit;
    EditText passwordEdit;
    Button loginButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Copies of the submitted credentials, saved to preferences once the relation request
     * succeeds.
     */
    private String username;
    private String password;
    private int relationRequestId;//设置家庭人员绑定信息的请求id

    /*
	 * 请求设置家庭人员绑定信息
	 */
    private void requestFamilyRelation(String v2) {
        String url = "https://m.clinic.example/mobile/v2/public_member/family_members_relation/list";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("v2", v2);
        // Uses requestWithoutNetworkCheck and stores the returned id, so onResult can tell this
        // answer apart from the login answer. No loading dialog is opened for this request.
        relationRequestId = RequestManager.getInstance().requestWithoutNetworkCheck(this, url, params, this);
    }

    private void initView() {
        initTitleBar();
        intent = new Intent();

        forgetPasswordView = (TextView) findViewById(R.id.textView_forget_password);
        forgetPasswordView.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(this);
        usernameEdit = (EditText) findViewById(R.id.login_edittext_username);
        passwordEdit = (EditText) findViewById(R.id.login_edittext_Password);

        // Prefills the username stored by the last successful login, or an empty string if none
        // was stored.
        String name = preferences.getString("username", "");
        usernameEdit.setText(name);
        if (!TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            // Places the cursor after the text. For example, an 11-character name gives
            // setSelection(11).
            int num = usernameEdit.getText().toString().trim().length();
            usernameEdit.setSelection(num);
        }
        // The button starts disabled if either field is empty. Later edits are left to the
        // watchers added at the end of this method.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_gray_normal);
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString()
                .trim())) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_gray_normal);
        }

        // One receiver listens for both actions. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_forget1");
        filter.addAction("regsiter1");
        registerReceiver(finishReceiver, filter);

        addTextWatchers();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.textView_title);
        titleView.setText(this.getResources().getString(R.string.login_local));

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(this);
    }

    /**
     * Keeps the trimmed values in fields for the later save step, opens the dialog, then sends the
     * login request with this activity as the callback.
     */
    private void doLogin() {


        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        this.username = username;
        this.password = password;
        showLoading();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("username", username);
        params.put("password", password);
        loginRequestId = RequestManager.getInstance().request(this, "https://m.clinic.example/mobile/v2/public_member/user_login_v2",
                params, this);
        if (loginRequestId == -1) {
            hideLoading();
        }
    }

    private void addTextWatchers() {
        usernameEdit.addTextChangedListener(new LoginFormTextWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordTextWatcher(this));
    }

    private BroadcastReceiver finishReceiver = new LoginFinishReceiver(this);

    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("登陆中...");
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
    public void onResult(String result, boolean status, int requestCode) {
        // The dialog is closed for every answer, successful or not, before the result is examined.
        hideLoading();
        if (status) {
            hideLoading();
            // The two ids are checked separately, so this one method handles the login answer
            // first and the relation answer later.
            if (loginRequestId == requestCode) {
                if (ResponseParser.isSuccess(result)) {
                    this.loginResult = result;
                    // Chains the second request. The login is not finished until that request's
                    // answer arrives here.
                    requestFamilyRelation(ResponseParser.parseV2(result));
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ClientUtils.showResponseMessages(this, result);
                }
            }

            if (relationRequestId == requestCode) {
                if (ResponseParser.isSuccess(result)) {
                    //启用极光推送，设置登陆状态为true
                    MediClientAppliction.getInstance().isActive = true;
                    // The push alias and the stored V2 value come from the saved login response,
                    // not from the relation result now in result.
                    String msgsn = ResponseParser.parseMsgSn(loginResult);
                    JPushInterface.setDebugMode(false);
                    JPushInterface.setAlias(LoginActivity.this, msgsn, null);
                    JPushInterface.init(LoginActivity.this);
                    JPushInterface.resumePush(LoginActivity.this);
                    String v2 = ResponseParser.parseV2(loginResult);
                    preferencesEditor.putString("MEDICLIENT", v2);
                    preferencesEditor.putString("msgsn", msgsn);
                    preferencesEditor.putString("username", username);
                    // The password is saved in its AesUtil.encrypt form, not as typed.
                    String encrypt = AesUtil.encrypt("doctorpublic", password);
                    preferencesEditor.putString("password", encrypt);
                    preferencesEditor.putBoolean("isFirst", false);
                    preferencesEditor.putBoolean("isLogin", true);
                    // Putting null removes the key from the preferences.
                    preferencesEditor.putString("SequenceId", null);
                    // commit writes synchronously, before the screen finishes below.
                    preferencesEditor.commit();
                    Log.i("TAG", result);
                    // The family members are saved from the relation response.
                    ResponseParser.saveFamilyMembers(LoginActivity.this, result);
                    Intent di = new Intent("com.fentedor.mediclient.disease");
                    sendBroadcast(di);
                    // RESULT_OK with an empty Intent tells the caller that the login finished.
                    setResult(RESULT_OK, new Intent());
                    this.finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    ClientUtils.showResponseMessages(this, result);
                }
            }
        } else {
            // A transport failure shows a connection error toast. Neither request id is examined
            // in that case.
            Toast.makeText(LoginActivity.this, R.string.Linked_server_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                doLogin();
                break;
            case R.id.imageView_back:
                closeActivity();
                break;
            case R.id.textView_forget_password:
                // Reuses the single intent field, setting its target class on each click.
                intent.setClass(this, ForgetPasswordOneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
        setContentView(R.layout.activity_login_local);

        preferences = this.getSharedPreferences("MEDICLIENT",
                MODE_PRIVATE);
        preferencesEditor = preferences.edit();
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
        // still runs afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

}
