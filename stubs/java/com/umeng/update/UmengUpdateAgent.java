// Stand-in for Umeng update's UmengUpdateAgent: an update check answers the listener, on the main looper, that there is no update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	// Status 1: no update (0 would be an update found).
	private static final int STATUS_NO_UPDATE = 1;
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target != null)
					target.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	// Only reached for a found update, which this stand-in never reports.
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
