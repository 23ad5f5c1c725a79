package com.fentedor.mediclient.view;

/**
 * Called by BodyView when the user touches a body part.
 */
public interface PartSelectedListener {

	void onPartSelected(String partName, int index);

}
