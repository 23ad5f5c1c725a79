/*
 * Scrolls the chat list to its end by selecting the position equal to the item count, one past the
 * last index.
 */
package com.fentedor.mediclient.activity;

class ChatScrollToBottomRunnable implements Runnable {
    final ChatingActivity activity;

    ChatScrollToBottomRunnable(ChatingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void run() {
		activity.chatListView.setSelection(activity.chatListView.getCount());
	}
	
}
