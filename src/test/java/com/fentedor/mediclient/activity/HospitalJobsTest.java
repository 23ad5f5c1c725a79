/*
 * Drives the app's hospital screens end to end under Robolectric, against the backend fixture from
 * the test base (backend.state and backend.data). A chain of static helpers opens the nearby list
 * through the splash and main screens. The details, map and report screens are then reached by
 * clicks, and by taking started intents off the queue with nextActivity or started. Asynchronous
 * results are awaited by polling with waitFor, and the After hook waits until no LoadingDialog is
 * showing, so one test's requests can't answer the next test's waits. Backend data and system
 * properties outlive a single test, so tests that change them undo the change in finally blocks.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import com.baidu.mapapi.map.Marker;
import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

/** The hospital jobs: nearby hospitals, the map, a hospital's details and reports of wrong details. */
public class HospitalJobsTest extends AppTestBase {

	/** Lets the requests that the test left under way end before the next test starts. */
	@After
	public void settle() {
		// The result of the wait is ignored, so a request that never ends only delays teardown and
		// fails no test here.
		waitFor(HospitalJobsTest::settled);
	}

	/** No request that shows a loading dialog is under way. */
	public static boolean settled() {
		// Only a LoadingDialog that is still showing counts. Pickers and alert dialogs left open
		// by a test don't hold up the wait.
		return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing());
	}

	/** The nearby hospitals list as the main screen's third tab opens it, filled around the location fix. */
	public static NearHospitalListActivity hospitalList() throws Exception {
		// Empties the queue of started activities first, or nextActivity below would return a
		// stale screen instead of MainActivity.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens that a log-in opened
		}
		// Stores isFirstUse in the MEDICLIENT preferences before the splash is built, so each run
		// starts from the same stored value whatever an earlier test left. commit writes it
		// synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) nextActivity();
		// Child 2 is the third tab. Its near button only exists once that tab's content is shown,
		// hence the wait before the click.
		main.tabGroup.getChildAt(2).performClick();
		waitFor(() -> main.findViewById(R.id.button_near) != null);
		main.findViewById(R.id.button_near).performClick();
		NearHospitalListActivity list = (NearHospitalListActivity) nextActivity();
		// Exactly two hospitals lie around the fix, and the other helpers and tests address them
		// as positions 0 and 1.
		assertTrue(waitFor(() -> list.hospitals.size() == 2));
		return list;
	}

	/** The details of the list's item at this position (0 景山, 1 东华门). */
	public static NearHospitalDetailsActivity details(NearHospitalListActivity list, int position) throws Exception {
		// Positions index the list adapter directly, so no header rows are counted before them.
		click((ListView) list.findViewById(R.id.listView_content), position);
		return (NearHospitalDetailsActivity) nextActivity();
	}

	/**
	 * Polls until a fragment with this tag is attached, because the transaction that adds it may
	 * commit after the click that asked for it. If the wait ends without one, this returns null.
	 */
	public static Fragment tab(android.support.v4.app.FragmentActivity activity, String tag) {
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public static void click(ListView list, int position) {
		// Builds a fresh row from the adapter instead of using a laid-out child, so rows that are
		// not on screen can be clicked too. The position is passed as the row id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Opens the district picker from the title, turns the wheel with id day to the index and
	 * submits. The picker must be the latest dialog shown, so no other dialog may open in between.
	 */
	private static void pick(NearHospitalListActivity list, int district) {
		list.titleView.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(district);
		picker.findViewById(R.id.submit).performClick();
	}

	/**
	 * Depth-first search that checks the view itself before its children. A view that is not a
	 * ViewGroup ends the loop at once, and null means nothing matched.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The next intent that the app started, not shown. */
	public static Intent started() {
		// The one-element array lets the lambda keep the intent it took off the queue. Calling
		// getNextStartedActivity again would consume the following intent.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Callers open a popup just before calling this, so the latest popup window is the one that
	 * click opened.
	 */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The toast that the app shows after this action. */
	public static String toast(Runnable action) {
		// Resetting first keeps a toast from an earlier action from ending the wait.
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void nearbyHospitalsByFixPickerPagingAndMemberAddress() throws Exception {
		// Gives the account's first member an address in 西城区, which the relocation step below
		// uses.
		backend.state.createAccount("13900000023", "pw123456", "13900000023").members.get(0).put("address", "北京市,北京市,西城区,月坛街道,月坛北街3号");
		logIn("13900000023", "pw123456");
		NearHospitalListActivity list = hospitalList();
		ListView view = (ListView) list.findViewById(R.id.listView_content);
		assertEquals("东城区", list.titleView.getText().toString());
		// The pattern pins the order by distance, 612m before 652m, in the ' | '-joined text of
		// the rows.
		assertTrue(texts(view), texts(view).matches("景山社区卫生服务中心 \\| 北京市东城区景山前街2号 \\| 612m \\| 东华门.*652m \\| "));
		// Wheel index 2 is 朝阳区, which has no hospitals yet, so the empty message replaces the
		// list.
		pick(list, 2);
		assertTrue(waitFor(() -> texts(list.loadingView).contains("您附近没有社区医院")));
		assertEquals("朝阳区", list.titleView.getText().toString());
		for (int i = 0; i < 11; i++) {
			// Each copy is re-parsed from the first hospital's JSON, so the entries don't share
			// one object. The ids "7" + i run from 70 to 710.
			JSONObject hospital = new JSONObject(backend.data.getJSONArray("hospitals").getJSONObject(0).toString());
			backend.data.getJSONArray("hospitals").put(hospital.put("id", "7" + i).put("name", "朝阳" + i).put("districtId", "110105").put("districtName", "朝阳区"));
		}
		try {
			pick(list, 2);
			// A page holds ten hospitals, so the eleventh only arrives after the footer refresh
			// asks for the next page.
			assertTrue(waitFor(() -> list.hospitals.size() == 10));
			list.onFooterRefresh(null);
			assertTrue(waitFor(() -> list.hospitals.size() == 11));
		} finally {
			// Removes the eleven entries from the end, so later tests see the original two
			// hospitals even when an assertion above failed.
			for (int i = 0; i < 11; i++) {
				backend.data.getJSONArray("hospitals").remove(backend.data.getJSONArray("hospitals").length() - 1);
			}
		}
		list.titleView.performClick();
		// The relocation entry in the picker opens the list of the account's members with their
		// addresses.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_relocation).performClick();
		Activity addresses = nextActivity();
		ListView members = (ListView) addresses.findViewById(R.id.listView_content);
		View locating = members.getAdapter().getView(0, null, members).findViewById(R.id.textView_locating);
		// The relocate action shows with the member's address.
		assertEquals(View.VISIBLE, ((View) locating.getParent()).getVisibility());
		locating.performClick();
		assertTrue(addresses.isFinishing());
		// Robolectric doesn't deliver activity results by itself, so the finished address screen's
		// result is handed to the list by hand.
		shadowOf(list).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertTrue(waitFor(() -> list.hospitals.size() == 1 && texts(view).startsWith("月坛社区卫生服务中心")));
		assertEquals("西城区月坛街道月坛北街3号", list.titleView.getText().toString());
		// Clicking this layout returns to the location fix: the two nearby hospitals and the 东城区
		// title come back, and the screen stays open.
		list.findViewById(R.id.layout_near_hospatial_list).performClick();
		assertTrue(waitFor(() -> list.hospitals.size() == 2 && "东城区".equals(list.titleView.getText().toString())));
		assertFalse(list.isFinishing());
		assertEquals("东华门社区卫生服务中心", details(list, 1).hospitalData.getHospitalName());
	}

	@Test
	public void hospitalsOnTheMapOfAChosenDistrict() throws Exception {
		NearHospitalListActivity list = hospitalList();
		// The second city of another province, cancelled: the picker opens again on the located city.
		list.titleView.performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentItem(2);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.month)).setCurrentItem(1);
		// The picker state left by the cancel is what the next pick opens on.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		pick(list, 0);
		// locateMode 0 with two hospitals shows the pick landed back on the located district. The
		// marker count below asserts the outcome.
		waitFor(() -> list.locateMode == 0 && list.hospitals.size() == 2);
		list.findViewById(R.id.imageButton_right).performClick();
		NearHospitalMapActivity map = (NearHospitalMapActivity) nextActivity();
		List<View> markers = new ArrayList<>();
		// Markers are the map's child views tagged with a Marker, which skips every other child of
		// the map view.
		for (int i = 0; i < map.mapView.getChildCount(); i++) {
			if (map.mapView.getChildAt(i).getTag() instanceof Marker) {
				markers.add(map.mapView.getChildAt(i));
			}
		}
		assertEquals(2, markers.size());
		View first = markers.get(0);
		// In a chosen district the map is centred on the first hospital.
		assertTrue(waitFor(() -> Math.abs(first.getLeft() + first.getWidth() / 2 - map.mapView.getWidth() / 2) <= 1));
		markers.get(1).performClick();
		NearHospitalDetailsActivity details = (NearHospitalDetailsActivity) nextActivity();
		assertEquals("东华门社区卫生服务中心", details.hospitalData.getHospitalName());
	}

	@Test
	public void hospitalDetailsCallShareAndFavourite() throws Exception {
		State.Account account = backend.state.createAccount("13900000025", "pw123456", "13900000025");
		logIn("13900000025", "pw123456");
		NearHospitalDetailsActivity details = details(hospitalList(), 1);
		// Both phone numbers arrive comma-separated in the introduction field. Position 1 of the
		// call list below is the second of them.
		assertTrue(waitFor(() -> details.hospitalData.getIntroduction().equals("010-65121234,010-65121235")));
		assertEquals("东华门社区卫生服务中心", ((TextView) details.findViewById(R.id.textView_title)).getText().toString());
		// textView1 stays hidden for this account. The family doctor tests see it shown after a
		// signing request.
		assertEquals(View.GONE, details.findViewById(R.id.textView1).getVisibility());
		// Tab "1" holds a WebView, and the check reads the HTML last passed to
		// loadDataWithBaseURL.
		assertTrue(shadowOf(((android.webkit.WebView) tab(details, "1").getView().findViewById(R.id.webView_hospatial)))
				.getLastLoadDataWithBaseURL().data.contains("慢病管理"));
		assertTrue(details.mapView.getChildCount() > 0);
		details.findViewById(R.id.button_call).performClick();
		click((ListView) popup().findViewById(R.id.listview_call_phone), 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("010-65121235", shadowOf(confirm).getMessage().toString());
		// In this confirm dialog it is the negative button that places the call.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL + " tel:010-65121235", call.getAction() + " " + call.getData());
		details.findViewById(R.id.imageButton_share).performClick();
		popup().findViewById(R.id.layout_share).performClick();
		// The share dialog's grid of targets is found by type, searching the dialog's whole decor
		// view.
		GridView targets = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		// Target 6 starts an SMS whose body ends with the share link for hospital id 88.
		targets.performItemClick(null, 6, 6);
		assertTrue(started().getStringExtra("sms_body")
				.endsWith("/mobile/v2/share/commu_hos_info?id=88"));
		// With this property set, sharing to target 1 yields the success toast. Properties persist
		// across tests, so finally clears it.
		System.setProperty("sharesdk.userId", "wx-88");
		try {
			details.findViewById(R.id.imageButton_share).performClick();
			popup().findViewById(R.id.layout_share).performClick();
			GridView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
			assertEquals("分享成功", toast(() -> sheet.performItemClick(null, 1, 1)));
		} finally {
			System.clearProperty("sharesdk.userId");
		}
		details.findViewById(R.id.imageButton_share).performClick();
		// The favourite entry in the share popup toggles: the first tap adds id 88 to the account
		// and broadcasts the favourites action, and the second tap removes it.
		assertEquals("收藏成功", toast(popup().findViewById(R.id.layout_favorite)::performClick));
		assertTrue(account.hospitalFavorites.contains("88"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "favporites_hospatil".equals(i.getAction())));
		details.findViewById(R.id.imageButton_share).performClick();
		assertEquals("取消收藏", toast(popup().findViewById(R.id.layout_favorite)::performClick));
		assertFalse(account.hospitalFavorites.contains("88"));
	}

	@Test
	public void reportWrongDetailsAsAGuest() throws Exception {
		// No logIn, so the reports are made as a guest.
		NearHospitalDetailsActivity details = details(hospitalList(), 1);
		Class<?>[] screens = { NearHospitalModifyNameActivity.class, NearHospitalModifyPhoneActivity.class,
				NearHospitalModifyAddressActivity.class, NearHospitalModifyInfoActivity.class };
		Intent[] opened = new Intent[screens.length];
		// The menu is reopened on each pass. The modify entry swaps in a second list under the
		// same id, and row i starts the matching report screen.
		for (int i = 0; i < screens.length; i++) {
			details.findViewById(R.id.imageButton_share).performClick();
			popup().findViewById(R.id.layout_modify).performClick();
			click((ListView) popup().findViewById(R.id.listview_call_phone), i);
			opened[i] = started();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// Clearing the first phone hides its own delete button, not the last bound row's.
		ListView phones = (ListView) Robolectric.buildActivity(NearHospitalModifyPhoneActivity.class, opened[1]).setup().get().findViewById(R.id.listView_phone);
		((TextView) phones.getChildAt(0).findViewById(R.id.editText_modify)).setText("");
		assertEquals(View.GONE, phones.getChildAt(0).findViewById(R.id.imageView_delete).getVisibility());
		assertEquals(View.VISIBLE, phones.getChildAt(1).findViewById(R.id.imageView_delete).getVisibility());
		// The address screen (index 2) is built from its captured intent in the same way.
		Activity report = Robolectric.buildActivity(NearHospitalModifyAddressActivity.class, opened[2]).setup().get();
		type(report, R.id.editText_modify, "北京市东城区东华门大街5号");
		// Counting the reports beforehand lets the new report be found by index and shows that the
		// failed submit added none.
		int reports = backend.state.reports.size();
		// Without a contact way, submitting shows the phone tip and sends nothing.
		report.findViewById(R.id.imageButton_right).performClick();
		assertEquals(report.getString(R.string.nearhospitalmodifytips_phone), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(reports, backend.state.reports.size());
		type(report, R.id.editText_contactway, "01065120000");
		report.findViewById(R.id.imageButton_right).performClick();
		assertTrue(waitFor(report::isFinishing));
		// The address report goes out as type 3 for hospital 88, with the typed address as content
		// and the number under concat.
		JSONObject sent = backend.state.reports.get(reports);
		assertEquals("3 88 北京市东城区东华门大街5号 01065120000",
				sent.get("type") + " " + sent.get("hospitalId") + " " + sent.get("content") + " " + sent.get("concat"));
	}
}
