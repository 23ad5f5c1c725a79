/*
 * Lets the user sign in locally or through a QQ or Sina Weibo account, then trades that
 * third-party identity for a login on the app server. A tap stores the chosen platform in the
 * static loginType and calls authorize. authorize either posts message 1 at once for an already
 * valid session, or asks ShareSDK for the user's profile. The SDK callbacks onComplete, onError
 * and onCancel then post messages 5, 4 and 3 through UIHandler. handleMessage copies the name,
 * icon and gender into userInfo and calls loginThirdParty, whose server reply goes to
 * LoginMenuServerCallback. Local login runs LoginActivity for a result, and this screen closes
 * with RESULT_OK when that succeeds.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.data.ColorTag;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class LoginMenuActivity extends BaseSwipeBackActivity implements
		Handler.Callback, OnClickListener, PlatformActionListener {

	private Button localLoginButton;
	/**
	 * Static, so it outlives this instance: 1 means QQ, 2 means Sina Weibo, and 11 is set after a
	 * cancel or an error. handleMessage and onResume both branch on it.
	 */
	static int loginType = 0;
	private LinearLayout qqLayout;
	private LinearLayout sinaLayout;
	private ImageView closeImage;
	private LoadingDialog loadingDialog;
	private Intent loginIntent;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private static String nickName;
	private static String gender;
	/**
	 * Reused profile holder: label holds the nickname, code holds the icon URL, and color holds
	 * the raw gender string.
	 */
	private ColorTag userInfo = new ColorTag();
	static String iconUrl;
	String extraText;
	PersonInfo userStore;
	private String pageName = "LoginMenuActivity";

	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new LoginFinishReceiver(this);

	/** 授权 */
	private void authorize(Platform plat) {

		if (plat == null) {
			return;
		}

		// A stored session with a user id skips the SDK round trip and goes straight to the server
		// login through message 1.
		if (plat.isValid() && plat.getDb().getUserId() != null) {
			// 已经验证过了
			Message msg = new Message();
			msg.what = 1;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		} else {
			// The listener must be set before showUser, because the profile result arrives only
			// through onComplete, onError or onCancel.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}

	/** 通过第三方账号注册或修改，登录 */
	private void loginThirdParty(ColorTag info, int way, String uid) {

		// way 1 selects Sina Weibo and sends the id as uid, while way 2 selects QQ and sends it as
		// openid. handleMessage passes only 1 or 2. The static nickName, gender and iconUrl are
		// overwritten on each call.
		String requestUrl = "";
		RequestParams params = new RequestParams();

		gender = info.getColor();
		nickName = info.getLabel();
		iconUrl = info.getCode();

		// 通过新浪微博 做的注册 ，登录
		if (way == 1) {

			// m is sent as "1" and f as "0", and the field is then replaced by a Chinese label for
			// display. Any other value sends no gender parameter and keeps the raw string.
			// Example: "f" puts gender=0 and leaves gender as 女.
			if (gender.equals("m")) {
				params.put("gender", "1");
				gender = "男";
			} else if (gender.equals("f")) {
				params.put("gender", "0");
				gender = "女";
			}
			params.put("uid", uid);
			params.put("nick_name", nickName);
			requestUrl = "http://m.healthapp.example/mobile/v3/my_doctor/public_member_third/sina_login"; // 注册新浪微博
		}
		// 通过QQ 做的注册 ，登录
		else if (way == 2) {
			if (gender.equals("m")) {
				params.put("gender", "1");
				gender = "男";
			} else if (gender.equals("f")) {
				params.put("gender", "0");
				gender = "女";
			}
			params.put("openid", uid);
			params.put("nick_name", nickName);
			requestUrl = "http://m.healthapp.example/mobile/v3/my_doctor/public_member_third/qq_login"; // 注册QQ
		}

		// The server reply is handled by LoginMenuServerCallback, which is given this activity.
		RequestManager.getInstance().request(this, requestUrl, params,
				new LoginMenuServerCallback(this));

	}

	private void showLoading(String msg) {
		// The message is set only when the dialog is created, so a second call before
		// dismissLoading keeps the first text.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(msg);
		}

		loadingDialog.show();
	}

	private void initViews() {

		loginIntent = new Intent();
		localLoginButton = (Button) findViewById(R.id.login_button_local);
		localLoginButton.setOnClickListener(this);
		qqLayout = (LinearLayout) findViewById(R.id.relayout_Login_QQ);
		qqLayout.setOnClickListener(this);
		sinaLayout = (LinearLayout) findViewById(R.id.relayout_Login_Sina);
		sinaLayout.setOnClickListener(this);
		closeImage = (ImageView) this.findViewById(R.id.image_login_close);
		closeImage.setOnClickListener(this);

		// Both actions reach finishReceiver only while it is registered, which lasts until
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_forget1");
		intentFilter.addAction("regsiter1");
		registerReceiver(finishReceiver, intentFilter);
	}

	final void fetchFamilyMembers() {

		// The client description JSON is sent as parameter v2. The request skips the network
		// check, and its reply goes to LoginMenuLoginCallback.
		RequestParams params = new RequestParams();
		String clientJson = ClientUtils.getClientJson(LoginMenuActivity.this);
		params.put("v2", clientJson);

		RequestManager.getInstance().requestWithoutNetworkCheck(this,
				"http://m.healthapp.example/mobile/v2/public_member/family_members_relation/list", params,
				new LoginMenuLoginCallback(this));
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the field lets the next showLoading build a fresh dialog with its own
			// message.
			loadingDialog = null;
		}
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	@Override
	public void onResult(String url, boolean success, int requestId) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 comes from authorize for an already valid session, and message 5 comes from
		// onComplete. Both carry the Platform and run the same server login, but only 1 shows the
		// loading dialog here and only 5 shows the auth-complete toast.
		case 1: {
			showLoading("登陆中...");
			Platform plat = (Platform) msg.obj;

			userInfo.setLabel(plat.getDb().getUserName());
			userInfo.setCode(plat.getDb().getUserIcon());
			userInfo.setColor(plat.getDb().getUserGender());

			// loginType and the way argument are numbered the other way round: QQ is loginType 1
			// but way 2, and Sina is loginType 2 but way 1.
			if (loginType == 1) {
				// 通过QQ 做的注册 ，登录
				loginThirdParty(userInfo,
						2, plat.getDb().getUserId());

			} else if (loginType == 2) {
				// 通过新浪微博 做的注册 ，登录
				loginThirdParty(userInfo,
						1, plat.getDb().getUserId());
			}
			return false;

		}
		case 2: {
			// 登录中
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;

		case 3: {
			// 取消登录
			loginType = 11;
			dismissLoading();
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 4: {
			// 登录失败
			loginType = 11;
			dismissLoading();
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;

		case 5: {
			// 登录成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			Platform plat = (Platform) msg.obj;

			userInfo.setLabel(plat.getDb().getUserName());
			userInfo.setCode(plat.getDb().getUserIcon());
			userInfo.setColor(plat.getDb().getUserGender());

			if (loginType == 1) {
				// 通过QQ 做的注册 ，登录
				loginThirdParty(userInfo,
						2, plat.getDb().getUserId());

			} else if (loginType == 2) {
				// 通过新浪微博 做的注册 ，登录
				loginThirdParty(userInfo,
						1, plat.getDb().getUserId());
			}
		}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 1, the local LoginActivity, passes RESULT_OK on and closes
		// this screen. Every result still reaches super afterwards.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
			}
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Only the profile action started by showUser is relayed; cancels of other actions are
		// ignored.
		if (arg1 == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_login_close: {
			finishWithAnimation();
		}

			break;
		case R.id.relayout_Login_Sina: {
			// Set before authorize so the later message picks the matching server endpoint.
			loginType = 2;
			authorize(new SinaWeibo(this));
		}

			break;
		case R.id.relayout_Login_QQ: {
			loginType = 1;
			Platform qq = new QQ(this);
			authorize(qq);
		}

			break;
		case R.id.login_button_local: {
			loginIntent.setClass(this, LoginActivity.class);
			// Request code 1 is the one matched in onActivityResult.
			this.startActivityForResult(loginIntent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

			break;
		default:
			break;
		}

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		if (arg1 == Platform.ACTION_USER_INFOR) {

			Message msg = new Message();
			msg.what = 5;
			msg.obj = arg0;
			UIHandler.sendMessage(msg, this);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_menu);

		// 初始化ShareSdk
		ShareSDK.initSDK(this);

		prefs = getSharedPreferences("MEDICLIENT",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(finishReceiver);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Message 4 is posted only for the profile action, but the stack trace is printed for
		// every action.
		if (arg1 == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		arg2.printStackTrace();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes with the slide-down animation, then still passes the key to super.
			finishWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// While loginType still marks a QQ or Weibo login in progress, the loading dialog is shown
		// again each time this screen resumes.
		if (loginType == 1
				|| loginType == 2) {
			showLoading("登陆中。。。");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
