/*
 * Exercises the main page end to end. startAppController walks from the splash to MainActivity.
 * The helpers read the member list and its grids through their adapters, and results are checked
 * against FamilyMemberStore, ClientUtils caches, shared preferences and the inherited backend's
 * account state. Tests log in and add members before startApp so the page loads them on creation;
 * tests that change data later call pause().resume() on the controller before reading the rows
 * again. started() takes one intent at a time from the shadow application's queue of started
 * activities.
 */
package com.fentedor.mediclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.activity.AddFamilyActivity;
import com.fentedor.mediclient.activity.ChooseSexActivity;
import com.fentedor.mediclient.activity.CustomizedOptionsActivity;
import com.fentedor.mediclient.activity.CustomizedFoodListActivity;
import com.fentedor.mediclient.activity.FamilyDataActivity;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.activity.MainActivity;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.activity.SplashActivity;
import com.fentedor.mediorange.R;

/** The main page: banners and each member's recommended food categories. */
public class MainPageJobsTest extends AppTestBase {

	public static MainActivity startApp() throws Exception {
		// get() returns the MainActivity that the controller created and set up.
		return startAppController().get();
	}

	/** The app from its launcher to the main screen, which the test can pause and resume. */
	public static ActivityController<MainActivity> startAppController() throws Exception {
		// Marking the app as already used makes the splash skip the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand out the intent it polled, since a lambda
		// cannot assign a local variable.
		assertTrue(waitFor(() -> (next[0] = started()) != null));
		// MainActivity is built from the splash's own intent, so any extras the splash put on it
		// reach the main screen.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
		waitFor(() -> true);
		return main;
	}

