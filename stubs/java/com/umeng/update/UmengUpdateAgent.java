// Stand-in for Umeng update's UmengUpdateAgent: an update check compares the app's own versionCode with the latest published version, the setting -Dumeng.update.versionCode (none set: no update), and answers the listener on the main looper; showUpdateDialog shows a plain dialog that names the newer version.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	// Status 0: an update found; 1: no update.
	private static final int STATUS_UPDATE = 0;
	private static final int STATUS_NO_UPDATE = 1;
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(final Context context) {
		final UmengUpdateListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String latest = System.getProperty("umeng.update.versionCode");
				int current;
				try {
					current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					current = 0;
				}
				boolean found = latest != null && Integer.parseInt(latest) > current;
				// autoPopup is ignored and no dialog appears, unlike Umeng, which pops one up by
				// default.
				if (target != null)
					target.onUpdateReturned(found ? STATUS_UPDATE : STATUS_NO_UPDATE, found ? new UpdateResponse(latest) : null);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("新版本：" + response.version)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
