package com.fentedor.mediclient.wheelview;

/**
 * Called whenever the current item of a WheelView changes, by a scroll or by setCurrentItem.
 */
public interface OnWheelChangedListener {

	/**
	 * Both values are item indexes and always differ.
	 */
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);

}
