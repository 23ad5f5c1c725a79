/*
 * Background thread started by FoodMaleFragment. It resets the body view content and rebuilds
 * foodList from the health-list JSON read through ClientUtils. It then posts message 1 to the
 * fragment's handler.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ContentLoadThread extends Thread {

	final FoodMaleFragment fragment;

	ContentLoadThread(FoodMaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		
		fragment.bodyView.setContent("male.json");
		fragment.foodList.clear();
		// parseDiseaseGroups receives the cleared list, and its return value replaces the field.
		fragment.foodList = ResponseParser.parseDiseaseGroups(ClientUtils
				.getHealthListJson(fragment.getActivity()), fragment.foodList);

		fragment.handler.sendEmptyMessage(1);
	}
}
