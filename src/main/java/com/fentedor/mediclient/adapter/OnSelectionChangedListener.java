/*
 * Callback reporting a selection move from the old position to the new.
 */
package com.fentedor.mediclient.adapter;

public interface OnSelectionChangedListener {
	public void onSelectionChanged(int oldPosition, int newPosition);
}
