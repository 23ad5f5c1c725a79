package com.fentedor.mediclient.view;

import android.view.View;

/**
 * A row of ActionSheetBuilder: closes the sheet, then reports the row's index.
 */
class SheetItemClickListener implements View.OnClickListener {
	final ActionSheetBuilder owner;
	private final AvatarSourceListener listener;
	private final int index;

	SheetItemClickListener(ActionSheetBuilder owner, AvatarSourceListener listener, int index) {
		this.owner = owner;
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The sheet is closed even when no listener is set.
		owner.dialog.dismiss();
		if (listener != null) {
			// index is the row's position, fixed when the row was built.
			listener.onSourcePicked(index);
		}
	}
}
