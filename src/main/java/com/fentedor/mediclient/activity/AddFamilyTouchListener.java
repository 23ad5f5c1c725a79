/*
 * Asks the input method service to hide the keyboard on each touch. Returning false lets the touch
 * go on to the view's own handling.
 */
package com.fentedor.mediclient.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the background of the add-family screen is touched.
 */
class AddFamilyTouchListener implements View.OnTouchListener {

	final AddFamilyActivity activity;

	AddFamilyTouchListener(AddFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The phone field's token is used whatever view was touched, since every view in the same
		// window shares one token.
		imm.hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
		return false;
	}
}
