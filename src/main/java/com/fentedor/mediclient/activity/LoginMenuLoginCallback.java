/*
 * Handles the reply to the login step that reads activity.extraText, which LoginMenuServerCallback
 * fills before calling fetchFamilyMembers. A successful reply sets the push alias, marks the user
 * as logged in, rebuilds the stored family members, starts LoginService when needed, sends a
 * broadcast and finishes with RESULT_OK. A rejected or failed reply leaves the screen open with a
 * message.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.service.LoginService;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class LoginMenuLoginCallback implements ResultListener {

	final LoginMenuActivity activity;

	LoginMenuLoginCallback(LoginMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String text, boolean success, int requestId) {
		// loginType is reset on every reply, whatever the outcome, and the loading dialog is
		// hidden before any branch runs.
		LoginMenuActivity.loginType = 11;
		activity.dismissLoading();
		if (success) {
			if (ResponseParser.isSuccess(text)) {
				MediClientAppliction.getInstance().isActive = true;
				// 极光推送，使用sign作为别名
				String msgsign = ResponseParser
						.parseMsgSn(activity.extraText);
				// The push alias is parsed from extraText, the earlier reply, not from this
				// reply's text.
				JPushInterface.setDebugMode(false);
				JPushInterface.setAlias(
						activity, msgsign, null);
				JPushInterface.init(activity);
				JPushInterface.resumePush(activity);
				
				activity.prefsEditor.putString("msgsn",msgsign);
				activity.prefsEditor.putBoolean("isFirst", false);
				activity.prefsEditor.putBoolean("isLogin", true);
				// Putting null for a preference key removes it, so any saved SequenceId is
				// cleared.
				activity.prefsEditor.putString("SequenceId", null);
				activity.prefsEditor.commit();
				

				// 更新当前用户(默认家庭用户)
				String id = ResponseParser.parseFamilyMemberId(activity.extraText);
				// The store is emptied before the parsed id is added, so an empty id leaves no
				// member from this step.
				FamilyMemberStore.clearMembers(activity);
				if(!TextUtils.isEmpty(id))
					FamilyMemberStore.addMember(activity, id);
				
				boolean isImageHandled = ResponseParser.isImageHandled(activity.extraText);

				ResponseParser.saveFamilyMembers(activity, text);
				// The current member is read only after saveFamilyMembers has stored this reply's
				// members.
				activity.userStore = FamilyMemberStore.getCurrentMember(activity);
				
				if (isImageHandled){
					activity.userStore.setIconUrl(LoginMenuActivity.iconUrl);
				}
				activity.userStore.setImageHandled(isImageHandled);
					
				
				// LoginService starts whenever the image is handled, and otherwise only when the
				// current member is not yet synced.
				if (isImageHandled) {
					Intent intent = new Intent(activity, LoginService.class);
					activity.startService(intent);
				} else {
					if (!activity.userStore.isSynced()) {
						Intent intent = new Intent(activity, LoginService.class);
						activity.startService(intent);
					}
				}
				
				Intent broadCastIntent = new Intent("com.fentedor.mediclient.disease");
				activity.sendBroadcast(broadCastIntent);
				
				Intent data = new Intent();
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}else{
				ClientUtils.showResponseMessages(activity, text);
			}
		} else {

			// This branch is for a request that failed outright, as opposed to a reply the server
			// rejected.
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
		}
	
	}

}
