/*
 * Writes the chosen gender into the gender label, which PersonalDataClickListener reads again to
 * seed the next popup. Empty results are ignored.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class SexPickCallback implements ResultCallback {
    final PersonalDataClickListener parent;

    SexPickCallback(PersonalDataClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap map) {
        if (!TextUtils.isEmpty(result)) {
            parent.activity.sexTextView.setText(result);
        }
    }
}
