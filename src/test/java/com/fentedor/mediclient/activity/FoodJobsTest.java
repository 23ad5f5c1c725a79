/*
 * Drives the food features of the app under Robolectric and checks what the screens show against
 * the records in `backend.state` and `backend.data`. Covered are the library, search and its
 * history, details, favourites, the customized lists, the Food tab's disease, health and body
 * pages, and sharing. Each test reaches its screen through the helpers: `main` goes through
 * splash, `openFoodLibrary` and `openDisease` click through the tabs, and `logInFirst` completes a
 * log-in detour and hands each activity result back by hand. `page`, `list` and `find` search the
 * fragment tree for a shown fragment by type and argument key. `rows`, `row` and `food` read a
 * list's adapter rather than its on-screen views.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.State.Account;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.fragment.CustomizedFoodFragment;
import com.fentedor.mediclient.fragment.DiseaseFragment;
import com.fentedor.mediclient.fragment.FavoritesFragment;
import com.fentedor.mediclient.fragment.FoodFemaleFragment;
import com.fentedor.mediclient.fragment.FoodMaleFragment;
import com.fentedor.mediclient.fragment.FoodVarietyFragment;
import com.fentedor.mediclient.fragment.HealthFragment;
import com.fentedor.mediclient.listview.LoadMoreListView;
import com.fentedor.mediclient.util.CachePaths;
import com.fentedor.mediclient.view.BodyView;
import com.fentedor.mediorange.R;

/** The food jobs: library, search, details, favourites, customized lists, the Food tab's lists and body pages, sharing. */
public class FoodJobsTest extends AppTestBase {

	/** The library pages one category past ten foods, shows another category, and toggles a favourite. */
	@Test
	public void foodLibraryPagesEachCategory() throws Exception {
		// Logging in first lets the favourite toggle below succeed without a detour through the
		// log-in screens.
		logIn("13900000032", "secret32");
		FoodListActivity foods = openFoodLibrary();
		// Categories are keyed by the fragment's "Key" or "type" argument; "1" is the first tab.
		ListView grains = list(foods, FoodVarietyFragment.class, "1");
		// The first page holds 10 rows.
		assertTrue(waitFor(() -> rows(grains) == 10));
		scrollToFoot(grains);
		// Scrolling to the footer loads the next page, which adds 2 rows for 12 in total; index 11
		// is therefore the last row.
		assertTrue(waitFor(() -> rows(grains) == 12));
		assertEquals("芋头", food(grains, 11).getClinicName());

		((ViewGroup) foods.findViewById(R.id.hsv_content)).getChildAt(1).performClick();
		// Clicking the second tab moves the pager to page 1.
		assertEquals(1, foods.pager.getCurrentItem());
		ListView vegetables = list(foods, FoodVarietyFragment.class, "2");
		assertTrue(waitFor(() -> rows(vegetables) == 2));
		assertEquals("芹菜", food(vegetables, 0).getClinicName());
		// The icon belongs to a fresh row view built by `row`, so the click goes through the
		// adapter's handler for position 1.
		row(vegetables, 1).findViewById(R.id.image_list_search_food_favorites).performClick();
		// The row's record shows a count of 1 after the toggle, and the server's favourites gain
		// the food's id.
		assertTrue(waitFor(() -> food(vegetables, 1).getVisitCount() == 1));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(account("13900000032").foodFavorites.contains("512"));
	}

