/*
 * Receives the date chosen in the birthday popup that PersonalDataClickListener opens, and writes
 * it into the birthday label. An empty result leaves the label unchanged.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class BirthdayPickCallback implements ResultCallback {
    final PersonalDataClickListener parent;

    BirthdayPickCallback(PersonalDataClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap map) {
        if (!TextUtils.isEmpty(result)) {
            parent.activity.birthdayTextView.setText(result);
        }
    }
}
