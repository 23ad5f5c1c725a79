package com.fentedor.mediclient.activity;

import android.text.TextUtils;
import android.util.Log;

import com.fentedor.mediclient.data.ResultCallback;

import java.util.HashMap;

/**
 * Stores the chosen region and copies its district id into townMap, which unlocks street
 * selection.
 */
class ProvinceSelectCallback implements ResultCallback {
    final ResidentialAddressClickListener parent;

    ProvinceSelectCallback(ResidentialAddressClickListener a) {
        this.parent = a;
    }

    @Override
    public void onResult(String result, HashMap provinceMap) {
        parent.activity.provinceHashMap = provinceMap;
        // Copies the district id so the street check sees the new district.
        parent.activity.towerHashMap.put("district_id", (Integer) parent.activity.provinceHashMap.get("district_id"));
        Log.i("TAG", parent.activity.provinceHashMap.toString());
        if (!TextUtils.isEmpty(result)) {
            parent.activity.provinceTextView.setText(result);
        }
        // A new region invalidates the old street, so its id is cleared and the label is reset to its prompt.
        parent.activity.towerHashMap.put("townId", 0);
        parent.activity.streetTextView.setText("请选择街道");
    }
}
