/*
 * Keeps the tab strip of the favorites pager in step with paging, through fields shared on the
 * activity. reservedIntV holds the selected index, reservedIntT the indicator's current x and
 * reservedIntU its previous x, while reservedFlag is true during settling.
 * onPageScrollStateChanged toggles the flag, onPageScrolled follows the offset only while it is
 * false, and onPageSelected fixes the final positions.
 */
package com.fentedor.mediclient.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FavoritesPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	final FavoritesActivity activity;
	
	public FavoritesPageChangeListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	// A page was selected: move the tab indicator and scroll the tab strip to it.
	@Override
	public void onPageSelected(int position) {
		activity.setSelectedTab(position);
		Animation animation = new TranslateAnimation(activity.reservedIntT, activity.tabWidth*position, 0f, 0f);
		activity.reservedIntU = activity.tabWidth * position;
		activity.reservedIntV = position;
		if(animation!=null){
			animation.setFillAfter(true);
			animation.setDuration(0);
			// Puts the tab left of the selected one at the start of the strip: with tabWidth 120
			// and position 3 this is 240, and position 0 gives -120.
			int scrollX = (activity.reservedIntV-1)*activity.tabWidth;
			activity.scrollView.smoothScrollTo(scrollX, 0);
		}
	}

	// Pages are scrolling: follow the offset while the pager is not settling.
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(!activity.reservedFlag){
			if(activity.reservedIntV == position){
				// Swiping toward the next page: tabWidth 120, reservedIntV 2 and offset 0.25 give
				// 30 + 240 = 270.
				activity.reservedIntT =(int)(activity.tabWidth*positionOffset)+(activity.reservedIntV * activity.tabWidth);
			}
			if(activity.reservedIntV == position+1){
				// Swiping back to the previous page: offset 0.75 gives 240 - (int)30 = 210.
				activity.reservedIntT = (activity.reservedIntV * activity.tabWidth)-(int)(activity.tabWidth*(1-positionOffset));
			}
			Animation animation = new TranslateAnimation(activity.reservedIntU ,activity.reservedIntT, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(0);
			activity.scrollView.invalidate();
			activity.reservedIntU = activity.reservedIntT;
		}
	}

	// Scroll state changed: 1 is dragging, 2 is settling.
	@Override
	public void onPageScrollStateChanged(int state) {
		if(state==ViewPager.SCROLL_STATE_DRAGGING){
			activity.reservedFlag=false;
		}else if(state==ViewPager.SCROLL_STATE_SETTLING){
			activity.reservedFlag=true;
			// Settling resets the start x to the selected tab, and the current x snaps to it only
			// when the pager stays on that tab.
			activity.reservedIntU = activity.reservedIntV*activity.tabWidth;
			if(activity.pager.getCurrentItem()==activity.reservedIntV){
				Animation animation = new TranslateAnimation(activity.reservedIntT , activity.reservedIntV*activity.tabWidth, 0f, 0f);
				animation.setFillAfter(true);
				animation.setDuration(1);
				activity.scrollView.invalidate();
				activity.reservedIntT = activity.reservedIntV*activity.tabWidth;
			}
		}
	}

}
