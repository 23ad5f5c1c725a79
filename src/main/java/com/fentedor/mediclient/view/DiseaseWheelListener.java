/*
 * Keeps the disease popup's selectedName in step with its wheel by looking up the entry at the new
 * index and storing its name.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class DiseaseWheelListener implements OnWheelChangedListener {
	DiseaseWheelListener(DiseasePickerPopup owner) {
		this.owner = owner;
	}

	final DiseasePickerPopup owner;

	@SuppressWarnings("boxing")
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		owner.selectedName = ((DiseaseData) (owner.items.get(newValue))).getName();

	}

}
