/*
 * On each tab selection it logs the extra value, re-enables sliding on the menu and resets
 * currentTab to 0, which restarts the count kept by MainTabReselectListener.
 */
package com.fentedor.mediclient.activity;

import android.widget.RadioGroup;

import com.fentedor.mediclient.adapter.RadioGroupChangeListener;

class MainRadioCheckListener extends RadioGroupChangeListener {

	final MainActivity activity;

	MainRadioCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(RadioGroup group, int checkedId, int extra) {
		System.out.println("Extra---- " + extra + " checked!!! ");
		activity.slidingMenu.setSlidingEnabled(true);
		activity.currentTab = 0;
	}
}
