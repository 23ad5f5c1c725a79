/*
 * Thread started by FoodMaleFragment.onResult after a fresh list is saved. It clears foodList,
 * parses the saved health-list JSON into it and posts message 1 to the fragment's handler.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class FoodReloadThread extends Thread {

	final FoodMaleFragment fragment;

	FoodReloadThread(FoodMaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();

		fragment.foodList.clear();
		fragment.foodList = ResponseParser.parseDiseaseGroups(ClientUtils
				.getHealthListJson(fragment.getActivity()), fragment.foodList);

		fragment.handler.sendEmptyMessage(1);
	}
}
