/*
 * On tap, passes its captured row position to the chat adapter's resend listener, then redraws;
 * that listener must already be set.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

	private int position = 0;
	final ChatAdapter adapter;
	public ResendClickListener(ChatAdapter adapter1,int postion) {
		adapter=adapter1;
		this.position = postion;
	}

	@Override
	public void onClick(View v) {
		adapter.resendListener.onResendClick(this.position);
		adapter.notifyDataSetChanged();
	}
}
