package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.fragment.MainPageJobsTest;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

/** A member's own screens from the sliding menu: personal and family data (J14, J15) and what they open. */
public class FamilyJobsTest extends AppTestBase {

	static Intent started;

	/** The next activity that the app started, kept with the intent that started it. */
	static Activity open() {
		assertTrue(waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		Intent intent = started;
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the callee's result back to the caller, as the system does when the callee finishes. */
	static void back(Activity caller, Intent request, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Logs in, adds the given family members, starts the app and opens the data screen of member index through the menu. */
	static Activity dataScreen(String phone, int index, String... members) throws Exception {
		logIn(phone, "pass1234");
		for (String member : members) {
			MainPageJobsTest.addMember(member);
		}
		MainActivity main = MainPageJobsTest.startApp();
		main.slidingMenu.showMenu();
		Gallery gallery = (Gallery) main.findViewById(R.id.personal_center_mygallery);
		gallery.setSelection(index);
		waitFor(() -> gallery.getSelectedItemPosition() == index);
		waitFor(() -> true);
		main.findViewById(R.id.personal_center_Information_layout).performClick();
		return open();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Turns each wheel of the popup to the given item, then presses its submit button. */
	static void pick(PopupWindow popup, int[] wheels, int... items) {
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		popup.getContentView().findViewById(R.id.submit).performClick();
	}

	static final int[] ONE = { R.id.gender };
	static final int[] DATE = { R.id.year, R.id.month, R.id.day };
	static final int[] WAIST = { R.id.waist_big, R.id.waist_small };

	@Test
	public void ownPersonalDataIsEditedWithThePickersAndSaved() throws Exception {
		PersonalDataActivity data = (PersonalDataActivity) dataScreen("13800000701", 0);
		type(data, R.id.personal_data_nickname_edittext, "小明");
		data.findViewById(R.id.personal_data_sex_layout).performClick();
		pick(data.birthdayDialog, ONE, 1);
		data.findViewById(R.id.personal_data_birthday_layout).performClick();
		int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		pick(data.sexDialog, DATE, 100 - (thisYear - 1990), 4, 19);
		data.findViewById(R.id.personal_data_height_layout).performClick();
		pick(data.heightDialog, ONE, 35);
		data.findViewById(R.id.personal_data_weight_layout).performClick();
		pick(data.weightDialog, ONE, 40);
		data.findViewById(R.id.personal_data_waist_layout).performClick();
		pick(data.waistDialog, WAIST, 1, 5);
		assertEquals("女 | 1990-5-20 | 175cm | 65kg | 2尺5", text(data, R.id.personal_data_sex_textview) + " | " + text(data, R.id.personal_data_birthday_textview)
				+ " | " + text(data, R.id.personal_data_height_textview) + " | " + text(data, R.id.personal_data_weight_textview) + " | " + text(data, R.id.personal_data_waist_textview));
		type(data, R.id.personal_data_relname_edittext, "张三");
		type(data, R.id.personal_data_idnumber_edittext, "110101199005201231");
		type(data, R.id.personal_data_contact_edittext, "010-65121234");
		data.findViewById(R.id.button_title_right).performClick();
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(data.isFinishing());
		type(data, R.id.personal_data_idnumber_edittext, "110101199005201230");
		data.findViewById(R.id.button_title_right).performClick();
		assertTrue(waitFor(data::isFinishing));
		assertEquals("提交成功，快去寻找适合您的食物吧！", ShadowToast.getTextOfLatestToast());
		JSONObject owner = backend.state.accounts.get("13800000701").members.get(0);
		assertEquals("小明|0|175|65|2尺5|张三|110101199005201230|010-65121234", owner.getString("nickname") + "|" + owner.get("gender") + "|" + owner.get("height") + "|"
				+ owner.get("weight") + "|" + owner.get("waist") + "|" + owner.get("realName") + "|" + owner.get("idCard") + "|" + owner.get("concat"));
		assertEquals("1990-05-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(owner.getString("birthday")))));
		Activity again = Robolectric.buildActivity(PersonalDataActivity.class, data.getIntent()).setup().get();
		assertEquals("小明", text(again, R.id.personal_data_nickname_edittext));
		assertEquals("1990-5-20", text(again, R.id.personal_data_birthday_textview));
		again.findViewById(R.id.button_title_right).performClick();
		assertTrue("nothing changed: closes at once, without a request", again.isFinishing());
	}

	@Test
	public void familyMemberDataIsEditedWithThePickersAndSaved() throws Exception {
		FamilyDataActivity data = (FamilyDataActivity) dataScreen("13800000801", 1, "13900000802", "13900000803");
		String id = started.getStringExtra("family_member_id");
		assertEquals(backend.state.accounts.get("13800000801").members.get(1).getString("id"), id);
		assertEquals("13900000802", text(data, R.id.family_data_nickname_edittext));
		type(data, R.id.family_data_nickname_edittext, "妈妈");
		data.findViewById(R.id.family_data_sex_layout).performClick();
		pick(popup(data), ONE, 1);
		data.findViewById(R.id.family_data_birthday_layout).performClick();
		pick(popup(data), DATE, 40, 0, 0);
		data.findViewById(R.id.family_data_height_layout).performClick();
		pick(popup(data), ONE, 20);
		data.findViewById(R.id.family_data_weight_layout).performClick();
		pick(popup(data), ONE, 30);
		data.findViewById(R.id.family_data_waist_layout).performClick();
		pick(popup(data), WAIST, 2, 0);
		int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		assertEquals("女 | " + (thisYear - 60) + "-1-1 | 160cm | 55kg | 3尺0", text(data, R.id.family_data_sex_textview) + " | " + text(data, R.id.family_data_birthday_textview)
				+ " | " + text(data, R.id.family_data_height_textview) + " | " + text(data, R.id.family_data_weight_textview) + " | " + text(data, R.id.family_data_waist_textview));
		data.findViewById(R.id.button_title_right).performClick();
		assertTrue(waitFor(data::isFinishing));
		JSONObject member = backend.state.accounts.get("13800000801").member(id);
		assertEquals("妈妈|0|160|55|3尺0", member.getString("aliasName") + "|" + member.get("gender") + "|" + member.get("height") + "|" + member.get("weight") + "|" + member.get("waist"));
		Activity again = Robolectric.buildActivity(FamilyDataActivity.class, data.getIntent()).setup().get();
		assertEquals("妈妈", text(again, R.id.family_data_nickname_edittext));
		again.findViewById(R.id.button_title_right).performClick();
		assertTrue("nothing changed: closes at once, without a request", again.isFinishing());
	}

	/** The picker popup that the screen just showed. */
	static PopupWindow popup(Activity activity) {
		return (PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
