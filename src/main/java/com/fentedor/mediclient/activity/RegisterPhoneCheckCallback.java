/*
 * Receives the server's answer for the phone number entered in the first registration step. A
 * transport failure shows the connection-error toast, and a reply that ResponseParser rejects
 * shows the server's messages. An accepted reply carries the phone to RegSiterTwoActivity through
 * the activity's shared intent.
 */
package com.fentedor.mediclient.activity;

import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;

class RegisterPhoneCheckCallback implements ResultListener {
    final RegSiterOneActivity activity;
    private final String phone;

    RegisterPhoneCheckCallback(RegSiterOneActivity a, String phone) {
        this.activity = a;
        this.phone = phone;
    }

    @Override
    public void onResult(String result, boolean success, int requestId) {
        // The indicator is hidden before branching, so every outcome clears it.
        activity.hideLoading();
        if (success) {
            if (ResponseParser.isSuccess(result)) {
                activity.intent.putExtra("Phone", phone);
                activity.intent.setClass(activity, RegSiterTwoActivity.class);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                activity.startActivity(activity.intent);
            } else {
                ClientUtils.showResponseMessages(activity, result);
            }
        } else {
            Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
