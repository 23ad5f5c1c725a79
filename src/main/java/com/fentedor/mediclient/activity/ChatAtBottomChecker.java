package com.fentedor.mediclient.activity;

import android.view.View;

import com.tencent.mm.ui.BottomChecker;

/**
 * True only when the last row is visible and its bottom is fully inside the list.
 */
class ChatAtBottomChecker implements BottomChecker {
    final ChatingActivity activity;

    ChatAtBottomChecker(ChatingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public boolean isAtBottom() {
		// With no children, getChildAt returns null and there is no last row to check.
		View lastChildView = activity.chatListView.getChildAt(activity.chatListView
				.getChildCount() - 1);
		if (lastChildView == null) {
			return false;
		}
		return lastChildView.getBottom() <= activity.chatListView.getHeight()
				&& activity.chatListView.getLastVisiblePosition() == activity.chatListView.getAdapter()
						.getCount() - 1;
	}
	
}
