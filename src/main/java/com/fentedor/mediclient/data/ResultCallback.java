package com.fentedor.mediclient.data;

import java.util.HashMap;

/**
 * Result of a picker popup or dialog: the chosen text and a map of the chosen ids (null when there
 * are none).
 */
public interface ResultCallback {
	/**
	 * Implementations must check map for null before reading ids.
	 */
	void onResult(String text, HashMap map);
}
