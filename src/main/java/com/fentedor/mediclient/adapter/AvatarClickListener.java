/*
 * Click handler bound to one grid cell that marks its position as the adapter's selection, which
 * redraws the grid.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final AvatarGridAdapter adapter;
	int position = 0;
	
	public AvatarClickListener(AvatarGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelectedPosition(position);
	}

}
