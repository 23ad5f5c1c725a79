/*
 * Called after an option toggles, with its new state and position.
 */
package com.fentedor.mediclient.adapter;

public interface OnOptionSelectedListener {
	public void onSelectionChanged(boolean selected, int position);
}