	/** A search lists the matching foods, a search that finds nothing says so, the history leads back, a new search loads its next page below the first, a blank box closes. */
	@Test
	public void searchFindsFoodsAndKeepsTheHistory() throws Exception {
		FoodListActivity foods = openFoodLibrary();
		foods.findViewById(R.id.food_list_serach_edittext).performClick();
		SerachFoodActivity search = (SerachFoodActivity) nextActivity();
		// The no-history message shows before anything has been searched.
		assertEquals(View.VISIBLE, search.findViewById(R.id.history_no_data).getVisibility());
		search(search, "米");
		assertTrue(waitFor(() -> rows(search.resultListView) == 6));
		assertEquals("糯米", food(search.resultListView, 0).getClinicName());
		search(search, "西瓜");
		// A search with no matches shows the no-data layout with a message naming the term.
		assertTrue(waitFor(() -> search.noDataLayout.getVisibility() == View.VISIBLE));
		assertTrue(search.noDataTextView.getText().toString().startsWith("抱歉,没有找到“西瓜”的相关内容"));
		search.findViewById(R.id.imageView_back).performClick();

		foods.findViewById(R.id.food_list_serach_edittext).performClick();
		SerachFoodActivity again = (SerachFoodActivity) nextActivity();
		ListView history = (ListView) again.findViewById(R.id.listview_history);
		// The latest search comes first, then the older one, followed by the clear-history row.
		assertTrue(waitFor(() -> texts(history).equals("西瓜 | 米 | 清除历史记录 | ")));
		// Clicking the older entry puts it back in the box and runs the search again.
		history.performItemClick(row(history, 1), 1, 1);
		assertTrue(waitFor(() -> rows(again.resultListView) == 6));
		assertEquals("米", again.searchEditText.getText().toString());
		// The stored history is comma-terminated and lists the oldest search first, while the list
		// shows the newest first.
		assertEquals("米,西瓜,", prefs().getString("History_Food", ""));
		search(again, "i");
		// The first page of this search is 10 rows.
		assertTrue(waitFor(() -> rows(again.resultListView) == 10));
		// Text typed after the search, without searching, leaves the next page to the search shown.
		type(again, R.id.serach_edittext, "米");
		scrollToFoot(again.resultListView);
		// The next page adds 3 rows for 13; row 0 stays the same and row 12 comes from the second
		// page.
		assertTrue(waitFor(() -> rows(again.resultListView) == 13));
		assertEquals("燕麦", food(again.resultListView, 0).getClinicName());
		assertEquals("牛肉", food(again.resultListView, 12).getClinicName());

		// A blank box turns the search button into a cancel button, and pressing it finishes the
		// screen.
		type(again, R.id.serach_edittext, "  ");
		assertEquals("取消", again.searchButton.getText().toString());
		again.searchButton.performClick();
		assertTrue(again.isFinishing());
	}

