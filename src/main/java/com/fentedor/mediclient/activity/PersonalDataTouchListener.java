package com.fentedor.mediclient.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the background of the personal data form hides the soft keyboard.
 */
class PersonalDataTouchListener implements View.OnTouchListener {

	final PersonalDataActivity activity;

	PersonalDataTouchListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	/**
	 * Uses the touched view's token, which is the window's token. Returning false lets the view
	 * still handle the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return false;
	}
}
