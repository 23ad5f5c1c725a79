/*
 * Hides the soft keyboard whenever an item in the attached list is tapped, using the window token
 * of ChatingActivity's message field. The tapped item itself is not acted on.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

class KeyboardHideItemClickListener implements AdapterView.OnItemClickListener {

    final ChatingActivity activity;


    KeyboardHideItemClickListener(ChatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.messageEdit.getWindowToken(), 0);
    }
}
