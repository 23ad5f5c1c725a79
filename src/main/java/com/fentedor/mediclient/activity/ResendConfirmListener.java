/*
 * Resends the chat message at a stored position when the user confirms the dialog.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ResendDialogCallback callback;
    private final int position;

    ResendConfirmListener(ResendDialogCallback callback, int position) {
    	this.callback = callback;
    	this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The id and content are read before remove(position), because removing first would shift
		// the list and pick up the next message.
		callback.activity.dataManager.clearMemberById(new StringBuilder(String.valueOf(
				callback.activity.messages.get(position).id)).toString());
		callback.activity.sendMessage(callback.activity.messages.get(position)
				.content);
		callback.activity.messages.remove(position);
		callback.activity.markTimeVisibility();
	}
	
}
