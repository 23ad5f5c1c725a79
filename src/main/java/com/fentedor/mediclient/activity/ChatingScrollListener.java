/*
 * Keeps ChatingActivity's pull-down view in step with the chat list. Each scroll callback
 * recomputes whether closing at the top may refresh. When scrolling stops with the first visible
 * child flush at the top, it triggers refreshAtTop.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AbsListView;

class ChatingScrollListener implements AbsListView.OnScrollListener {

    final ChatingActivity activity;


    ChatingScrollListener(ChatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.pullDownView != null) {
            // Count minus header views gives the number of loaded rows. While that is below
            // historyTotal the flag is false. For example, 20 of 50 gives false and 50 of 50 gives
            // true.
            if (activity.chatListView.getCount() - activity.chatListView.getHeaderViewsCount() < activity.historyTotal) {
                activity.pullDownView.setIsCloseTopAllowRefersh(false);
            } else {
                activity.pullDownView.setIsCloseTopAllowRefersh(true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean isTop = false;
        // Only the idle state is checked, so the refresh fires once when a drag or fling comes to
        // rest, not on every frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View firstVisibleChild = activity.chatListView.getChildAt(activity.chatListView.getFirstVisiblePosition());
            if (firstVisibleChild != null && firstVisibleChild.getTop() == 0) {
                isTop = true;
            }
            if (isTop) {
                activity.pullDownView.refreshAtTop();
            }
        }

    }
}
