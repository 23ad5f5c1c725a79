/*
 * Drives the app with Robolectric from the splash screen into the main screen's Find or Settings
 * tab, then exercises each row's page: the physical test web page and its share sheet, sharing the
 * app with a friend, the service team and about pages, feedback, the store rating link, update
 * checks and cache clearing. Each test starts with openTab, which stores isFirstUse as true,
 * starts the splash, takes the next started activity as MainActivity, clicks the tab and waits
 * until that tab's row is shown. Share sheets are driven by shareTo, which finds the GridView in
 * the latest dialog through a depth-first search in find. Some tests steer the app with system
 * properties that are cleared in finally blocks, so later tests do not see them.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.util.CachePaths;
import com.fentedor.mediorange.R;

/** The physical test page and the settings rows: tell a friend, service team, about, feedback, rating, updates, cache. */
public class FindAndSettingsJobsTest extends AppTestBase {

	/** The main screen with the tab of the given index shown (3 Find, 4 Settings). */
	private static MainActivity openTab(int tab) throws Exception {
		// commit writes synchronously, so the flag is stored before the splash activity is built
		// on the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) nextActivity();
		main.tabGroup.getChildAt(tab).performClick();
		// Index 3 waits for the physical test row; any other index waits for the tell-a-friend
		// row, so only 3 and 4 make sense here.
		int row = tab == 3 ? R.id.find_physical_test : R.id.setting_tell_a_friend;
		// isShown also requires every ancestor to be visible, so this passes only once the chosen
		// tab's page is actually displayed, not merely inflated.
		assertTrue(waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown()));
		return main;
	}

	/** Picks a target of the share sheet that is showing (see ShareAdapter for the order). */
	private static void shareTo(int position) {
		// Assumes the share sheet is the most recent dialog; its decor view is searched for the
		// first GridView.
		GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		// No item view is passed, and the position doubles as the item id.
		grid.performItemClick(null, position, position);
	}

	/**
	 * Pre-order depth-first search: the root itself is tested first, then each child subtree in
	 * index order. The first match is returned, and null is returned when no view of the type
	 * exists.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void thePhysicalTestPageSharesItsResult() throws Exception {
		logIn("13800000811", "secret8");
		openTab(3).findViewById(R.id.find_physical_test).performClick();
		PhysicalTestActivity test = (PhysicalTestActivity) nextActivity();
		WebView web = (WebView) test.findViewById(R.id.service_trems_webView);
		// The stored value, or "" when none is stored, must appear as the v2 query parameter; a
		// stored "abc" would give a URL ending in "?v2=abc".
		String v2 = test.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).getString("MEDICLIENT", "");
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.health-portal.example/m2/sub_health_test2.htm?v2=" + v2, url);
		// The served page must call app.clickOnAndroid2(result), the same method the test invokes
		// directly further down.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("app.clickOnAndroid2(result)"));
		}
		// Before any result arrives, the share button stays hidden.
		assertEquals(View.GONE, test.shareButton.getVisibility());

		// The page, as it runs in the web view, calls the interface: the test has begun, so
		// leaving asks first.
		PhysicalTestActivity.DemoJavaScriptInterface page = (PhysicalTestActivity.DemoJavaScriptInterface) shadowOf(web).getJavascriptInterface("fentedor");
		page.clickOnAndroid("true");
		// Polled rather than checked at once, because the bridge's effect on testInProgress is not
		// assumed to be immediate.
		assertTrue(waitFor(() -> test.testInProgress.equals("true")));
		test.findViewById(R.id.imageView_back).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// With a test in progress, back first asks whether to abandon it.
		assertTrue(texts(ask.getWindow().getDecorView()).contains("确定要放弃本次测试吗?"));
		// The negative button declines, and idling the main looper lets the dismissal run before
		// the checks.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(test.isFinishing());

		// The result shows the share button; the sheet's SMS target carries the result.
		page.clickOnAndroid2("气虚质");
		// A result makes the share button visible.
		assertTrue(waitFor(() -> test.shareButton.getVisibility() == View.VISIBLE));
		test.shareButton.performClick();
		// Position 6 of the sheet is the SMS target.
		shareTo(6);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The SMS body puts the result type into the message and ends with the test page URL,
		// without the v2 parameter.
		assertEquals("原来我是气虚质啊,准哭了!你敢来测试吗?http://www.health-portal.example/m2/sub_health_test2.htm", sms.getStringExtra("sms_body"));
		test.findViewById(R.id.imageView_back).performClick();
		// Once a result has arrived, back finishes the page with no confirming prompt.
		assertTrue(test.isFinishing());
	}

	@Test
	public void tellAFriendSharesTheAppThroughQq() throws Exception {
		openTab(4).findViewById(R.id.setting_tell_a_friend).performClick();
		TellFriendActivity tell = (TellFriendActivity) nextActivity();
		assertTrue(texts(tell.getWindow().getDecorView()).startsWith("告诉朋友"));
		// Set before the click so the share path sees a user id; the finally block removes it even
		// when an assertion fails.
		System.setProperty("sharesdk.userId", "qq-811");
		try {
			tell.findViewById(R.id.tell_friend_layout).performClick();
			// Position 3 of the sheet is the target this property serves.
			shareTo(3);
			// The toast reads "share succeeded".
			assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			System.clearProperty("sharesdk.userId");
		}
		tell.findViewById(R.id.imageView_back).performClick();
		assertTrue(tell.isFinishing());
	}

	@Test
	public void theServiceTeamAndAboutPagesOpenAndClose() throws Exception {
		MainActivity main = openTab(4);
		main.findViewById(R.id.setting_service_team).performClick();
		ServiceTeamActivity team = (ServiceTeamActivity) nextActivity();
		assertTrue(texts(team.getWindow().getDecorView()).startsWith("服务团队"));
		// The service team page has its back arrow under imageView_title_back, unlike the other
		// pages.
		team.findViewById(R.id.imageView_title_back).performClick();
		assertTrue(team.isFinishing());
		main.findViewById(R.id.setting_about_us).performClick();
		AboutActivity about = (AboutActivity) nextActivity();
		assertTrue(texts(about.getWindow().getDecorView()).startsWith("关于我们"));
		about.findViewById(R.id.imageView_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackIsSentOnlyWithText() throws Exception {
		logIn("13800000812", "secret8");
		openTab(4).findViewById(R.id.setting_feedback).performClick();
		FeedBackActivity feedback = (FeedBackActivity) nextActivity();
		// With the field empty, submitting is disabled.
		assertFalse(feedback.submitButton.isEnabled());
		type(feedback, R.id.editText_feedbak_msg, "   ");
		// Whitespace alone still keeps submit disabled, so only non-blank text counts.
		assertFalse(feedback.submitButton.isEnabled());
		type(feedback, R.id.editText_feedbak_msg, " 希望多一些素食食谱 ");
		assertTrue(feedback.submitButton.isEnabled());
		feedback.submitButton.performClick();
		// Waits for a showing AlertDialog whose text contains the thank-you message.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢您的反馈")));
		// The most recent report the backend recorded is taken as this submission.
		JSONObject sent = backend.state.reports.get(backend.state.reports.size() - 1);
		// Leading and trailing spaces are trimmed before sending.
		assertEquals("希望多一些素食食谱", sent.getString("content"));
		assertEquals("2", sent.getString("type"));
		assertEquals(feedback.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).getString("MEDICLIENT", ""), sent.getString("v2"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler post its toast and finish the page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的意见已收到，我们会努力变得更好", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void ratingOpensTheStoreOrSaysThereIsNone() throws Exception {
		MainActivity main = openTab(4);
		Application app = RuntimeEnvironment.getApplication();
		// With activity checking on, startActivity throws when nothing resolves the intent, so the
		// first click ends in the "couldn't launch" toast.
		shadowOf(app).checkActivities(true);
		main.findViewById(R.id.setting_rating).performClick();
		assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());

		// Registers a store activity for the app's market details URI, so the second click
		// resolves and starts it.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fentedor.mediorange"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "com.example.store.Details";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		main.findViewById(R.id.setting_rating).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Data is compared as Uri objects, so the exact package id matters.
		assertEquals(market.getData(), started.getData());
	}

	@Test
	public void checkingForUpdatesSaysThisIsTheLatestOrNamesTheNewerVersion() throws Exception {
		MainActivity main = openTab(4);
		assertEquals("当前版本V1.0", ((TextView) main.findViewById(R.id.settint_version_code_textview)).getText().toString());
		main.findViewById(R.id.setting_check_updates).performClick();
		// The "checking" toast appears at once, before any answer arrives.
		assertEquals("检查更新中", ShadowToast.getTextOfLatestToast());
		assertTrue(waitFor(() -> "你当前已是最新版本啦！".equals(ShadowToast.getTextOfLatestToast())));
		// With a version code of 2 reported, the check names that newer version in a dialog
		// instead of the up-to-date toast.
		System.setProperty("umeng.update.versionCode", "2");
		try {
			main.findViewById(R.id.setting_check_updates).performClick();
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			assertEquals("新版本：2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			System.clearProperty("umeng.update.versionCode");
		}
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
		File cache = new File(CachePaths.cacheDir);
		cache.mkdirs();
		// setLength extends the file without writing its contents.
		try (RandomAccessFile image = new RandomAccessFile(new File(cache, "cached-image"), "rw")) {
			// 3 * 1024 * 1024 / 2 = 1572864 bytes, which is exactly 1.5 when divided by 1048576,
			// hence "(1.5M)" below.
			image.setLength(3 * 1024 * 1024 / 2);
		}
		MainActivity main = openTab(4);
		TextView size = (TextView) main.findViewById(R.id.setting_cahce_size_textview);
		assertEquals("(1.5M)", size.getText().toString());
		main.findViewById(R.id.setting_clear_cache).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the dialog clears the cache; idling runs that work before the size label is
		// read.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After clearing, the label shows zero to one decimal place and the seeded file is gone.
		assertEquals("(0.0M)", size.getText().toString());
		assertFalse(new File(cache, "cached-image").exists());
	}
}