	/** Details of a food; a favourite while logged out goes through the log-in first; the picture downloads once. */
	@Test
	public void foodDetailsFavouriteAfterLogInAndDownload() throws Exception {
		// The account exists on the server, but the app is logged out.
		backend.state.createAccount("13900000034", "secret34", "13900000034");
		FoodListActivity foods = openFoodLibrary();
		ListView grains = list(foods, FoodVarietyFragment.class, "1");
		assertTrue(waitFor(() -> rows(grains) == 10));
		grains.performItemClick(row(grains, 0), 0, 0);
		FoodDetailsActivity details = (FoodDetailsActivity) nextActivity();
		assertEquals("燕麦", ((TextView) details.findViewById(R.id.food_details_title_textview)).getText().toString());
		assertTrue(waitFor(() -> details.contentView1.getText().toString().equals("燕麦富含膳食纤维，有助于控制血糖和血脂。")));

		// Tapping the favourite icon while logged out opens the log-in menu, which `logInFirst`
		// carries through before the favourite is saved.
		details.findViewById(R.id.imageView_food_details_favorites).performClick();
		logInFirst(details, "13900000034", "secret34");
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(account("13900000034").foodFavorites.contains("501"));
		// Back on the list, row 0 shows the new count while the list keeps its 10 rows.
		assertTrue(waitFor(() -> rows(grains) == 10 && food(grains, 0).getVisitCount() == 1));

		// The cached picture is deleted so that the first download actually writes the file.
		new File(CachePaths.cacheDir, "燕麦.png").delete();
		details.findViewById(R.id.imageView_food_details_download).performClick();
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至")));
		assertTrue(new File(CachePaths.cacheDir, "燕麦.png").length() > 0);
		// The second tap finds the file already there and reports it instead of downloading again.
		details.findViewById(R.id.imageView_food_details_download).performClick();
		assertTrue(waitFor(() -> "图片已经下载过了".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** My favourites say when there are none, list the account's foods and hospitals; a toggle on the details screen removes and adds live. */
	@Test
	public void favouritesListFoodsAndHospitalsAndFollowToggles() throws Exception {
		logIn("13900000020", "secret20");
		MainActivity main = main();
		main.slidingMenu.showMenu();
		main.findViewById(R.id.personal_center_Favorites_layout).performClick();
		FavoritesActivity empty = (FavoritesActivity) nextActivity();
		ListView none = list(empty, FavoritesFragment.class, "食物");
		View noData = ((View) none.getParent()).findViewById(R.id.foodvariety_layout_no_data);
		// With no favourites, the no-data view shows and the list is gone.
		assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE && none.getVisibility() == View.GONE));
		// Finishing this screen lets the next open load afresh.
		empty.finish();

		// Favourites are added straight to the server record, so only a new load can show them.
		Account account = account("13900000020");
		account.foodFavorites.add("501");
		account.foodFavorites.add("512");
		account.hospitalFavorites.add("88");
		main.findViewById(R.id.personal_center_Favorites_layout).performClick();
		FavoritesActivity favourites = (FavoritesActivity) nextActivity();
		ListView foods = list(favourites, FavoritesFragment.class, "食物");
		ListView hospitals = list(favourites, FavoritesFragment.class, "社区医院");
		assertTrue(waitFor(() -> texts(foods).equals("菠菜 | 燕麦 | ")));
		((ViewGroup) favourites.findViewById(R.id.hsv_content)).getChildAt(1).performClick();
		assertTrue(waitFor(() -> rows(hospitals) == 1));
		assertTrue(texts(row(hospitals, 0)).startsWith("东华门社区卫生服务中心"));

		// Row 1 is the food with id 501, the one removed and re-added below.
		foods.performItemClick(row(foods, 1), 1, 1);
		FoodDetailsActivity details = (FoodDetailsActivity) nextActivity();
		assertTrue(waitFor(() -> details.foodDetail != null));
		details.findViewById(R.id.imageView_food_details_favorites).performClick();
		// Removing the favourite on the details screen updates the open favourites list to 1 row.
		assertTrue(waitFor(() -> rows(foods) == 1));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(account.foodFavorites.contains("501"));
		details.findViewById(R.id.imageView_food_details_favorites).performClick();
		assertTrue(waitFor(() -> rows(foods) == 2));
		// The re-added food appears at index 0.
		assertEquals("燕麦", food(foods, 0).getClinicName());
	}

	/** A disease's customized lists in three tabs, narrowed by the category popup. */
	@Test
	public void customizedListsByTabAndCategory() throws Exception {
		MainActivity main = main();
		// Position 1 opens the second chronic disease's list screen.
		CustomizedFoodListActivity lists = openDisease(main, 1);
		assertEquals("全部 | 糖尿病 | ", texts(lists.findViewById(R.id.layout_title)));
		// The three tabs are keyed "1", "2" and "3"; the check before the menu tap expects "1" to
		// hold two foods.
		ListView good = list(lists, CustomizedFoodFragment.class, "1");
		ListView avoid = list(lists, CustomizedFoodFragment.class, "3");
		assertTrue(waitFor(() -> rows(good) == 2));
		assertEquals("荞麦", food(good, 1).getClinicName());
		((ViewGroup) lists.findViewById(R.id.hsv_content)).getChildAt(1).performClick();
		ListView caution = list(lists, CustomizedFoodFragment.class, "2");
		assertTrue(waitFor(() -> rows(caution) == 1));
		assertEquals("苹果", food(caution, 0).getClinicName());
		((ViewGroup) lists.findViewById(R.id.hsv_content)).getChildAt(2).performClick();
		assertTrue(waitFor(() -> rows(avoid) == 2));

		// Tapping the title opens the category popup; choosing row 1 narrows all three tabs and
		// renames the title.
		lists.findViewById(R.id.layout_content).performClick();
		assertTrue(lists.categoryPopup.isShowing());
		ListView categories = (ListView) lists.categoryPopup.getContentView().findViewById(R.id.listView_content);
		categories.performItemClick(row(categories, 1), 1, 1);
		assertTrue(waitFor(() -> rows(avoid) == 1));
		assertEquals("糯米", food(avoid, 0).getClinicName());
		// After narrowing, tab "2" is empty while tab "1" still holds two rows.
		assertTrue(waitFor(() -> rows(caution) == 0 && rows(good) == 2));
		assertEquals("谷薯类", lists.titleView.getText().toString());

		// Logged out, the tip asks for a log-in; coming back without logging in shows no tip.
		lists.findViewById(R.id.imageButton_right).performClick();
		assertTrue(nextActivity() instanceof LoginMenuActivity);
		// Pausing and resuming as on a return leaves `foodTipPopup` null, because no log-in took
		// place.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(lists);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(lists);
		assertEquals(null, lists.foodTipPopup);
	}

	/** The chronic-disease and health lists lead to a list; an item customized for a member shows checked. */
	@Test
	public void diseaseAndHealthListsMarkCustomizedItems() throws Exception {
		logIn("13900000022", "secret22");
		MainActivity main = main();
		// Position 0 only opens the disease page, and the helper returns null.
		openDisease(main, 0);
		ListView diseases = (ListView) page(main, DiseaseFragment.class).findViewById(R.id.listView_content);
		assertTrue(waitFor(() -> texts(diseases).equals("高血压 | 糖尿病 | 高血脂 | 痛风 | ")));

		main.findViewById(R.id.tab_rb_health).performClick();
		ExpandableListView health = (ExpandableListView) page(main, HealthFragment.class).findViewById(R.id.expandableListView_content);
		assertTrue(waitFor(() -> texts(health).equals("头 | 上身 | 四肢 | ")));
		// Expanding group 1 adds two children, so the flat count is 5: 3 groups plus 2 children.
		health.expandGroup(1);
		assertTrue(waitFor(() -> health.getCount() == 5));
		// Flat position 2 is the first child of group 1.
		health.performItemClick(health.getChildAt(2), 2, 2);
		CustomizedFoodListActivity lists = (CustomizedFoodListActivity) nextActivity();
		assertEquals("胃胀", ((TextView) lists.findViewById(R.id.textView_name)).getText().toString());
		ListView good = list(lists, CustomizedFoodFragment.class, "1");
		assertTrue(waitFor(() -> rows(good) == 2));
		assertEquals("小米", food(good, 0).getClinicName());

		// Logged in, the tip button opens a popup that lists members.
		lists.rightButton.performClick();
		ListView members = (ListView) lists.foodTipPopup.getContentView().findViewById(R.id.listView_content);
		// Choosing the first member customizes the list for that member.
		members.performItemClick(row(members, 0), 0, 0);
		assertTrue(waitFor(() -> "定制成功".equals(ShadowToast.getTextOfLatestToast())));
		int pink = main.getResources().getColor(R.color.pink);
		// Once the health list refreshes, the customized child is drawn pink; its sibling at flat
		// position 3 is not.
		assertTrue(waitFor(() -> health.getChildAt(2) != null
				&& ((TextView) health.getChildAt(2).findViewById(R.id.textView_content_child)).getCurrentTextColor() == pink));
		assertEquals("胃胀", ((TextView) health.getChildAt(2).findViewById(R.id.textView_content_child)).getText().toString());
		assertTrue(((TextView) health.getChildAt(3).findViewById(R.id.textView_content_child)).getCurrentTextColor() != pink);
	}

	/** Touching a region of either body page shows that region's bubbles; a bubble leads to its list, the label hides them. */
	@Test
	public void bodyPagesShowTheBubblesOfATouchedRegion() throws Exception {
		MainActivity main = main();
		// Tab index 1 is the Food tab, which opens on the female body page.
		main.tabGroup.getChildAt(1).performClick();
		BodyView female = waitForBody(main, FoodFemaleFragment.class);
		// This touch lands at the centre horizontally and 30% of the way down.
		touch(female, 0.5f, 0.3f);
		assertEquals("胃胀 | 补铁 | ", texts((View) female.getParent()));
		// `tab_rb_1` switches the Food tab to the male body page.
		main.findViewById(R.id.tab_rb_1).performClick();
		BodyView male = waitForBody(main, FoodMaleFragment.class);
		touch(male, 0.5f, 0.08f);
		assertEquals("气虚质 | 失眠 | ", texts((View) male.getParent()));

		// Clicking the label hides every bubble.
		male.getLabelView().performClick();
		assertEquals("", texts((View) male.getParent()));
		// A touch near the right edge shows only the bubble for that region.
		touch(male, 0.9f, 0.3f);
		assertEquals("补钙 | ", texts((View) male.getParent()));
		bubble(male, "补钙").performClick();
		CustomizedFoodListActivity lists = (CustomizedFoodListActivity) nextActivity();
		assertEquals("补钙", ((TextView) lists.findViewById(R.id.textView_name)).getText().toString());

		// Four limb items each get a bubble.
		JSONArray items = backend.data.getJSONArray("healthItems");
		// Three copies of item 3 are appended with ids "90" to "92" and new names.
		for (int i = 0; i < 3; i++) {
			items.put(new JSONObject(items.getJSONObject(3).toString()).put("id", "9" + i).put("name", "四肢" + i));
		}
		try {
			MainActivity again = main();
			again.tabGroup.getChildAt(1).performClick();
			assertEquals(4, waitForBody(again, FoodFemaleFragment.class).getPartViews("hands").size());
		} finally {
			// The three appended items are removed again, so the shared data is as before for
			// later tests.
			for (int i = 0; i < 3; i++) {
				items.remove(items.length() - 1);
			}
		}
	}

	/** A food shared to Sina Weibo through the share sheet's edit screen; Tencent Weibo without an account fails. */
	@Test
	public void shareToWeiboThroughTheEditScreen() throws Exception {
		FoodListActivity foods = openFoodLibrary();
		ListView grains = list(foods, FoodVarietyFragment.class, "1");
		assertTrue(waitFor(() -> rows(grains) == 10));
		// With a user id set the share succeeds; the property is cleared afterwards, so the next
		// share has none.
		System.setProperty("sharesdk.userId", "weibo-42");
		try {
			ShareContentActivity sina = shareFrom(grains, 4);
			assertEquals("分享到新浪微博", ((TextView) sina.findViewById(R.id.textView_title)).getText().toString());
			assertTrue(sina.contentEdit.getText().toString().startsWith("OMG,今天才知道燕麦居然要这么吃？"));
			// The counter shows the characters left out of 140; for example, a 60-character text
			// gives "80".
			assertEquals(String.valueOf(140 - sina.contentEdit.length()), sina.sizeView.getText().toString());
			sina.findViewById(R.id.button_title_right).performClick();
			assertTrue(waitFor(sina::isFinishing));
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("sharesdk.userId");
		}
		// Without a user id, sharing through item 5 reports an error.
		ShareContentActivity tencent = shareFrom(grains, 5);
		assertEquals("分享到腾讯微博", ((TextView) tencent.findViewById(R.id.textView_title)).getText().toString());
		tencent.findViewById(R.id.button_title_right).performClick();
		assertTrue(waitFor(tencent::isFinishing));
		assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	static SharedPreferences prefs() {
		// Reads the same preference file the app writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE);
	}

	private Account account(String phone) {
		// Returns the server's account record for that phone number.
		return backend.state.accounts.get(phone);
	}

	/** The main screen after the guide was seen once. */
	static MainActivity main() throws Exception {
		// Committed before the splash screen is built, so the value is already stored when it
		// starts.
		prefs().edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		return (MainActivity) nextActivity();
	}

	/** Main screen, tab 4 (find), its food row. */
	static FoodListActivity openFoodLibrary() throws Exception {
		MainActivity main = main();
		// Tab index 3 is the find tab, and its food row opens the library.
		main.tabGroup.getChildAt(3).performClick();
		waitFor(() -> main.findViewById(R.id.find_food) != null);
		main.findViewById(R.id.find_food).performClick();
		return (FoodListActivity) nextActivity();
	}

	/** The Food tab's disease page; with a position, that chronic disease's list screen. */
	static CustomizedFoodListActivity openDisease(MainActivity main, int position) throws Exception {
		main.tabGroup.getChildAt(1).performClick();
		// The disease page sits behind `tab_rb_3` on the Food tab.
		waitFor(() -> main.findViewById(R.id.tab_rb_3) != null);
		main.findViewById(R.id.tab_rb_3).performClick();
		ListView diseases = (ListView) page(main, DiseaseFragment.class).findViewById(R.id.listView_content);
		// Waits until all four diseases are listed before any row is clicked.
		waitFor(() -> diseases.getCount() == 4);
		// With position 0 the helper only reaches the page and opens no list screen.
		if (position == 0) {
			return null;
		}
		diseases.performItemClick(row(diseases, position), position, position);
		return (CustomizedFoodListActivity) nextActivity();
	}

	/** LoginMenu, its local log-in, and each result handed back as the system would. */
	static void logInFirst(Activity origin, String phone, String password) throws Exception {
		// The first activity expected is the log-in menu that `origin` started.
		Activity menu = nextActivity();
		assertTrue(menu instanceof LoginMenuActivity);
		menu.findViewById(R.id.login_button_local).performClick();
		Activity login = nextActivity();
		type(login, R.id.login_edittext_username, phone);
		type(login, R.id.login_edittext_Password, password);
		login.findViewById(R.id.button_login).performClick();
		assertTrue(waitFor(login::isFinishing));
		// Robolectric does not deliver activity results on its own, so the log-in screen's result
		// goes to the menu and then the menu's result goes to `origin`.
		shadowOf(menu).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(waitFor(menu::isFinishing));
		shadowOf(origin).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	static void search(SerachFoodActivity search, String word) {
		type(search, R.id.serach_edittext, word);
		search.searchButton.performClick();
	}

	/** The view of the shown fragment of that type, in the activity or in any fragment's children. */
	static View page(FragmentActivity activity, Class<?> type) {
		// Waits for a shown fragment of that type, then looks it up again, since the lambda cannot
		// return it.
		waitFor(() -> find(activity.getSupportFragmentManager(), type, null) != null);
		return find(activity.getSupportFragmentManager(), type, null).getView();
	}

	/** The list of the fragment of that type whose first argument ("Key" or "type") is the key. */
	static ListView list(FragmentActivity activity, Class<?> type, String key) {
		waitFor(() -> find(activity.getSupportFragmentManager(), type, key) != null);
		// Every list fragment used here holds its list under the `foodvariety_listview` id.
		return (ListView) find(activity.getSupportFragmentManager(), type, key).getView().findViewById(R.id.foodvariety_listview);
	}

	private static Fragment find(FragmentManager manager, Class<?> type, String key) {
		// A null fragment list is treated as empty.
		for (Fragment fragment : manager.getFragments() == null ? java.util.Collections.<Fragment>emptyList() : manager.getFragments()) {
			// Null entries in the manager's list are skipped.
			if (fragment == null) {
				continue;
			}
			// A fragment matches only if it has a view; its key comes from the "Key" argument,
			// with "type" as the fallback.
			if (type.isInstance(fragment) && fragment.getView() != null && (key == null
					|| key.equals(fragment.getArguments().getString("Key", fragment.getArguments().getString("type"))))) {
				return fragment;
			}
			// The search is depth first and enters a fragment's child manager only when that
			// fragment is added.
			Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type, key) : null;
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** Rows of the list's data (the load-more footer left out). */
	static int rows(ListView list) {
		// Returns -1 while there is no adapter, so any wait for a count of 0 or more keeps
		// waiting; for example, 11 items with 1 footer gives 10.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list to its footer and lets it settle there, which asks for the next page. */
	private static void scrollToFoot(ListView list) {
		// The last position is the load-more footer; once it is visible, the idle scroll state 0
		// is passed to the list by hand, which asks for the next page.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		((LoadMoreListView) list).onScrollStateChanged(list, 0);
	}

	static View row(ListView list, int position) {
		// Builds a fresh view with no convertView, so the result is not the view shown on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static MedicalRecord food(ListView list, int position) {
		return (MedicalRecord) list.getAdapter().getItem(position);
	}

	private static BodyView waitForBody(MainActivity main, Class<?> type) {
		// The wait also needs a laid-out width, because `touch` scales by it; the seven children
		// are the body plus the bubbles and label.
		BodyView body = (BodyView) page(main, type).findViewById(R.id.bodyView1);
		// the bubbles of the health list's reply: five, and a label
		assertTrue(waitFor(() -> ((ViewGroup) body.getParent()).getChildCount() >= 7 && body.getWidth() > 0));
		return body;
	}

	/** A finger down at a fraction of the body's size, then the frame that the touch asks for. */
	private static void touch(BodyView body, float x, float y) {
		// A finger lands at the fraction times the size; for example, 0.5 and 0.3 on a 400×800
		// body give the point (200, 240).
		body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, body.getWidth() * x, body.getHeight() * y, 0));
		// Drawing into a throwaway bitmap of the body's size runs a frame, since Robolectric draws
		// nothing on its own.
		body.draw(new Canvas(Bitmap.createBitmap(body.getWidth(), body.getHeight(), Bitmap.Config.ARGB_8888)));
		waitFor(() -> true);
	}

	private static View bubble(BodyView body, String name) {
		ViewGroup frame = (ViewGroup) body.getParent();
		// Only a visible `TextView` whose text equals the name counts as a bubble.
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && child instanceof TextView && name.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		// The failure names the bubble that was missing.
		throw new AssertionError("no bubble " + name);
	}

	/** The share icon of the list's first row, then the share sheet's item at that position. */
	private static ShareContentActivity shareFrom(ListView list, int item) throws Exception {
		row(list, 0).findViewById(R.id.image_list_search_food_share).performClick();
		// The share icon opens the share sheet as the latest dialog, and choosing an item has to
		// close it.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		GridView grid = grid(sheet.getWindow().getDecorView());
		// The item view is built from the grid's adapter and clicked at that position; item 4 and
		// item 5 lead to the two sharing targets.
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		assertFalse(sheet.isShowing());
		return (ShareContentActivity) nextActivity();
	}

	private static GridView grid(View view) {
		// A depth-first search returns the first `GridView` under the view, or null if there is
		// none.
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView grid = grid(((ViewGroup) view).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}
}
