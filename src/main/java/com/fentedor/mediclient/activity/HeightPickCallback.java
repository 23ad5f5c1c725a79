/*
 * Writes the picked height into its label with a "cm" suffix. PersonalDataClickListener cuts those
 * two characters off again before reopening the height popup.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class HeightPickCallback implements ResultCallback {
    final PersonalDataClickListener parent;

    HeightPickCallback(PersonalDataClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap map) {
        if (!TextUtils.isEmpty(result)) {
            parent.activity.heightTextView.setText(result + "cm");
        }
    }
}
