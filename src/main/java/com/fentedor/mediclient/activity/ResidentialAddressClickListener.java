/*
 * Drives the address screen's two pickers. The region popup opens with the stored province, city
 * and district ids and gets a ProvinceSelectCallback. The street popup opens only after a district
 * is set and gets a StreetSelectCallback. Back and the right title button hand off to the
 * activity.
 */
package com.fentedor.mediclient.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fentedor.mediorange.R;

class ResidentialAddressClickListener implements View.OnClickListener {
    final ResidentialAddressActivity activity;

    ResidentialAddressClickListener(ResidentialAddressActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.residential_address_Provinces_layout:
                // 判断省市区的数据是否为空
                if (activity.provinceHashMap.isEmpty()) {
                    // An empty map is filled with zero ids so restoreSelection always receives all
                    // three keys.
                    activity.provinceHashMap.put("province_id", 0);
                    activity.provinceHashMap.put("city_id", 0);
                    activity.provinceHashMap.put("district_id", 0);
                }
                activity.provinceDialog.showAtLocation((View) activity.findViewById(R.id.residential_layout), Gravity.BOTTOM, 0, 0);
                activity.provinceDialog.restoreSelection(activity.provinceHashMap);
                activity.provinceDialog.setCallback(new ProvinceSelectCallback(ResidentialAddressClickListener.this));
                break;

            case R.id.residential_address_street_layout:
                // ProvinceSelectCallback sets district_id in towerHashMap when a region is chosen.
                // While it is 0 there is no district to list streets for, so only a toast is
                // shown.
                if ((Integer) activity.towerHashMap.get("district_id") == 0) {
                    Toast.makeText(activity, "你还没选择省市区呢!", Toast.LENGTH_SHORT).show();
                } else {
                    activity.streetDialog.showAtLocation((View) activity.findViewById(R.id.residential_layout), Gravity.BOTTOM, 0, 0);
                    activity.streetDialog.restoreSelection(activity.towerHashMap);
                    activity.streetDialog.setCallback(new StreetSelectCallback(ResidentialAddressClickListener.this));
                }
                break;

            case R.id.imageView_back:
                activity.finishWithAnimation();
                break;
            case R.id.button_title_right:
                activity.saveAddress();
                break;
            default:
                break;
        }
    }
}
