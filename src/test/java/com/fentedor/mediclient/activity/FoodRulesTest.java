/*
 * Checks, through the static helpers shared from FoodJobsTest, how food search keeps its history
 * in the History_Food preference and how favourite toggles travel between screens by broadcasts.
 * One test seeds a comma-separated history, searches, and reads back both the reordered preference
 * and the five rows plus a footer; another toggles a search result's favourite and watches the
 * library's grain list follow; the third sends favporites_hospatil broadcasts and watches the
 * favourites screen's hospital tab add and drop rows. Accounts and their favourites live in
 * backend.state, which the tests both seed and inspect.
 */
package com.fentedor.mediclient.activity;

import static com.fentedor.mediclient.activity.FoodJobsTest.food;
import static com.fentedor.mediclient.activity.FoodJobsTest.list;
import static com.fentedor.mediclient.activity.FoodJobsTest.openFoodLibrary;
import static com.fentedor.mediclient.activity.FoodJobsTest.prefs;
import static com.fentedor.mediclient.activity.FoodJobsTest.row;
import static com.fentedor.mediclient.activity.FoodJobsTest.rows;
import static com.fentedor.mediclient.activity.FoodJobsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.State.Account;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.fragment.FavoritesFragment;
import com.fentedor.mediclient.fragment.FoodVarietyFragment;
import com.fentedor.mediorange.R;

/** The rules under the food jobs: the search history, and the favourite toggles with their broadcasts. */
public class FoodRulesTest extends AppTestBase {

	/** Five of a longer history are shown; a search moves its word to the front once; the footer row clears it. */
	@Test
	public void searchHistoryKeepsTheLatestFirstAndShowsFive() throws Exception {
		// Six words, stored comma-separated with no trailing comma.
		prefs().edit().putString("History_Food", "燕麦,小米,芹菜,菠菜,苹果,荔枝").commit();
		SerachFoodActivity search = Robolectric.buildActivity(SerachFoodActivity.class).setup().get();
		ListView history = (ListView) search.findViewById(R.id.listview_history);
		// Six rows are five words plus the clear row; the sixth word is stored but not listed.
		assertEquals(6, history.getCount());
		// The rows keep the stored order, and the clear-history row comes last.
		assertTrue(waitFor(() -> texts(history).equals("燕麦 | 小米 | 芹菜 | 菠菜 | 苹果 | 清除历史记录 | ")));
		search(search, "菠菜");
		assertTrue(waitFor(() -> rows(search.resultListView) == 1));
		// Searching the fourth word moves it to the front, keeps all six, and saves with a
		// trailing comma: "燕麦,小米,芹菜,菠菜,苹果,荔枝" becomes "菠菜,燕麦,小米,芹菜,苹果,荔枝,".
		assertEquals("菠菜,燕麦,小米,芹菜,苹果,荔枝,", prefs().getString("History_Food", ""));

		// A fresh activity reloads the history from the preference; row 5 is the clear-history
		// footer.
		SerachFoodActivity again = Robolectric.buildActivity(SerachFoodActivity.class).setup().get();
		ListView shown = (ListView) again.findViewById(R.id.listview_history);
		shown.performItemClick(row(shown, 5), 5, 5);
		assertEquals("", prefs().getString("History_Food", ""));
		// Once the history is cleared, the whole history area is hidden.
		assertEquals(View.GONE, again.historyLayout.getVisibility());
	}

	/** A result's heart adds then removes the favourite, and each change reaches the library through favporites_food. */
	@Test
	public void searchFavouriteTogglesAndTellsTheLibrary() throws Exception {
		logIn("13900000061", "secret61");
		// Keeps the account so its favourites can be read directly after each toggle.
		Account account = backend.state.accounts.get("13900000061");
		FoodListActivity foods = openFoodLibrary();
		ListView grains = list(foods, FoodVarietyFragment.class, "1");
		// The grain list is loaded before searching, so it is already live when the toggle's
		// broadcast arrives.
		assertTrue(waitFor(() -> rows(grains) == 10));
		foods.findViewById(R.id.food_list_serach_edittext).performClick();
		SerachFoodActivity search = (SerachFoodActivity) nextActivity();
		search(search, "燕麦");
		assertTrue(waitFor(() -> rows(search.resultListView) == 1));

		row(search.resultListView, 0).findViewById(R.id.image_list_search_food_favorites).performClick();
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		// Food 501 is the oatmeal result; the first click adds it to the account's favourites.
		assertTrue(account.foodFavorites.contains("501"));
		assertEquals(1, food(search.resultListView, 0).getVisitCount());
		// The library's copy of the same food follows, which is polled because it arrives through
		// the broadcast.
		assertTrue(waitFor(() -> food(grains, 0).getVisitCount() == 1));

		// A second click on the same heart removes the favourite again.
		row(search.resultListView, 0).findViewById(R.id.image_list_search_food_favorites).performClick();
		assertTrue(waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(account.foodFavorites.contains("501"));
		assertTrue(waitFor(() -> food(grains, 0).getVisitCount() == 0));
	}

	/** The hospital tab of my favourites drops a hospital un-favourited elsewhere and puts a new one first. */
	@Test
	public void hospitalFavouritesFollowTheirBroadcast() throws Exception {
		logIn("13900000062", "secret62");
		// Seeded before the activity is built, so the first load of the hospital list shows it.
		backend.state.accounts.get("13900000062").hospitalFavorites.add("88");
		FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// Page 1 is the community hospital tab.
		favourites.pager.setCurrentItem(1);
		ListView hospitals = list(favourites, FavoritesFragment.class, "社区医院");
		assertTrue(waitFor(() -> rows(hospitals) == 1));

		NearHospitalData other = new NearHospitalData();
		other.setId("90");
		other.setName("月坛社区卫生服务中心");
		other.setHospitalType(1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("favporites_hospatil").putExtra("mapdata", other));
		// A broadcast for new hospital 90 adds it to the list, which grows to two rows.
		assertTrue(waitFor(() -> rows(hospitals) == 2));
		// The newly added hospital is shown first.
		assertTrue(texts(row(hospitals, 0)).startsWith("月坛社区卫生服务中心"));

		NearHospitalData first = new NearHospitalData();
		first.setId("88");
		first.setHospitalType(0);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("favporites_hospatil").putExtra("mapdata", first));
		// Sent for the already-listed id 88 with hospital type 0, the broadcast drops that row,
		// leaving only 90.
		assertTrue(waitFor(() -> rows(hospitals) == 1));
		assertTrue(texts(row(hospitals, 0)).startsWith("月坛社区卫生服务中心"));
	}
}
