/*
 * Drives a member's own screens end to end under Robolectric. Each test logs in with a new phone,
 * adds family members, and opens a data screen through the sliding menu. It then works the
 * screen's wheel pickers, grids and fields, presses the right title button, and checks both the
 * screen text and the record stored in the backend. The helpers share two static fields: started
 * holds the intent of the activity that open last built, and main holds the main activity from the
 * last dataScreen call. Results go back to the calling screen by hand, through back or
 * receiveResult.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.Backend;
import backend.State;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.fragment.MainPageJobsTest;
import static com.fentedor.mediclient.fragment.MainPageJobsTest.click;
import static com.fentedor.mediclient.fragment.MainPageJobsTest.text;
import com.fentedor.mediclient.service.MediClientService;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

/** A member's own screens from the sliding menu: personal and family data and what they open. */
public class FamilyJobsTest extends AppTestBase {

	/**
	 * Set by open, and by a test that waits for a start itself. Tests copy it right away as the
	 * request to pass to back, because the next open replaces it.
	 */
	static Intent started;
	static MainActivity main;

	/** The next activity that the app started, kept with the intent that started it. */
	static Activity open() {
		// Waits until the app has started an activity, then builds that activity with the same
		// intent through create, start and resume.
		assertTrue(waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		Intent intent = started;
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into a test failure, so that callers need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	/** Hands the callee's result back to the caller, as the system does when the callee finishes. */
	static void back(Activity caller, Intent request, Activity callee) {
		// The callee must have finished, so that the result code and intent it set are the final
		// ones.
		assertTrue(callee.isFinishing());
		// Hands over the code and intent that the callee set with setResult.
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Logs in, adds the given family members, starts the app and opens the data screen of member index through the menu. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T dataScreen(String phone, int index, String... members) throws Exception {
		// Every member screen test uses this one password.
		logIn(phone, "pass1234");
		for (String member : members) {
			// Each added member takes its phone as its initial name. In the gallery, index 0 is
			// the account owner and index 1 is the first member added.
			MainPageJobsTest.addMember(member);
		}
		main = MainPageJobsTest.startApp();
		// The menu is opened first so that the gallery and the information row are shown and can
		// take clicks.
		main.slidingMenu.showMenu();
		Gallery gallery = (Gallery) main.findViewById(R.id.personal_center_mygallery);
		gallery.setSelection(index);
		// The selection may take effect on a later frame. These waits give it time, and the extra
		// idle lets the menu react before the click. Their results are not asserted.
		waitFor(() -> gallery.getSelectedItemPosition() == index);
		waitFor(() -> true);
		click(main, R.id.personal_center_Information_layout);
		// Unchecked cast to whatever screen type the caller assigns the result to.
		return (T) open();
	}

	/** The values of the backend record's keys, joined by "|". */
	static String fields(JSONObject record, String... keys) {
		StringBuilder out = new StringBuilder();
		for (String key : keys) {
			// opt gives null for a missing key, and StringBuilder appends that as "null", so a
			// missing field shows in the joined text.
			out.append(out.length() > 0 ? "|" : "").append(record.opt(key));
		}
		return out.toString();
	}

	/** Turns each wheel of the popup to the given item, then presses its submit button. */
	static void pick(PopupWindow popup, int[] wheels, int... items) {
		// Wheels and items pair by index. Each wheel's setCurrentItem ignores an index outside its
		// adapter, which leaves that wheel where it was.
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		// The popup's submit button is what writes the chosen values into the screen.
		popup.getContentView().findViewById(R.id.submit).performClick();
	}

	/**
	 * DATE also serves the region popup, which uses the same three wheel ids for province, city
	 * and district.
	 */
	static final int[] ONE = { R.id.gender };
	static final int[] DATE = { R.id.year, R.id.month, R.id.day };
	static final int[] WAIST = { R.id.waist_big, R.id.waist_small };

	@Test
	public void ownPersonalDataIsEditedWithThePickersAndSaved() throws Exception {
		PersonalDataActivity data = dataScreen("13800000701", 0);
		type(data, R.id.personal_data_nickname_edittext, "小明");
		click(data, R.id.personal_data_sex_layout);
		// Clicking the sex row fills the popup held in the field birthdayDialog, and clicking the
		// birthday row fills the one in sexDialog. Gender item 1 is 女.
		pick(data.birthdayDialog, ONE, 1);
		click(data, R.id.personal_data_birthday_layout);
		int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		// The year wheel starts at this year minus 100, so item 100 - (thisYear - 1990) is 1990.
		// Month item 4 and day item 19 count from zero, giving 1990-5-20.
		pick(data.sexDialog, DATE, 100 - (thisYear - 1990), 4, 19);
		click(data, R.id.personal_data_height_layout);
		// The height wheel starts at 140, so item 35 is 175cm.
		pick(data.heightDialog, ONE, 35);
		click(data, R.id.personal_data_weight_layout);
		// The weight wheel starts at 25, so item 40 is 65kg.
		pick(data.weightDialog, ONE, 40);
		click(data, R.id.personal_data_waist_layout);
		// The first waist wheel starts at 1尺 and the second at 0, so items 1 and 5 give 2尺5.
		pick(data.waistDialog, WAIST, 1, 5);
		assertEquals("女 | 1990-5-20 | 175cm | 65kg | 2尺5", text(data, R.id.personal_data_sex_textview, R.id.personal_data_birthday_textview, R.id.personal_data_height_textview, R.id.personal_data_weight_textview, R.id.personal_data_waist_textview));
		type(data, R.id.personal_data_relname_edittext, "张三");
		type(data, R.id.personal_data_idnumber_edittext, "110101199005201231");
		type(data, R.id.personal_data_contact_edittext, "010-65121234");
		click(data, R.id.button_title_right);
		// This number has 18 digits yet is refused. It differs from the accepted number below only
		// in its last character, so that character is checked too.
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(data.isFinishing());
		// A birth date that no calendar has (30 February) is refused the same way.
		ShadowToast.reset();
		type(data, R.id.personal_data_idnumber_edittext, "110101199002301230");
		click(data, R.id.button_title_right);
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		type(data, R.id.personal_data_idnumber_edittext, "110101199005201230");
		click(data, R.id.button_title_right);
		// The screen finishes only after the server answers, so the wait comes before the toast is
		// read.
		assertTrue(waitFor(data::isFinishing));
		assertEquals("提交成功，快去寻找适合您的食物吧！", ShadowToast.getTextOfLatestToast());
		JSONObject owner = backend.state.accounts.get("13800000701").members.get(0);
		// The backend keeps the choice 女 as gender 0 and the contact number under the key concat.
		assertEquals("小明|0|175|65|2尺5|张三|110101199005201230|010-65121234", fields(owner, "nickname", "gender", "height", "weight", "waist", "realName", "idCard", "concat"));
		// The birthday is stored as an epoch-millisecond string. It is formatted here in the JVM's
		// default time zone.
		assertEquals("1990-05-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(owner.getString("birthday")))));
		// A new screen built from the same intent shows the saved values.
		Activity again = Robolectric.buildActivity(PersonalDataActivity.class, data.getIntent()).setup().get();
		assertEquals("小明 | 1990-5-20", text(again, R.id.personal_data_nickname_edittext, R.id.personal_data_birthday_textview));
		click(again, R.id.button_title_right);
		// With nothing edited, the right button finishes at once, so no wait is needed.
		assertTrue("nothing changed: closes at once, without a request", again.isFinishing());
	}

	@Test
	public void familyMemberDataIsEditedWithThePickersAndSaved() throws Exception {
		FamilyDataActivity data = dataScreen("13800000801", 1, "13900000802", "13900000803");
		// The member's id is read from the intent that the menu started, which open left in
		// started.
		String id = started.getStringExtra("family_member_id");
		// The first added member's initial name is its phone.
		assertEquals("13900000802", text(data, R.id.family_data_nickname_edittext));
		type(data, R.id.family_data_nickname_edittext, "妈妈");
		click(data, R.id.family_data_sex_layout);
		pick(popup(data), ONE, 1);
		click(data, R.id.family_data_birthday_layout);
		// Year item 40 is thisYear - 60, and month and day items 0 are January 1.
		pick(popup(data), DATE, 40, 0, 0);
		click(data, R.id.family_data_height_layout);
		// With the same wheel starts as above: height item 20 is 160cm, weight item 30 is 55kg,
		// and waist items 2 and 0 are 3尺0.
		pick(popup(data), ONE, 20);
		click(data, R.id.family_data_weight_layout);
		pick(popup(data), ONE, 30);
		click(data, R.id.family_data_waist_layout);
		pick(popup(data), WAIST, 2, 0);
		int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		assertEquals("女 | " + (thisYear - 60) + "-1-1 | 160cm | 55kg | 3尺0", text(data, R.id.family_data_sex_textview, R.id.family_data_birthday_textview, R.id.family_data_height_textview, R.id.family_data_weight_textview, R.id.family_data_waist_textview));
		click(data, R.id.button_title_right);
		assertTrue(waitFor(data::isFinishing));
		JSONObject member = backend.state.accounts.get("13800000801").member(id);
		// A member's nickname is stored under aliasName.
		assertEquals("妈妈|0|160|55|3尺0", fields(member, "aliasName", "gender", "height", "weight", "waist"));
		Activity again = Robolectric.buildActivity(FamilyDataActivity.class, data.getIntent()).setup().get();
		assertEquals("妈妈", text(again, R.id.family_data_nickname_edittext));
		click(again, R.id.button_title_right);
		assertTrue("nothing changed: closes at once, without a request", again.isFinishing());
	}

	/** Clicks the view under root that shows exactly the text. */
	static void clickText(View root, String text) {
		// Clicks every match in the tree, not just the first, and does nothing if no view matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	@Test
	public void avatarsComeFromTheSystemSetOrTheCameraThroughTheCropAndAreViewed() throws Exception {
		// Repeats the base class's mounted-storage setting before the screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalDataActivity data = dataScreen("13800000901", 0, "13900000902");
		click(data, R.id.personal_data_replacing_head_button);
		// Chooses the system avatar entry in the dialog that the replace button showed.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "系统头像");
		Activity avatars = open();
		// Kept as the request for back, because started changes with the next open.
		Intent request = started;
		GridView grid = (GridView) avatars.findViewById(R.id.system_avatar_gridview);
		// Clicks the third avatar with a view made by the adapter itself, so the click does not
		// depend on the grid's laid-out children.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		click(avatars, R.id.button_title_right);
		// Handing back the chosen avatar makes the screen upload it, and the success toast
		// follows.
		back(data, request, avatars);
		assertTrue(waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject owner = backend.state.accounts.get("13800000901").members.get(0);
		// The shown avatar url is the backend's image base followed by the stored path.
		assertEquals(Backend.IMG_BASE + owner.getString("headPicUrl"), data.userInfo.getAvatarUrl());
		click(data, R.id.personal_data_image_head);
		// The viewer opened from the avatar receives the same url as its path extra.
		assertEquals(data.userInfo.getAvatarUrl(), open().getIntent().getStringExtra("path"));

		// Opened straight from an intent that carries the first added member's id, without going
		// through the menu.
		FamilyDataActivity family = Robolectric.buildActivity(FamilyDataActivity.class, new Intent().putExtra("family_member_id",
				backend.state.accounts.get("13800000901").members.get(1).getString("id"))).setup().get();
		click(family, R.id.family_data_replacing_head_button);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		// The camera intent is caught but not run. The test writes the picture itself to the file
		// named by EXTRA_OUTPUT.
		assertTrue(waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		// A 400 by 300 picture, so a square result can only come from the crop.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Reporting RESULT_OK with no data makes the screen take the photo from that file and open
		// the crop screen.
		shadowOf(family).receiveResult(started, Activity.RESULT_OK, null);
		Activity crop = open();
		request = started;
		clickText(crop.getWindow().getDecorView(), "完成");
		back(family, request, crop);
		// The head url stays empty until the cropped upload succeeds.
		assertTrue(waitFor(() -> family.memberData.getHeadUrl().length() > 0));
		JSONObject member = backend.state.accounts.get("13800000901").members.get(1);
		assertEquals(Backend.IMG_BASE + member.getString("headPicUrl"), family.memberData.getHeadUrl());
		byte[] bytes = backend.state.images.get(member.getString("headPicUrl"));
		Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The stored image is square although the photo was 400 by 300, so the crop's output was
		// uploaded, not the raw photo.
		assertEquals(cropped.getWidth(), cropped.getHeight());
	}

	@Test
	public void residentialAddressIsPickedFromTheRegionTablesAndSaved() throws Exception {
		PersonalDataActivity data = dataScreen("13800001001", 0);
		click(data, R.id.personal_data_address_layout);
		ResidentialAddressActivity address = (ResidentialAddressActivity) open();
		Intent request = started;
		click(address, R.id.residential_address_street_layout);
		// Picking a street before a region only raises this toast.
		assertEquals("你还没选择省市区呢!", ShadowToast.getTextOfLatestToast());
		click(address, R.id.residential_address_Provinces_layout);
		// Items 2, 1 and 1 of the region wheels give 广东省, 深圳市 and 南山区.
		pick(address.provinceDialog, DATE, 2, 1, 1);
		assertEquals("广东省,深圳市,南山区", text(address, R.id.residential_address_Provinces_textview));
		click(address, R.id.residential_address_street_layout);
		// Street item 1 in 南山区 is 蛇口街道.
		pick(address.streetDialog, ONE, 1);
		String street = "蛇口街道";
		assertEquals(street, text(address, R.id.residential_address_street_textview));
		type(address, R.id.residential_address_detailse_address_edittext, "科技路1号");
		click(address, R.id.button_title_right);
		assertTrue(waitFor(address::isFinishing));
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject owner = backend.state.accounts.get("13800001001").members.get(0);
		// The address joins the names and the detail with commas. The region ids are stored
		// alongside, and 19 is that street's id.
		assertEquals("广东省,深圳市,南山区," + street + ",科技路1号|440000|440300|440305|19", fields(owner, "address", "provinceId", "cityId", "districtId", "towerId"));
		// Handing back the result lets the data screen show the new address.
		back(data, request, address);
		assertEquals("广东省,深圳市,南山区," + street + ",科技路1号", text(data, R.id.personal_data_address_textview));
		click(data, R.id.personal_data_address_layout);
		ResidentialAddressActivity again = (ResidentialAddressActivity) open();
		// The reopened screen is filled from the saved address.
		assertEquals("广东省,深圳市,南山区 | " + street + " | 科技路1号", text(again, R.id.residential_address_Provinces_textview, R.id.residential_address_street_textview, R.id.residential_address_detailse_address_edittext));
		// A new region drops the old street, its id too.
		click(again, R.id.residential_address_Provinces_layout);
		pick(again.provinceDialog, DATE, 0, 0, 0);
		click(again, R.id.button_title_right);
		assertTrue(waitFor(again::isFinishing));
		// Items 0, 0 and 0 give 北京市, 北京市 and 东城区. The cleared street leaves an empty part between
		// commas and a towerId of 0.
		assertEquals("北京市,北京市,东城区,,科技路1号|110000|110100|110101|0", fields(owner, "address", "provinceId", "cityId", "districtId", "towerId"));
	}

	@Test
	public void healthStatusIsAnsweredSavedAndLoadedFromTheServer() throws Exception {
		PersonalDataActivity data = dataScreen("13800001101", 0, "13900001102");
		click(data, R.id.personal_data_health_message);
		HealthStatusActivity health = (HealthStatusActivity) open();
		// The options come from the server, and the popups are used only once the sport list has
		// items.
		assertTrue(waitFor(() -> health.sportOptions.size() > 0));
		click(health, R.id.health_status_isSmoking_layout);
		// Item 3 of the smoking wheel is 已戒烟.
		pick(popup(health), ONE, 3);
		click(health, R.id.health_status_career_layout);
		// Item 3 of the career wheel is 信息技术.
		pick(popup(health), ONE, 3);
		click(health, R.id.health_status_Favorite_sport_layout);
		// The sport grid is the popup content's second child. Rows 1 and 2 are 跑步 and 游泳.
		GridView sports = (GridView) ((ViewGroup) popup(health).getContentView()).getChildAt(1);
		sports.performItemClick(null, 1, 1);
		sports.performItemClick(null, 2, 2);
		assertEquals("已戒烟 | 信息技术 | 跑步,游泳", text(health, R.id.health_status_isSmoking_textview, R.id.health_status_career_textview, R.id.health_status_Favorite_sport_textview));
		click(health, R.id.button_title_right);
		assertTrue(waitFor(health::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject record = backend.state.accounts.get("13800001101").members.get(0).getJSONObject("lifestyle");
		// Item 3 of both wheels is stored as 4. The unanswered sleep question stays empty.
		assertEquals("4|4|跑步,游泳|", fields(record, "is_smork", "industry_id", "sports_like", "sleep"));

		JSONObject member = backend.state.accounts.get("13800001101").members.get(1);
		// Written straight into the member's backend record, so the screen can only show these
		// values by loading them from the server.
		member.put("lifestyle", new JSONObject().put("is_drink", "2").put("sleep", "2").put("industry_id", "11").put("sports_like", "散步,登山"));
		Activity family = Robolectric.buildActivity(FamilyDataActivity.class, new Intent().putExtra("family_member_id", member.getString("id"))).setup().get();
		click(family, R.id.family_data_health_message);
		HealthStatusActivity loaded = (HealthStatusActivity) open();
		assertTrue(waitFor(() -> text(loaded, R.id.health_status_isDrinking_textview).length() > 0));
		// is_drink 2 shows as 偶尔饮酒, sleep 2 as 6-8小时 and industry_id 11 as 学生. The absent smoking
		// answer shows as empty.
		assertEquals("偶尔饮酒 | 6-8小时 | 学生 | 散步,登山 | ", text(loaded, R.id.health_status_isDrinking_textview, R.id.health_status_time_textview, R.id.health_status_career_textview, R.id.health_status_Favorite_sport_textview, R.id.health_status_isSmoking_textview));
		click(loaded, R.id.button_title_right);
		assertTrue("nothing changed: closes at once, without a request", loaded.isFinishing());
		// Offline, Done sends nothing and the change stays unsaved; back online, Done sends it.
		HealthStatusActivity offline = (HealthStatusActivity) Robolectric.buildActivity(HealthStatusActivity.class, loaded.getIntent()).setup().get();
		click(offline, R.id.health_status_isSmoking_layout);
		pick(popup(offline), ONE, 3);
		ConnectivityManager network = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the app sees itself as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		click(offline, R.id.button_title_right);
		// The alert shown for the offline Done is closed through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(network).setActiveNetworkInfo(online);
		click(offline, R.id.button_title_right);
		// The backend record only changes after this second Done, which shows that it sent the
		// edit made offline.
		assertTrue(waitFor(() -> "4".equals(member.optJSONObject("lifestyle").optString("is_smork"))));
	}

	@Test
	public void basicHealthFileKeepsChronicDiseasesAndFamilyHistory() throws Exception {
		PersonalDataActivity data = dataScreen("13800001201", 0);
		// The second tab loads the disease list used by the health file's pickers. Waiting for 高血压
		// in it makes sure those options exist.
		main.tabGroup.getChildAt(1).performClick();
		assertTrue(waitFor(() -> ClientUtils.getDiseaseListJson(main).contains("高血压")));
		click(data, R.id.personal_data_health_archives);
		BasicFileActvitiy file = (BasicFileActvitiy) open();
		click(file, R.id.basic_file_chronic_disease_layout);
		GridView chronic = (GridView) ((ViewGroup) file.picker.getContentView()).getChildAt(1);
		for (int i = 0; i < 3; i++) {
			// Three picks raise no dialog.
			chronic.performItemClick(null, i, i);
		}
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// A fourth pick raises the limit message.
		chronic.performItemClick(null, 3, 3);
		assertEquals("建议最多选择3项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		chronic.performItemClick(null, 1, 1);
		// After the limit message and a click on row 1, the list settles at three entries.
		assertTrue(waitFor(() -> file.historyList.size() == 3));
		click(file, R.id.basic_file_family_history_layout);
		GridView history = (GridView) ((ViewGroup) file.picker.getContentView()).getChildAt(1);
		history.performItemClick(null, 0, 0);
		history.performItemClick(null, 2, 2);
		// The chronic text shows two names and then "..." for the rest.
		assertEquals("高血压,高血脂... | 糖尿病,肿瘤", text(file, R.id.basic_file_chronic_disease_textview, R.id.basic_file_family_history_textview));
		click(file, R.id.button_title_right);
		assertTrue(waitFor(file::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject owner = backend.state.accounts.get("13800001201").members.get(0);
		// The three stored chronic choices have codes 3, 5 and 6.
		assertEquals("[3, 5, 6]", MainPageJobsTest.codes(owner.getJSONArray("healthInfoList")));
		assertEquals(2, owner.getJSONArray("medicalHistoryMappingList").length());
		// A new screen built from the same intent shows the saved choices.
		Activity again = Robolectric.buildActivity(BasicFileActvitiy.class, file.getIntent()).setup().get();
		assertEquals("高血压,高血脂... | 糖尿病,肿瘤", text(again, R.id.basic_file_chronic_disease_textview, R.id.basic_file_family_history_textview));
	}

	@Test
	public void optionsThatCouldNotBeSentAreResentOnTheNextStartAFailedProfileStaysMarked() throws Exception {
		PersonalDataActivity data = dataScreen("13800001301", 0, "13900001302");
		// The client key maps to the session in the backend. Removing it makes the following saves
		// fail until it is put back.
		String v2 = ClientUtils.getClientJson(data);
		State.Account account = backend.state.sessions.remove(v2);
		click(data, R.id.personal_data_height_layout);
		pick(data.heightDialog, ONE, 40);
		click(data, R.id.button_title_right);
		// The failed profile save leaves the profile marked as pending upload.
		assertTrue(waitFor(() -> data.userInfo.isPendingUpload()));
		String memberId = account.members.get(1).getString("id");
		MainPageJobsTest.withoutCachedLists(data);
		CustomizedOptionsActivity options = (CustomizedOptionsActivity) Robolectric.buildActivity(CustomizedOptionsActivity.class,
				new Intent().putExtra("id", memberId)).setup().get();
		// Reads the member's stored flags through the same person data that the app uses.
		PersonInfo member = new PersonInfo(options, memberId);
		// Waits until the disease grid shows its four options.
		assertTrue(waitFor(() -> ((GridView) options.findViewById(R.id.gridView_disease)).getAdapter().getCount() == 4));
		MainPageJobsTest.option(options, R.id.gridView_disease, "糖尿病");
		click(options, R.id.imageButton_right);
		// The options could not be sent, so the member is marked as not synchronised.
		assertTrue(waitFor(() -> member.isSynchroCustomizedOptions()));
		backend.state.sessions.put(v2, account);
		// Starting the splash screen again starts MediClientService, which resends the marked
		// options.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MediClientService.class.getName(), start.getComponent().getClassName());
		// Built and started by hand from the captured intent, with start id 1.
		MediClientService service = Robolectric.buildService(MediClientService.class, start).create().startCommand(0, 1).get();
		assertTrue(waitFor(() -> !member.isSynchroCustomizedOptions()));
		// The resent choice 糖尿病 is stored as code 4.
		assertEquals("[4]", MainPageJobsTest.codes(account.members.get(1).getJSONArray("healthInfoList")));
		// The service stops itself once the resend is done.
		assertTrue(waitFor(() -> shadowOf(service).isStoppedBySelf()));
		// The failed profile edit is not stored, so it is not re-sent: its mark stays until the next successful save.
		assertTrue(data.userInfo.isPendingUpload());
	}

	/** The picker popup that the screen just showed. */
	static PopupWindow popup(Activity activity) {
		// Reads the application's latest popup, so it must be called right after the click that
		// shows the wanted popup.
		return (PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
