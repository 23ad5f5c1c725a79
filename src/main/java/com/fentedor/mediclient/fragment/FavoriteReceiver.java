package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.util.ClientUtils;

/**
 * Updates the favourites lists in place when a food or hospital item is favourited or unfavourited
 * elsewhere. It acts only when the broadcast matches the tab currently shown.
 */
class FavoriteReceiver extends BroadcastReceiver {
    final FavoritesFragment owner;

    FavoriteReceiver(FavoritesFragment fragment) {
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // The action string and the tab label must both match. A food broadcast arriving while
        // another tab is shown is ignored.
        if (s.equals("favporites_food") && owner.tabType.equals("\u98DF\u7269") && intent != null) {
            android.os.Bundle bundle = intent.getExtras();
            MedicalRecord medicalrecord = (MedicalRecord) bundle.getSerializable("FoodList");
            if (owner.foodList != null && medicalrecord != null)
                if (medicalrecord.getVisitCount() == 0) {
                    int i = 0;
                    while (i < owner.foodList.size()) {
                        MedicalRecord medicalrecord1 = (MedicalRecord) owner.foodList.get(i);
                        if (medicalrecord1.getRecordNo().equals(medicalrecord.getRecordNo())) {
                            owner.foodList.remove(medicalrecord1);
                            ClientUtils.noopStringPair("TAG", (new StringBuilder(String.valueOf(medicalrecord1.getClinicName()))).append("\u88AB\u79FB\u9664\u4E86").toString());
                            owner.doctorAdapter.notifyDataSetChanged();
                        }
                        i++;
                    }
                } else {
                    // Adding at index 0 shows the newest favourite first.
                    owner.foodList.add(0, medicalrecord);
                    owner.doctorAdapter.notifyDataSetChanged();
                }
        }
        if (s.equals("favporites_hospatil") && owner.tabType.equals("\u793E\u533A\u533B\u9662") && intent != null) {
            android.os.Bundle bundle1 = intent.getExtras();
            NearHospitalData nearhospitaldata = (NearHospitalData) bundle1.getParcelable("mapdata");
            if (owner.hospitalList != null && nearhospitaldata != null)
                if (nearhospitaldata.getHospitalType() == 0) {
                    for (int j = 0; j < owner.hospitalList.size(); j++) {
                        NearHospitalData nearhospitaldata1 = (NearHospitalData) owner.hospitalList.get(j);
                        if (nearhospitaldata1.getCity().equals(nearhospitaldata.getCity())) {
                            owner.hospitalList.remove(nearhospitaldata1);
                            owner.hospitalAdapter.notifyDataSetChanged();
                            ClientUtils.noopStringPair("TAG", (new StringBuilder(String.valueOf(nearhospitaldata1.getHospitalName()))).append("\u88AB\u79FB\u9664\u4E86").toString());
                        }
                    }

                } else {
                    owner.hospitalList.add(0, nearhospitaldata);
                    owner.hospitalAdapter.notifyDataSetChanged();
                }
        }
    }
}
