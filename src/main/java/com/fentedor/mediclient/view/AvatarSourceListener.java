package com.fentedor.mediclient.view;

/**
 * Called by ActionSheetBuilder with the index of the item the user picked.
 */
public interface AvatarSourceListener {

	/**
	 * The position is 0-based, in the order the items were added.
	 */
	void onSourcePicked(int position);

}
