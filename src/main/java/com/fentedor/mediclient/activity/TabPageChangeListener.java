/*
 * Keeps the food list's tab strip in step with the pager through tabIndex, tabStep, tabLimit and
 * isFirstLoad, which it shares with the activity. Dragging clears isFirstLoad so scroll offsets
 * update tabIndex, and settling sets it again and snaps tabIndex to the selected tab.
 */
package com.fentedor.mediclient.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final CustomizedFoodListActivity activity;
	
	public TabPageChangeListener(CustomizedFoodListActivity activity) {
		this.activity = activity;
	}
		
	// page selected
	@Override
	public void onPageSelected(int position) {
		// tabLimit becomes the selected page and tabStep its pixel offset; with tabWidth 180 and
		// position 3, tabStep is 540 and the strip scrolls to 360, keeping the previous tab in
		// view.
		activity.selectTab(position);
		Animation animation = new TranslateAnimation(activity.tabIndex, activity.tabWidth * position, 0, 0);
		activity.tabStep = activity.tabWidth * position;
		activity.tabLimit = position;
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(0);
			activity.scrollView.smoothScrollTo((activity.tabLimit-1)*activity.tabWidth, 0);
		}
	}

	// page scrolled
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Offsets are tracked only while the user drags.
		if (!activity.isFirstLoad) {
			// With tabWidth 200 and tabLimit 2, page 2 at offset 0.25 gives 450, and page 1 at
			// 0.75 gives 400 - 50 = 350.
			if (activity.tabLimit == arg0) {
				activity.tabIndex = activity.tabWidth * activity.tabLimit + (int)(activity.tabWidth * arg1);
			}
			if (activity.tabLimit == arg0 + 1) {
				activity.tabIndex = activity.tabWidth * activity.tabLimit - (int)(activity.tabWidth * (1-arg1));
			}
			Animation animation = new TranslateAnimation(activity.tabStep, activity.tabIndex, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(0);
			activity.scrollView.invalidate();
			activity.tabStep = activity.tabIndex;
		}
	}

	// scroll state changed: 1 = dragging, 2 = settling
	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
			activity.isFirstLoad = false;
		} else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
			activity.isFirstLoad = true;
			// Only the settling state changes fields; idle leaves them as they are.
			activity.tabStep = activity.tabLimit * activity.tabWidth;
			if (activity.pager.getCurrentItem() == activity.tabLimit) {
				Animation animation = new TranslateAnimation(activity.tabIndex, activity.tabLimit * activity.tabWidth, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(1);
				activity.scrollView.invalidate();
				activity.tabIndex = activity.tabLimit * activity.tabWidth;
			}
		}
	}

}
