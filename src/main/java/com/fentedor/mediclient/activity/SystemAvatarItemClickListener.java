/*
 * Marks the tapped avatar as selected by passing its position to the adapter.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

class SystemAvatarItemClickListener implements AdapterView.OnItemClickListener {
    final SystemAvatarActivity activity;

    SystemAvatarItemClickListener(SystemAvatarActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.avatarAdapter.setSelectedPosition(arg2);
	}
	
}
