/*
 * Enables the finish button of the second registration step only while the trimmed verification
 * code is exactly 4 characters long. The button's background switches between the active and grey
 * drawables to match.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class RegisterCodeWatcher implements TextWatcher {
    final RegSiterTwoActivity activity;

    RegisterCodeWatcher(RegSiterTwoActivity a) {
        this.activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edit text is read directly instead of s. With 3 or 5 characters the button stays
        // disabled.
        int len = activity.codeEditText.getText().toString().trim().length();
        if (len == 4) {
            activity.finishButton.setEnabled(true);
            activity.finishButton.setBackgroundResource(R.drawable.button_login_sina);
        } else {
            activity.finishButton.setEnabled(false);
            activity.finishButton.setBackgroundResource(R.drawable.login_gray_normal);
        }
    }
}
