/*
 * Caches the single option button of one recycled option row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.Button;

public class CustomizedOptionHolder {
	public Button optionButton;
}
