/*
 * Builds a centered loading dialog with an optional message line, which a touch outside the dialog
 * does not cancel.
 */
package com.fentedor.mediclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedor.mediorange.R;

public class LoadingDialog extends Dialog
{
	/**
	 * Overwritten by every create call; setMessage writes into this latest instance rather than
	 * the one it is called on, and returns that instance.
	 */
	private static LoadingDialog	instance	= null;
	private Context					context		= null;

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static LoadingDialog create(Context context)
	{
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.loading);
		instance.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams wlmp = instance.getWindow().getAttributes();
		wlmp.gravity = Gravity.CENTER;

		return instance;
	}

	public LoadingDialog setMessage(String strMessage)
	{
		TextView tvMsg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);

		// The text view may be absent, in which case the message is skipped without notice.
		if (tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}
		return instance;
	}
}
