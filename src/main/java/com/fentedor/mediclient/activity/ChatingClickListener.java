/*
 * Routes taps on the chat screen's two buttons back into ChatingActivity. The left button sets an
 * OK result and calls onSetup. The add button records an analytics event, then sends the trimmed
 * text of messageEdit.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;
import android.view.View;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ChatingClickListener implements View.OnClickListener{

    final ChatingActivity activity;


    ChatingClickListener(ChatingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View v) {
        // Any other view id falls through the switch and has no effect.
        switch (v.getId()) {
            case R.id.imageButton_left:
                activity.setResult(Activity.RESULT_OK);
                activity.onSetup();
                break;
            case R.id.imageButton_add:
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put(activity.getResources().getString(R.string.count_send_message_key), activity.getResources().getString(R.string.count_send_message_value));
                MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.count_doctor), eventMap);
                // The text is trimmed before sending, so a field holding only spaces is sent as an
                // empty string. The field is cleared afterwards in every case.
                activity.sendMessage(activity.messageEdit.getText().toString().trim());
                activity.messageEdit.setText("");
                break;
        }

    }

}
