/*
 * Loads older chat history on pull-down and sets the list position from how many rows were added.
 */
package com.fentedor.mediclient.activity;

import com.tencent.mm.ui.ScrollListener;

class ChatScrollCallback implements ScrollListener {
    final ChatingActivity activity;

    ChatScrollCallback(ChatingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onRefresh() {
		int addCount = activity.loadMoreHistory();
		if (addCount>0) {
			activity.markTimeVisibility();
			activity.chatAdapter.notifyDataSetChanged();
			// With 5 rows added it selects position 6, offset by the header and pull-down heights;
			// with none it returns to position 1.
			activity.chatListView.setSelectionFromTop(addCount+1, activity.headerView.getHeight()+activity.pullDownView.getTopViewHeight());
		}else {
			activity.chatListView.setSelectionFromTop(1, activity.pullDownView.getTopViewHeight());
		}
	}
	
}
