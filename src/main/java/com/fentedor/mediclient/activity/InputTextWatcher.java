/*
 * Enables or disables ChatingActivity's add button as the message text changes, switching its
 * background, text colour and clickability. It also mirrors the empty or non-empty state into
 * pendingLoad.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class InputTextWatcher implements TextWatcher {

    final ChatingActivity activity;


    InputTextWatcher(ChatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only a completely empty string counts as empty. Text made only of spaces still enables
        // the button.
        if(s.toString().equals("")){
            activity.addButton.setBackgroundResource(R.drawable.login_sina_down);
            activity.addButton.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.addButton.setClickable(false);
            // pendingLoad is false exactly when the field holds no text, and true otherwise.
            activity.pendingLoad = false;
        }else{
            activity.addButton.setBackgroundResource(R.drawable.button_login_sina);
            activity.addButton.setTextColor(activity.getResources().getColor(R.color.white));
            activity.addButton.setClickable(true);
            activity.pendingLoad = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
