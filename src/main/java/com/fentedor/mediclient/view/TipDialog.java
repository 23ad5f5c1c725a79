package com.fentedor.mediclient.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A one-off tip: the message in a dialog with an OK button.
 */
public class TipDialog {

	public void show(String message, Context context) {
		// A null listener means the OK button only closes the dialog.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
