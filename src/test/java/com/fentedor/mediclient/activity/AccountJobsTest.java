/*
 * Drives the app's account screens end to end under Robolectric, acting as a user would: it types
 * into fields, clicks only enabled buttons and follows each screen that gets started. Results are
 * checked in three places: the "MEDICLIENT" shared preferences, the push service's stopped state,
 * and the account, session and SMS-code records kept in `backend.state`. `launch` goes through the
 * splash screen to a `MainActivity` controller, so a test can pause and resume the main screen.
 * `assertLoggedOut` lists everything a log-out has to leave behind, and both the rejected-session
 * test and the settings log-out test use it.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State.Account;
import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.service.LoginService;
import com.fentedor.mediclient.util.AesUtil;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;

/** The account jobs: register, log in, QQ log-in, password reset, forced re-login, log out, service terms. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * Looked up again on each call, so every assertion reads the same preference file the app
	 * writes its log-in state to.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
	}

	/** A later launch of the app: splash, then the main screen, whose lifecycle the test drives. */
	private static ActivityController<MainActivity> launch() {
		// Uses `commit` rather than `apply`, so the flag is already stored when the splash screen
		// is built on the next line.
		prefs().edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A one-element array lets the lambda pass the started intent back out, because a lambda
		// may only capture effectively final locals.
		Intent[] next = new Intent[1];
		// Polled rather than read once, because the splash screen need not start its successor
		// during `setup`.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Building the main screen from the exact intent the splash started keeps its extras, and
		// returning the controller lets a test drive the lifecycle.
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	/** Presses a button as a user can: only while it is enabled. */
	private static void press(Activity activity, int id) {
		// The failure message is built from the resource entry name, so a failed press names the
		// button that was disabled.
		assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", activity.findViewById(id).isEnabled());
		activity.findViewById(id).performClick();
	}

	private static AlertDialog dialog() {
		// Requiring `isShowing` as well matters because the latest dialog can be one that was
		// already dismissed.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertLoggedOut() {
		// Each default is the opposite of the expected value, so a missing key fails; log-out has
		// to write false and empty strings, not just remove the keys.
		assertFalse(prefs().getBoolean("isLogin", true));
		assertEquals("", prefs().getString("MEDICLIENT", null));
		assertEquals("", prefs().getString("msgsn", null));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("FAMILY_MEMBER_LIST", 0).getString("memberlist", null));
		assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		ActivityController<MainActivity> main = launch();
		main.get().slidingMenu.showMenu();
		// The register button sits in the sliding menu opened just above.
		main.get().findViewById(R.id.personal_center_buttin_regsiter).performClick();
		Activity one = nextActivity();
		type(one, R.id.regsiter_edittext_username, "13912340001");
		type(one, R.id.regsiter_edittext_password, "abc123");
		press(one, R.id.button_regsiter_next);
		Activity two = nextActivity();
		// The code the server recorded for this number is typed in, just as the user would copy it
		// from the SMS.
		type(two, R.id.regsiter_edittext_code, backend.state.smsCodes.get("13912340001"));
		press(two, R.id.regsiter_button_finish);
		Activity login = nextActivity();
		assertTrue(login instanceof LoginActivity);
		// Both register steps have to be finishing, so Back from the log-in screen does not return
		// to them.
		assertTrue(one.isFinishing() && two.isFinishing());
		// The log-in screen arrives with the newly registered number already filled in.
		assertEquals("13912340001", ((TextView) login.findViewById(R.id.login_edittext_username)).getText().toString());
		type(login, R.id.login_edittext_Password, "abc123");
		press(login, R.id.button_login);
		// The log-in screen finishes only after a successful log-in; the check at the end of this
		// test confirms push was turned back on.
		assertTrue(waitFor(login::isFinishing));
		assertTrue(prefs().getBoolean("isLogin", false));
		assertFalse(JPushInterface.isPushStopped(login));
		// The stored password is the random IV and the cipher text, in hex; it decrypts to the password.
		String stored = prefs().getString("password", "");
		// Worked example: 64 hex digits make 32 bytes, a 16-byte IV followed by one 16-byte block;
		// "abc123" is 6 bytes, and PKCS5 padding fills it to that single block.
		assertEquals(64, stored.length());
		byte[] data = new byte[32];
		for (int i = 0; i < data.length; i++) {
			// Each pair of hex digits is parsed into one byte.
			data[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key is the SHA-256 digest of the passphrase cut to its first 16 bytes, which gives
		// an AES-128 key.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("doctorpublic".getBytes()), 16);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
		// The cipher text starts at offset 16, right after the IV.
		assertEquals("abc123", new String(cipher.doFinal(data, 16, 16)));
		// A new encryption of the same password gives a different string, which is what a fresh
		// random IV produces.
		assertNotEquals(stored, AesUtil.encrypt("doctorpublic", "abc123"));
		// Once the main screen is paused and resumed, it must show the logged-in menu entry and
		// the account's owner as the current member.
		main.pause().resume();
		// The server keeps the account's own member first in its member list.
		String owner = backend.state.accounts.get("13912340001").members.get(0).optString("id");
		assertEquals(owner, FamilyMemberStore.getCurrentMember(main.get()).getId());
		assertTrue(texts(main.get().findViewById(R.id.menu)).contains("我的个人资料"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
		// The account exists only on the server; the app has never logged in with it.
		backend.state.createAccount("13912340002", "right1", "13912340002");
		Activity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
		menu.findViewById(R.id.login_button_local).performClick();
		Activity login = nextActivity();
		type(login, R.id.login_edittext_username, "13912340002");
		type(login, R.id.login_edittext_Password, "wrong1");
		press(login, R.id.button_login);
		// The toast shows the server's own message; it is waited for because the reply arrives
		// asynchronously.
		assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// On failure neither the log-in screen nor the menu finishes.
		assertFalse(login.isFinishing() || menu.isFinishing());
		assertFalse(prefs().getBoolean("isLogin", false));
		assertEquals("", prefs().getString("MEDICLIENT", ""));
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
		backend.state.createAccount("13912340003", "old123", "13912340003");
		Activity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
		menu.findViewById(R.id.login_button_local).performClick();
		Activity login = nextActivity();
		login.findViewById(R.id.textView_forget_password).performClick();
		Activity one = nextActivity();
		// Next stays disabled until a code has been requested.
		assertFalse(one.findViewById(R.id.button_forget_next).isEnabled());
		type(one, R.id.forget_edittext_username, "13912340003");
		press(one, R.id.forget_step_button_getcode);
		// The request has to reach the server, and the get-code button then locks during its
		// countdown.
		assertTrue(waitFor(() -> backend.state.smsCodes.containsKey("13912340003")));
		assertTrue(waitFor(() -> !one.findViewById(R.id.forget_step_button_getcode).isEnabled()));
		type(one, R.id.forget_edittext_code, backend.state.smsCodes.get("13912340003"));
		press(one, R.id.button_forget_next);
		Activity two = nextActivity();
		type(two, R.id.forget_edittext_new_Password, "new456");
		press(two, R.id.button_forget_finish);
		Activity again = nextActivity();
		assertTrue(again instanceof LoginActivity);
		assertEquals("密码修改成功,马上登陆!", ShadowToast.getTextOfLatestToast());
		// All four earlier screens finish, which leaves only the new log-in screen.
		assertTrue(one.isFinishing() && two.isFinishing() && login.isFinishing() && menu.isFinishing());
		// No username is typed here, so the new log-in screen must arrive with the number filled
		// in.
		type(again, R.id.login_edittext_Password, "new456");
		press(again, R.id.button_login);
		assertTrue(waitFor(again::isFinishing));
		assertTrue(prefs().getBoolean("isLogin", false));
	}

	@Test
	public void qqLogInMakesTheAccountLogsInAndUploadsTheAvatar() throws Exception {
		// These properties supply the sign-in user this test expects: an id, a nickname, an icon
		// URL on the fake image host and gender "f".
		System.setProperty("sharesdk.userId", "QQ0001");
		System.setProperty("sharesdk.nickname", "小青");
		System.setProperty("sharesdk.icon", Backend.IMG_BASE + "qq/QQ0001.png");
		System.setProperty("sharesdk.gender", "f");
		try {
			Activity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
			menu.findViewById(R.id.relayout_Login_QQ).performClick();
			assertTrue(waitFor(menu::isFinishing));
			// The server stores this account under "qq:" followed by the user id.
			Account account = backend.state.accounts.get("qq:QQ0001");
			JSONObject owner = account.members.get(0);
			assertEquals("小青", owner.optString("nickname"));
			// Gender "f" is stored on the server as 0.
			assertEquals(0, owner.optInt("gender"));
			assertTrue(prefs().getBoolean("isLogin", false));
			assertEquals(account.msgsn, prefs().getString("msgsn", ""));
			assertEquals(owner.optString("id"), FamilyMemberStore.getCurrentMember(menu).getId());
			// Robolectric records started services without running them, so the test takes the
			// intent that was started and runs `LoginService` by hand.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1);
			// The service uploads the icon and sets `headPicUrl` on the server's owner record, so
			// the image has to exist there.
			assertTrue(waitFor(() -> !owner.optString("headPicUrl").isEmpty()));
			assertTrue(backend.state.images.get(owner.optString("headPicUrl")).length > 0);
			assertTrue(waitFor(() -> FamilyMemberStore.getCurrentMember(menu).isSynced()));
		} finally {
			// The properties are cleared in `finally`, so later tests do not inherit this user.
			for (String key : new String[] { "userId", "nickname", "icon", "gender" }) {
				System.clearProperty("sharesdk." + key);
			}
		}
	}

	@Test
	public void aRejectedSessionOpensTheReLoginMenuAndClearsTheLogIn() throws Exception {
		logIn("13912340005", "abc123");
		// Removing every server session for this login makes the app's stored session invalid at
		// the next launch.
		backend.state.sessions.values().removeIf(account -> account.login.equals("13912340005"));
		launch();
		AlertDialog dialog = dialog();
		assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity menu = nextActivity();
		assertTrue(menu instanceof LoginMenuActivity);
		// The re-login menu is opened with `fromVipCenter` set to true.
		assertTrue(menu.getIntent().getBooleanExtra("fromVipCenter", false));
		assertLoggedOut();
	}

	@Test
	public void logOutFromTheSettingsClearsTheLogIn() throws Exception {
		logIn("13912340006", "abc123");
		MainActivity main = launch().get();
		// Tab index 4 is the tab that holds the settings with the exit button.
		main.tabGroup.getChildAt(4).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.persetting_button_exit) != null));
		// The log-in/register area is hidden while a user is logged in.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.personal_center_login_regsiter).getVisibility());
		press(main, R.id.persetting_button_exit);
		AlertDialog dialog = dialog();
		assertEquals("真的不再多看我一眼了吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(nextActivity() instanceof LoginMenuActivity);
		assertLoggedOut();
		// The same main screen instance shows the log-in/register area again once the user has
		// logged out.
		assertTrue(waitFor(() -> main.findViewById(R.id.personal_center_login_regsiter).getVisibility() == View.VISIBLE));
	}

	@Test
	public void theServiceTermsPageIsServed() throws Exception {
		Activity one = Robolectric.buildActivity(RegSiterOneActivity.class).setup().get();
		one.findViewById(R.id.regsiter_textview_service).performClick();
		Activity terms = nextActivity();
		// The URL the WebView loaded is fetched over real HTTP; it must answer 200 with a page
		// that contains the terms heading.
		String url = shadowOf((WebView) terms.findViewById(R.id.service_trems_webView)).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("服务条款"));
		}
	}

	@Test
	public void resendIsLockedForSixtySecondsThenSendsANewCode() throws Exception {
		// The second register step is started with the "Phone" extra that step one would pass.
		Activity two = Robolectric.buildActivity(RegSiterTwoActivity.class,
				new Intent().putExtra("Phone", "13912340008")).setup().get();
		TextView resend = (TextView) two.findViewById(R.id.regsiter_step_button_getcode);
		// `idleFor` moves the main looper's clock forward by 30 seconds and runs every task that
		// falls due, so the countdown that started on create advances.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(resend.isEnabled());
		// Either 29 or 30 is accepted, because a tick may fall on either side of the 30-second
		// mark.
		assertTrue(resend.getText().toString().matches("(29|30)秒"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// After 60 seconds in total the button is unlocked and shows its original label again.
		assertTrue(resend.isEnabled());
		assertEquals("获取验证码", resend.getText().toString());
		press(two, R.id.regsiter_step_button_getcode);
		assertTrue(waitFor(() -> backend.state.smsCodes.containsKey("13912340008") && !resend.isEnabled()));
		// The new request restarts the countdown from the full 60 seconds.
		assertTrue(resend.getText().toString().matches("(59|60)秒"));
	}
}
