/*
 * Logs the user out when the logout dialog is confirmed. It clears the login entries through
 * SettingFragment's preferences editor, stops push delivery and clears stored family members. It
 * then hides the fragment's exit row, broadcasts two app actions, and opens the login menu with a
 * slide-up animation.
 */
package com.fentedor.mediclient.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    LogoutConfirmListener(SettingFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediClientAppliction.getInstance().isActive = true;
        // These writes go through the fragment's editor and reach the preferences file only at the
        // commit below.
        owner.editor.putString("MEDICLIENT", "");
        owner.editor.putBoolean("isLogin", false);
        JPushInterface.stopPush(owner.getActivity());
        owner.editor.putString("msgsn", "");
        owner.editor.commit();
        FamilyMemberStore.clearMembers(owner.getActivity());
        MediClientAppliction.getInstance().isActive = true;
        owner.exitLayout.setVisibility(View.INVISIBLE);
        owner.intent.setClass(owner.getActivity(), LoginMenuActivity.class);
        owner.getActivity().sendBroadcast(new Intent("com.fentedor.mediclient.disease"));
        owner.getActivity().sendBroadcast(new Intent().setAction("com.fentedor.mediclient.family.list"));
        owner.startActivity(owner.intent);
        // Called right after startActivity so the slide-up animation applies to that transition.
        owner.getActivity().overridePendingTransition(
                R.anim.push_up_in,R.anim.push_up_out);
    }
}
