/*
 * When the sliding menu opens, sliding is re-enabled and a pending non-empty emptyText is passed
 * once to tabChangeListener, then cleared so it is not sent again.
 */
package com.fentedor.mediclient.activity;

class MainSlidingOpenListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener {

	final MainActivity activity;

	MainSlidingOpenListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		activity.slidingMenu.setSlidingEnabled(true);
		if (!activity.emptyText.equals("")) {
			activity.tabChangeListener.onResult(activity.emptyText);
			activity.emptyText = "";
		}
	}

}
