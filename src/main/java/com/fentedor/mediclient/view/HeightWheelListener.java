/*
 * Keeps the height popup's selectedValue in step with its wheel, storing the value at the new
 * index as text.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class HeightWheelListener implements OnWheelChangedListener {
	HeightWheelListener(HeightPickerPopup owner) {
		this.owner = owner;
	}

	final HeightPickerPopup owner;

	@SuppressWarnings("boxing")
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		owner.selectedValue = "" + owner.valueArray[newValue];

	}

}