	/**
	 * Returns the first MainPageFragment found. Throwing AssertionError when none is attached
	 * makes a test fail here rather than on a later null.
	 */
	static MainPageFragment mainPage(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MainPageFragment) {
				return (MainPageFragment) fragment;
			}
		}
		throw new AssertionError("no main page");
	}

	/** The texts of the activity's views, joined by " | ". */
	public static String text(Activity activity, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			// The separator is added only once out holds something. So an empty first text means
			// no " | " goes before the second one.
			out.append(out.length() > 0 ? " | " : "").append(((TextView) activity.findViewById(id)).getText());
		}
		return out.toString();
	}

	/** The intent of the next activity that the app started. */
	static Intent started() {
		// getNextStartedActivity removes the intent it returns, so each call yields the next one,
		// and null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Clicks the view of the activity, as a finger does. */
	public static void click(Activity activity, int id) {
		// findViewById returning null for an id absent from the layout ends in a
		// NullPointerException here.
		activity.findViewById(id).performClick();
	}

	/** Adds a family member as the app does: AddFamilyActivity, the phone typed, submit. */
	public static void addMember(String phone) throws Exception {
		// The add screen is built on its own with no intent, apart from the main screen.
		Activity add = Robolectric.buildActivity(AddFamilyActivity.class).setup().get();
		type(add, R.id.editText_add_family_call, phone);
		click(add, R.id.button_title_right);
		// The add screen finishing is the sign the submission was accepted.
		assertTrue(waitFor(add::isFinishing));
	}

	/** The member rows of the main list once loaded, each as its title, content and grid texts. */
	public static List<View> rows(MainActivity main) {
		// The list is looked up inside the main page fragment's view, not the activity's.
		ListView list = (ListView) mainPage(main).getView().findViewById(R.id.listView_content);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row from its current data,
			// whatever the ListView has laid out on screen.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	static String grid(View row) {
		// Cell texts are appended with no separator of their own, so any separators come from
		// texts.
		GridView grid = (GridView) row.findViewById(R.id.mediGridView_image);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.append(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return out.toString();
	}

	@Test
	public void eachMemberRowShowsItsRecommendedCategories() throws Exception {
		logIn("13800000301", "pass1234");
		addMember("13900000302");
		MainActivity main = startApp();
		ListView list = (ListView) mainPage(main).getView().findViewById(R.id.listView_content);
		// A count of 2 is not enough on its own: the first row's loading image must also be hidden
		// before the rows are read.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && rows(main).get(0).findViewById(R.id.imageView_loading).getVisibility() != View.VISIBLE));
		List<View> rows = rows(main);
		assertEquals("我 | 您还没有定制饮食，点击这里为自己定制 | ", texts(rows.get(0)));
		assertEquals("13900000302 | 13900000302还没有定制饮食，点击这里为TA定制 | ", texts(rows.get(1)));
		assertEquals("谷薯类 | 蔬菜类 | 水果类 | 畜肉类 | ", grid(rows.get(1)));
		// The down arrow expands the grid. The rows are fetched again below because the views in
		// rows were built before the change.
		rows.get(1).findViewById(R.id.imageView_down).performClick();
		assertEquals("谷薯类 | 蔬菜类 | 水果类 | 畜肉类 | 禽肉类 | 水产类 | 蛋奶类 | 大豆坚果类 | 菌藻类 | 饮品类 | ", grid(rows(main).get(1)));
		// Tapping the second row's head opens the sliding menu with the gallery on that member,
		// position 1.
		rows.get(1).findViewById(R.id.circleImageView_head).performClick();
		assertTrue(waitFor(() -> main.slidingMenu.isMenuShowing()));
		Gallery gallery = (Gallery) main.findViewById(R.id.personal_center_mygallery);
		assertTrue(waitFor(() -> gallery.getSelectedItemPosition() == 1));
		GridView grid = (GridView) rows.get(1).findViewById(R.id.mediGridView_image);
		// Clicking position 2 starts the food list with cateId 3, so in this data the category id
		// is the position plus one.
		grid.performItemClick(grid, 2, 2);
		Intent food = started();
		assertEquals(CustomizedFoodListActivity.class.getName(), food.getComponent().getClassName());
		assertEquals(3, food.getIntExtra("cateId", 0));
		assertEquals(((PersonInfo) FamilyMemberStore.getMembers(main).get(1)).getId(), food.getStringExtra("family_member_id"));
	}

	@Test
	public void loggedOutTheOneRowIsMineWithThePublicRecommendation() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) mainPage(main).getView().findViewById(R.id.listView_content);
		// Logged out, the cached main-page JSON holding a "cateId" marks that the public
		// recommendation has arrived.
		assertTrue(waitFor(() -> ClientUtils.getMainPageFoodListJson(main).contains("cateId")));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("我 | 您还没有定制饮食，点击这里为自己定制 | ", texts(rows(main).get(0)));
		rows(main).get(0).findViewById(R.id.layout_customized).performClick();
		assertEquals(LoginMenuActivity.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * Once the food tab has cached the option lists, drops them, so that the options screen shows only
	 * what its own requests bring (a reply that comes after a choice would clear it).
	 */
	public static void withoutCachedLists(Context context) {
		// Both keys are awaited before removal; removing them earlier could be undone when the
		// food tab writes them afterwards.
		SharedPreferences cache = context.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
		assertTrue(waitFor(() -> cache.contains("diseaselist_json") && cache.contains("healthlist_json")));
		cache.edit().remove("diseaselist_json").remove("healthlist_json").commit();
	}

	/** Taps the option of the grid that shows the given name. */
	public static void option(Activity options, int gridId, String name) {
		GridView grid = (GridView) options.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			// Matching name plus a space keeps a name from matching another option that merely
			// starts with it.
			if (texts(item).startsWith(name + " ")) {
				// The cell's own button is clicked, not the cell.
				item.findViewById(R.id.button_customizedoption).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not in " + texts(grid));
	}

	@Test
	public void dietOptionsAreChosenSavedAndShownAgain() throws Exception {
		logIn("13800000401", "pass1234");
		// The controller is kept so the main screen can be paused and resumed after saving.
		ActivityController<MainActivity> app = startAppController();
		MainActivity main = app.get();
		rows(main).get(0).findViewById(R.id.layout_customized).performClick();
		Activity sex = nextActivity();
		assertTrue(sex instanceof ChooseSexActivity);
		// The lists are dropped between the sex screen and the options screen, so the options
		// screen fetches them itself.
		withoutCachedLists(main);
		click(sex, R.id.imageView_male);
		Activity options = nextActivity();
		assertTrue(options instanceof CustomizedOptionsActivity);
		assertTrue(waitFor(() -> ((GridView) options.findViewById(R.id.gridView_elements)).getAdapter().getCount() == 2
				&& ((GridView) options.findViewById(R.id.gridView_disease)).getAdapter().getCount() == 4));
		option(options, R.id.gridView_disease, "高血压");
		option(options, R.id.gridView_disease, "糖尿病");
		option(options, R.id.gridView_health, "失眠");
		// Three choices raise no dialog. The fourth raises the limit alert, yet the choice is
		// kept, since 补钙 is still shown after 糖尿病 is tapped off.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		option(options, R.id.gridView_elements, "补钙");
		assertEquals("建议最多选择3项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		option(options, R.id.gridView_disease, "糖尿病");
		// The element choice is listed in the health text view, after the health choice.
		assertEquals("高血压 | 失眠,补钙", text(options, R.id.textView_disease, R.id.textView_health));
		// The back key asks too, and the screen stays until the answer.
		options.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		options.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(options.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(options, R.id.imageButton_left);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否保存修改？", shadowOf(ask).getMessage());
		// Answering yes saves the options and closes the screen.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(options::isFinishing));
		JSONObject owner = backend.state.accounts.get("13800000401").members.get(0);
		// The backend holds the mappingIds of the three options kept. The customize calls below
		// show 22 as 失眠 and 31 as 补钙.
		assertEquals("[3, 22, 31]", codes(owner.getJSONArray("healthInfoList")));
		// A new options screen from the same intent shows the saved choices reloaded.
		Activity again = Robolectric.buildActivity(CustomizedOptionsActivity.class, options.getIntent()).setup().get();
		assertEquals("高血压 | 失眠,补钙", text(again, R.id.textView_disease, R.id.textView_health));
		click(again, R.id.imageButton_left);
		// With nothing changed, the left button closes at once, without the save dialog.
		assertTrue(again.isFinishing());
		// Back on the main page, the row shows the saved options and is recommended for them (no fruit suits 高血压, 失眠 and 补钙).
		app.pause().resume();
		// On the row the options read disease, element, then health, unlike the options screen's
		// two-view layout.
		assertTrue(waitFor(() -> texts(rows(main).get(0)).startsWith("我 | 高血压,补钙,失眠 | ")));
		// The recommendation is kept to compare, string for string, with what the fresh phone
		// receives.
		String recommended = ClientUtils.getMainPageFoodListJson(main);
		assertTrue(recommended.contains("蔬菜类") && !recommended.contains("水果类"));
		// The same account on a fresh phone: the log-in's family list gives the options back.
		String id = ((PersonInfo) FamilyMemberStore.getMembers(main).get(0)).getId();
		// Clearing this member's PERSON_INFO_ preferences, the cached main-page list and the
		// member list leaves only log-in to bring the options back.
		main.getSharedPreferences("PERSON_INFO_" + id, Context.MODE_PRIVATE).edit().clear().commit();
		main.getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().remove("mainpagefoodlist_json").commit();
		FamilyMemberStore.clearMembers(main);
		logIn("13800000401", "pass1234");
		Activity fresh = Robolectric.buildActivity(CustomizedOptionsActivity.class, options.getIntent()).setup().get();
		assertEquals("高血压 | 失眠,补钙", text(fresh, R.id.textView_disease, R.id.textView_health));
		MainActivity phone = startApp();
		assertTrue(waitFor(() -> texts(rows(phone).get(0)).startsWith("我 | 高血压,补钙,失眠 | ")));
		assertTrue(waitFor(() -> ClientUtils.getMainPageFoodListJson(phone).equals(recommended)));
	}

	@Test
	public void anItemIsCustomizedForOneMemberFromItsFoodList() throws Exception {
		logIn("13800000451", "pass1234");
		addMember("13900000452");
		MainActivity main = startApp();
		List<PersonInfo> members = FamilyMemberStore.getMembers(main);
		// Arguments: from member 0's list, level 1, two members offered, the second picked. Then
		// 补钙 at level 2 goes to the same member.
		customize(main, members.get(0), "22", "失眠", 1, 2, 1);
		customize(main, members.get(0), "31", "补钙", 2, 2, 1);
		// Both options went to member 1 only: member 0's lists stay empty, and the backend records
		// [22, 31] for the second member.
		assertEquals("[22] [31] []", ids(members.get(1).getCustomizedOptionsHealth()) + " " + ids(members.get(1).getCustomizedOptionsElements()) + " "
				+ ids(members.get(1).getCustomizedOptionsDisease()));
		assertEquals("[]", ids(members.get(0).getCustomizedOptionsHealth()));
		assertEquals("[22, 31]", codes(backend.state.accounts.get("13800000451").members.get(1).getJSONArray("healthInfoList")));
		// With member 1 already holding 22, the popup offers one member, and picking it gives
		// member 0 the option.
		customize(main, members.get(0), "22", "失眠", 1, 1, 0);
		assertEquals("[22]", ids(members.get(0).getCustomizedOptionsHealth()));
	}

	/** Opens the item's food list as the food tab does, taps customize and picks the index-th listed member. */
	private static void customize(MainActivity main, PersonInfo from, String id, String name, int level, int listed, int index) {
		// The toast is reset before the pick so that an earlier "定制成功" cannot satisfy the wait.
		// The popup is found as the application's latest popup window.
		DiseaseData item = new DiseaseData();
		item.setId(id);
		item.setName(name);
		item.setType(level);
		Activity foods = Robolectric.buildActivity(CustomizedFoodListActivity.class, new Intent().putExtra("cateId", 0)
				.putExtra("family_member_id", from.getFamilyMemberId()).putExtra("disease_data", (Parcelable) item).putExtra("from", 1)).setup().get();
		click(foods, R.id.imageButton_right);
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_content);
		assertEquals(listed, choices.getAdapter().getCount());
		ShadowToast.reset();
		choices.performItemClick(null, index, index);
		assertTrue(waitFor(() -> "定制成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	private static String ids(List<DiseaseData> items) {
		// Gives the ids in list order, as in "[22, 31]".
		List<String> ids = new ArrayList<>();
		for (DiseaseData item : items) {
			ids.add(item.getId());
		}
		return ids.toString();
	}

	@Test
	public void familyMembersAreAddedFromTheMainPageUpToSix() throws Exception {
		logIn("13800000501", "pass1234");
		ActivityController<MainActivity> app = startAppController();
		MainActivity main = app.get();
		click(main, R.id.layout_addfamilymember);
		Dialog members = ShadowDialog.getLatestDialog();
		// With only the account owner, the member dialog lists one entry.
		assertEquals(1, ((ListView) members.findViewById(R.id.listView_content)).getAdapter().getCount());
		members.findViewById(R.id.button_addfamilymember).performClick();
		Activity add = nextActivity();
		// Ten digits are rejected with "手机号格式错误", and the screen stays for a second try.
		type(add, R.id.editText_add_family_call, "1390000050");
		click(add, R.id.button_title_right);
		assertEquals("手机号格式错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(add, R.id.editText_add_family_call, "13900000502");
		click(add, R.id.radio_female);
		click(add, R.id.button_title_right);
		assertTrue(waitFor(add::isFinishing));
		JSONObject added = backend.state.accounts.get("13800000501").members.get(1);
		assertEquals("13900000502", added.getString("aliasName"));
		// The female choice is stored on the backend as gender 0.
		assertEquals(0, added.getInt("gender"));
		app.pause().resume();
		assertTrue(waitFor(() -> rows(main).size() == 2));
		assertTrue(texts(rows(main).get(1)).startsWith("13900000502 | "));
		for (int i = 3; i <= 6; i++) {
			// Adding 13900000503 to 13900000506 brings the total to six with the owner and the
			// first member.
			addMember("1390000050" + i);
		}
		click(main, R.id.layout_addfamilymember);
		members = ShadowDialog.getLatestDialog();
		assertEquals(6, ((ListView) members.findViewById(R.id.listView_content)).getAdapter().getCount());
		// At six members the dialog hides its add button.
		assertEquals(View.GONE, members.findViewById(R.id.button_addfamilymember).getVisibility());
	}

	@Test
	public void theMenuOpensTheChosenMemberAndDeletesAFamilyMember() throws Exception {
		logIn("13800000601", "pass1234");
		addMember("13900000602");
		addMember("13900000603");
		MainActivity main = startApp();
		main.slidingMenu.showMenu();
		Gallery gallery = (Gallery) main.findViewById(R.id.personal_center_mygallery);
		// The gallery holds one item more than there are members: 4 for three here, and 3 for two
		// after the delete.
		assertEquals(4, gallery.getAdapter().getCount());
		View delete = main.findViewById(R.id.personal_center_delete_family_layout);
		View favorites = main.findViewById(R.id.personal_center_Favorites_layout);
		gallery.setSelection(0);
		// At the owner's position favorites show and delete is hidden.
		assertTrue(waitFor(() -> favorites.getVisibility() == View.VISIBLE && delete.getVisibility() == View.GONE));
		gallery.setSelection(2);
		// Position 2 is the third member, 13900000603.
		assertTrue(waitFor(() -> text(main, R.id.personal_center_Information_textview).equals("13900000603的个人资料")));
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals(View.GONE, favorites.getVisibility());
		click(main, R.id.personal_center_Information_layout);
		Intent data = started();
		assertEquals(FamilyDataActivity.class.getName(), data.getComponent().getClassName());
		String third = ((PersonInfo) FamilyMemberStore.getMembers(main).get(2)).getId();
		assertEquals(third, data.getStringExtra("family_member_id"));
		// Delete removes the selected member locally and on the backend.
		click(main, R.id.personal_center_buttin_delete_family);
		assertTrue(waitFor(() -> "家人删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(2, FamilyMemberStore.getMembers(main).size());
		assertEquals(2, backend.state.accounts.get("13800000601").members.size());
		assertEquals(null, backend.state.accounts.get("13800000601").member(third));
		assertTrue(waitFor(() -> rows(main).size() == 2));
		assertEquals(3, gallery.getAdapter().getCount());
	}

	public static String codes(JSONArray tags) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < tags.length(); i++) {
			// optString turns a missing mappingId into an empty string.
			codes.add(tags.optJSONObject(i).optString("mappingId"));
		}
		return codes.toString();
	}

	@Test
	public void bannersOpenTheirTargets() throws Exception {
		MainActivity main = startApp();
		MainPageFragment page = mainPage(main);
		assertTrue(waitFor(() -> page.adPager.getAdapter().getCount() == 3));
		// With the ViewPager's default offscreen limit of one page each side, making page 1
		// current keeps all three banners laid out as children.
		page.adPager.setCurrentItem(1);
		waitFor(() -> page.adPager.getChildCount() == 3);
		StringBuilder opened = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			page.adPager.getChildAt(i).performClick();
			Intent next = started();
			// The regex keeps the class name after the last dot. An intent without a component is
			// described by its action and data.
			opened.append(next.getComponent() != null ? next.getComponent().getClassName().replaceAll(".*\\.", "") : next.getAction() + " " + next.getData()).append(";");
		}
		assertEquals("FoodListActivity;AddPublicActivity;android.intent.action.VIEW http://www.healthapp.example/news.html;", opened.toString());
	}
}
