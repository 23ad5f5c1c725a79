/*
 * Asks the user to confirm a resend when the adapter reports a resend click, showing a centered
 * prompt in an alert dialog.
 */
package com.fentedor.mediclient.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.OnResendListener;
import com.fentedor.mediorange.R;

class ResendDialogCallback implements OnResendListener {
    final ChatingActivity activity;

    ResendDialogCallback(ChatingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onResendClick(int which) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setText("是否重新发送？");
		textView.setTextSize(18);
		textView.setTextColor(activity.getResources().getColor(R.color.black));
		// The negative button carries the resend action and the positive one only dismisses.
		// ResendConfirmListener keeps the position passed in.
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(textView)
				.setNegativeButton("确定",
						new ResendConfirmListener(this, which))
				.setPositiveButton("取消", new ResendCancelListener(this)).show();
	}
	
}
