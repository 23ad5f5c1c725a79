/*
 * Dispatches clicks on the second registration step. Back leaves through exitActivity and the
 * get-code button asks for another code. The finish button logs an analytics event through
 * MobclickAgent and then submits the code, and the service text opens the terms screen.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RegisterTwoClickListener implements View.OnClickListener {
    final RegSiterTwoActivity activity;

    RegisterTwoClickListener(RegSiterTwoActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                activity.exitActivity();
                break;
            case R.id.regsiter_step_button_getcode:
                activity.resendCode();
                break;
            case R.id.regsiter_button_finish:
                // The event id and its single key and value come from string resources, so
                // changing those strings changes what the analytics reports record.
                HashMap hashMap = new HashMap();
                hashMap.put(activity.getResources().getString(R.string.count_registerdone_button_key), activity.getResources().getString(R.string.count_registerdone_button_value));
                MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.count_reg), hashMap);
                activity.submitCode();
                break;
            case R.id.regsiter_textview_two_service:
                activity.intent.setClass(activity, ServiceTremsActivity.class);
                activity.startActivity(activity.intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
