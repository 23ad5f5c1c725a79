/*
 * Writes the picked waist value into its label as is. PersonalDataClickListener later parses that
 * label's first and last characters to seed the waist picker.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class WaistPickCallback implements ResultCallback {
    final PersonalDataClickListener parent;

    WaistPickCallback(PersonalDataClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap map) {
        if (!TextUtils.isEmpty(result)) {
            parent.activity.waistTextView.setText(result);
        }
    }
}
