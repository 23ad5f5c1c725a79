/*
 * Worker thread that loads "female.json" into the fragment's BodyView, re-parses the stored health
 * list JSON into owner.items, then posts message 1 to the fragment's handler.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class LoadFemaleJsonThread extends Thread {
	final FoodFemaleFragment owner;

	LoadFemaleJsonThread(FoodFemaleFragment d) {
		owner = d;
	}

	public void run() {
		super.run();
		owner.bodyView.setContent("female.json");
		owner.items.clear();
		owner.items = ResponseParser
				.parseDiseaseGroups(ClientUtils.getHealthListJson(owner.getActivity()), owner.items);
		owner.handler.sendEmptyMessage(1);
	}
}
