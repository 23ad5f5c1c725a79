/*
 * Called with a chat row's position when its unsent marker is tapped.
 */
package com.fentedor.mediclient.adapter;

public interface OnResendListener {
	public void onResendClick(int position);
}
