/*
 * Completes registration once the server accepts the code. It saves the phone as the remembered
 * username and opens the login screen. It then broadcasts "regsiter1" so FinishOnRegisterReceiver
 * closes step one, and leaves step two through exitActivity. Rejections and connection failures
 * only show messages.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;

class RegisterSubmitCallback implements ResultListener {
    final RegSiterTwoActivity activity;

    RegisterSubmitCallback(RegSiterTwoActivity a) {
        this.activity = a;
    }

    @Override
    public void onResult(String result, boolean success, int requestId) {
        activity.hideLoading();
        if (success) {
            if (ResponseParser.isSuccess(result)) {
                Toast.makeText(activity, R.string.regsiter_success, Toast.LENGTH_SHORT).show();
                activity.preferencesEditor.putString("username", activity.phone);
                // commit saves the username synchronously before the login screen is launched.
                activity.preferencesEditor.commit();
                Toast.makeText(activity, "注册成功,欢迎加入!", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                Intent intent = new Intent();
                intent.setAction("regsiter1");
                activity.sendBroadcast(intent);
                activity.exitActivity();
            } else {
                // This branch shows the error messages with the application context rather than
                // the activity.
                ClientUtils.showResponseMessages(activity.getApplicationContext(), result);
            }
        } else {
            Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
