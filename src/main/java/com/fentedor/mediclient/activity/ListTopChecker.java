/*
 * Answers the pull-down view's top check for the chat list. The list counts as at the top when the
 * child fetched for the first visible position exists and its top edge is at zero pixels.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

class ListTopChecker implements com.tencent.mm.ui.TopChecker {

    final ChatingActivity activity;


    ListTopChecker(ChatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAtTop() {
        boolean isTop = false;
        View view = activity.chatListView.getChildAt(activity.chatListView.getFirstVisiblePosition());
        if (view != null && view.getTop() == 0) {
            isTop = true;
        }
        return isTop;
    }
}
