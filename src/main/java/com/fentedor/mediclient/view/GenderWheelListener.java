/*
 * Keeps the gender popup's selectedGender in step with its wheel by taking the genders entry at
 * the new index.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class GenderWheelListener implements OnWheelChangedListener {
	GenderWheelListener(GenderPickerPopup owner) {
		this.owner = owner;
	}

	final GenderPickerPopup owner;

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		owner.selectedGender = owner.genders[newValue];

	}

}
