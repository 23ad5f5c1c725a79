/*
 * Part-selection callback registered on FoodMaleFragment's body view. onPartSelected takes no
 * action with the part name or depth.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.PartSelectedListener;

class BodyPartSelectedListener implements PartSelectedListener {

	final FoodMaleFragment fragment;

	BodyPartSelectedListener(FoodMaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPartSelected(String partName, int deep) {
	}

}
