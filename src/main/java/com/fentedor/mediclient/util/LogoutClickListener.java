/*
 * Logs the user out when the dialog button is pressed. It marks isSettingLoad, blanks the stored
 * client JSON and msgsn, sets isLogin false, stops JPush and commits. It then clears family
 * members, broadcasts the disease and family-list actions, and opens LoginMenuActivity with
 * fromVipCenter set. The editor must come from the "MEDICLIENT" preferences, as
 * showResponseMessages supplies, so these keys match the ones ClientUtils reads.
 */
package com.fentedor.mediclient.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.application.MediClientAppliction;

class LogoutClickListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;
	private final Context activityContext;

	LogoutClickListener(SharedPreferences.Editor editor, Context context, Context activityContext) {
		this.editor = editor;
		this.context = context;
		this.activityContext = activityContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.putBoolean("isSettingLoad", true);
		MediClientAppliction.getInstance().isActive = true;
		editor.putString("MEDICLIENT", "");
		editor.putBoolean("isLogin", false);
		JPushInterface.stopPush(context);
		editor.putString("msgsn", "");
		// None of the puts above reach the preferences until this commit.
		editor.commit();
		FamilyMemberStore.clearMembers(context);
		MediClientAppliction.getInstance().isActive = true;
		context.sendBroadcast(new Intent("com.fentedor.mediclient.disease"));
		context.sendBroadcast(new Intent().setAction("com.fentedor.mediclient.family.list"));
		FamilyMemberStore.clearMembers(activityContext);
		MediClientAppliction.getInstance().isActive = true;
		context.sendBroadcast(new Intent("com.fentedor.mediclient.disease"));
		Intent i = new Intent(activityContext, LoginMenuActivity.class)
				.putExtra("fromVipCenter", true);
		activityContext.startActivity(i);
	}

}
