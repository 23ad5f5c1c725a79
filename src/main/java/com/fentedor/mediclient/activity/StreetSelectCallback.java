/*
 * Takes the street picked in the street popup. The popup's map replaces towerHashMap, its townId
 * is copied into the activity as text, and the label shows the chosen name.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

class StreetSelectCallback implements ResultCallback {
    final ResidentialAddressClickListener parent;

    StreetSelectCallback(ResidentialAddressClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap selectedStreetMap) {
        parent.activity.towerHashMap = selectedStreetMap;
        if (!parent.activity.towerHashMap.isEmpty()) {
            // Concatenation turns a missing townId into "null", which is mapped to "0"; an id of
            // 35 becomes "35".
            parent.activity.townId = "" + parent.activity.towerHashMap.get("townId");
            if (parent.activity.townId.equals("null")) {
                parent.activity.townId = "0";
            }
        }
        if (!TextUtils.isEmpty(result)) {
            parent.activity.streetTextView.setText(result);
        }
    }
}
