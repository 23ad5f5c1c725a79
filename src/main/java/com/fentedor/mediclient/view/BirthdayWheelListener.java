/*
 * Shared change listener for the birthday popup's three wheels; any change, whatever the wheel or
 * values, makes the popup recompute its day range and date string.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class BirthdayWheelListener implements OnWheelChangedListener {
	BirthdayWheelListener(BirthdayPickerPopup owner) {
		this.owner = owner;
	}

	final BirthdayPickerPopup owner;

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDays(owner.yearWheel, owner.monthWheel, owner.dayWheel);
	}

}
