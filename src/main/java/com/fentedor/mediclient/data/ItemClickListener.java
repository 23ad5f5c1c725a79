package com.fentedor.mediclient.data;

import android.view.View;

/**
 * Taps on the favorites or share icon of a food row, with the row position.
 */
public interface ItemClickListener {
	/**
	 * position is the row index; view tells which icon was tapped.
	 */
	void onItemClick(View view, int position);
}
