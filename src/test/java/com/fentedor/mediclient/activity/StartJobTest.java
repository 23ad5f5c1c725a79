/*
 * Drives the launch path under Robolectric. Each test builds SplashActivity and takes the activity
 * it starts from the inherited nextActivity helper, so every test depends on the "isFirstUse" flag
 * in the "MEDICLIENT" preferences. The first test leaves the flag unset and expects the guide,
 * then the main screen. The other two set the flag first so the splash goes straight to
 * MainActivity. The shown helper tells tab content from the sliding menu by the id of the parent
 * of each fragment's view.
 */
package com.fentedor.mediclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.fragment.FindFragment;
import com.fentedor.mediclient.fragment.FoodFragment;
import com.fentedor.mediclient.fragment.MainPageFragment;
import com.fentedor.mediclient.fragment.NearFragment;
import com.fentedor.mediclient.fragment.PersonalCenterFragment;
import com.fentedor.mediclient.fragment.SettingFragment;
import com.fentedor.mediorange.R;

/** The start: splash, the guide on the first launch, the main screen with its tabs and sliding menu. */
public class StartJobTest extends AppTestBase {

	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
		// setup() takes the splash through create, start and resume. No reference is kept, because
		// only the activity it launches is examined.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity guide = nextActivity();
		assertTrue(guide instanceof GuideViewActivity);
		// The flag reads false by default here, so true means the first launch was recorded before
		// the guide is left.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).getBoolean("isFirstUse", false));
		View start = guide.findViewById(R.id.button_start);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Paging to item 2 is what reveals the start button. The visibility is awaited because the
		// change may come after the setCurrentItem call returns.
		waitFor(() -> start.getVisibility() == View.VISIBLE);
		start.performClick();
		assertTrue(nextActivity() instanceof MainActivity);
		// The guide must finish itself once the main screen starts, so it is not left on the back
		// stack.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchGoesStraightToTheMainScreen() throws Exception {
		// commit() writes synchronously, so the splash built on the next line already sees the
		// flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(nextActivity() instanceof MainActivity);
	}

	@Test
	public void eachTabAndTheSlidingMenuShowTheirFragments() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("MEDICLIENT", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) nextActivity();
		RadioGroup tabs = main.tabGroup;
		// Index i here is the fragment expected after clicking the i-th child of the tab group.
		Class<?>[] expected = { MainPageFragment.class, FoodFragment.class, NearFragment.class, FindFragment.class, SettingFragment.class };
		// Counting down ends on tab 0, so the first tab is also reached by a click that follows
		// another tab's selection.
		for (int i = expected.length - 1; i >= 0; i--) {
			Class<?> type = expected[i];
			tabs.getChildAt(i).performClick();
			// The fragment's simple name is the failure message, naming the tab that did not show.
			assertTrue(type.getSimpleName(), waitFor(() -> shown(main, R.id.tab_content, type)));
		}
		// The menu must start closed, so that showMenu below is what opens it.
		assertFalse(main.slidingMenu.isMenuShowing());
		main.slidingMenu.showMenu();
		waitFor(() -> main.slidingMenu.isMenuShowing());
		assertTrue(shown(main, R.id.menu, PersonalCenterFragment.class));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
	}

	/**
	 * A match must be an instance of type, be visible, have a view, and have that view's parent
	 * carry the container id. The null check skips empty slots that the support manager's fragment
	 * list can hold.
	 */
	private static boolean shown(FragmentActivity activity, int container, Class<?> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment != null && type.isInstance(fragment) && fragment.isVisible() && fragment.getView() != null
					&& fragment.getView().getParent() != null && ((View) fragment.getView().getParent()).getId() == container) {
				return true;
			}
		}
		return false;
	}
}
