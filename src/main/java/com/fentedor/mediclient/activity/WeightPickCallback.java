/*
 * Writes the picked weight into its label with a "kg" suffix. PersonalDataClickListener cuts those
 * two characters off again before reopening the weight picker.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class WeightPickCallback implements ResultCallback {
    final PersonalDataClickListener parent;

    WeightPickCallback(PersonalDataClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap map) {
        if (!TextUtils.isEmpty(result)) {
            parent.activity.weightTextView.setText(result + "kg");
        }
    }
}
