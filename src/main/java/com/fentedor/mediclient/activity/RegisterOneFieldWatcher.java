/*
 * Keeps the first registration step's next button enabled only while both the trimmed username and
 * password are non-empty, swapping its background to match. Whitespace-only input counts as empty.
 */
package com.fentedor.mediclient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentedor.mediorange.R;

class RegisterOneFieldWatcher implements TextWatcher {
    final RegSiterOneActivity activity;

    RegisterOneFieldWatcher(RegSiterOneActivity a) {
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
        // Both fields are reread on every change, so one instance attached to either field still
        // judges the pair together.
        String user = activity.usernameEditText.getText().toString().trim();
        String pass = activity.passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundResource(R.drawable.login_gray_normal);
        } else {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setBackgroundResource(R.drawable.button_login_sina);
        }
    }
}
