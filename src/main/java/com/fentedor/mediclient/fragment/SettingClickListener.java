/*
 * Dispatches clicks on SettingFragment's rows and buttons by view id. Four rows reuse the
 * fragment's shared intent, retarget it to a screen and start it with a slide-left transition. The
 * rating row opens the app's store page. The update row starts a manual Umeng update check whose
 * result goes to SettingUpdateListener. The cache and logout entries open the fragment's
 * confirmation dialogs, and unknown ids do nothing.
 */
package com.fentedor.mediclient.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fentedor.mediclient.activity.AboutActivity;
import com.fentedor.mediclient.activity.FeedBackActivity;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.activity.ServiceTeamActivity;
import com.fentedor.mediclient.activity.TellFriendActivity;
import com.fentedor.mediorange.R;
import com.umeng.update.UmengUpdateAgent;

class SettingClickListener implements View.OnClickListener {
    final SettingFragment owner;

    SettingClickListener(SettingFragment _owner) {
        owner = _owner;
    }


    @Override
    public void onClick(View v) {

        switch(v.getId()){ 
            case R.id.setting_tell_a_friend:
                // Only the target class changes, so any extras already on the shared intent travel
                // with it.
                owner.intent.setClass(owner.getActivity(), TellFriendActivity.class);
                owner.startActivity(owner.intent);
                owner.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.setting_service_team:
                owner.intent.setClass(owner.getActivity(), ServiceTeamActivity.class);
                owner.startActivity(owner.intent);
                owner.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.setting_about_us:
                owner.intent.setClass(owner.getActivity(), AboutActivity.class);
                owner.startActivity(owner.intent);
                owner.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.setting_feedback:
                owner.intent.setClass(owner.getActivity(), FeedBackActivity.class);
                owner.startActivity(owner.intent);
                owner.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.setting_rating:
                // The store link carries this app's package name so the store opens this app's own
                // page.
                Uri uri = Uri.parse("market://details?id=" + owner.getActivity().getPackageName());  
                // Assigned to the fragment's shared intent field, so later rows retarget this view
                // intent rather than the one made in initViews.
                owner.intent = new Intent(Intent.ACTION_VIEW, uri);  
                try {
                    owner.startActivity(owner.intent);  
                } catch (ActivityNotFoundException e) {  
                    Toast.makeText(owner.getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();  
                }
                break;
            case R.id.setting_check_updates:
                // Auto popup is turned off, so the listener set below decides between the dialog
                // and the toasts.
                UmengUpdateAgent.setUpdateAutoPopup(false); //自动更新关闭
                Toast.makeText(owner.getActivity(), "检查更新中", Toast.LENGTH_SHORT).show();
                //监听友盟检查更新的结果
                UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
                //友盟检查有更新的方法
                UmengUpdateAgent.update(owner.getActivity());
                break;
            case R.id.setting_clear_cache:              
                owner.showClearCacheDialog();
                break;
            case R.id.setting_relayout_exit:
                // The exit row goes straight to the login menu, while the logout button asks for
                // confirmation first.
                owner.intent.setClass(owner.getActivity(), LoginMenuActivity.class);
                owner.startActivity(owner.intent);
                break;
            case R.id.persetting_button_exit:  //退出登录
                owner.showLogoutDialog();
                break;

            default:
                break;
        }

    }
}
