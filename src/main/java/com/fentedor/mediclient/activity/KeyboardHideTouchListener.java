/*
 * Hides the soft keyboard on every touch event that reaches the attached view.
 */
package com.fentedor.mediclient.activity;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final ChatingActivity activity;


    KeyboardHideTouchListener(ChatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.messageEdit.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the view still handles scrolling and
        // clicks as usual.
        return false;
    }
}
