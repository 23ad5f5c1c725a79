/*
 * Keeps FavoritesFragment's two favourites lists in step with broadcasts. A "favporites_food"
 * intent carries a MedicalRecord under "FoodList", and a "favporites_hospatil" intent carries a
 * NearHospitalData under "mapdata". Each is applied only when owner.tabType holds the label of
 * that list's tab. A zero marker field in the received item means remove, and any other value
 * means add at the top; after each change the matching adapter is told to redraw.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.util.ClientUtils;

class FavoriteReceiver extends BroadcastReceiver {
    final FavoritesFragment owner;

    FavoriteReceiver(FavoritesFragment fragment) {
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("favporites_food") && owner.tabType.equals("\u98DF\u7269") && intent != null) {
            android.os.Bundle foodExtras = intent.getExtras();
            MedicalRecord changedFood = (MedicalRecord) foodExtras.getSerializable("FoodList");
            if (owner.foodList != null && changedFood != null)
                if (changedFood.getVisitCount() == 0) {
                    int i = 0;
                    while (i < owner.foodList.size()) {
                        MedicalRecord listedFood = (MedicalRecord) owner.foodList.get(i);
                        // Entries are matched by equal record numbers rather than by reference,
                        // and the adapter is refreshed after each removal.
                        if (listedFood.getRecordNo().equals(changedFood.getRecordNo())) {
                            owner.foodList.remove(listedFood);
                            ClientUtils.noopStringPair("TAG", (new StringBuilder(String.valueOf(listedFood.getClinicName()))).append("\u88AB\u79FB\u9664\u4E86").toString());
                            owner.foodAdapter.notifyDataSetChanged();
                        }
                        i++;
                    }
                } else {
                    // No duplicate check is made, so a record whose number is already listed is
                    // inserted again at position 0 and shows first.
                    owner.foodList.add(0, changedFood);
                    owner.foodAdapter.notifyDataSetChanged();
                }
        }
        if (action.equals("favporites_hospatil") && owner.tabType.equals("\u793E\u533A\u533B\u9662") && intent != null) {
            android.os.Bundle hospitalExtras = intent.getExtras();
            NearHospitalData changedHospital = (NearHospitalData) hospitalExtras.getParcelable("mapdata");
            if (owner.hospitalList != null && changedHospital != null)
                if (changedHospital.getHospitalType() == 0) {
                    for (int j = 0; j < owner.hospitalList.size(); j++) {
                        NearHospitalData listedHospital = (NearHospitalData) owner.hospitalList.get(j);
                        if (listedHospital.getCity().equals(changedHospital.getCity())) {
                            owner.hospitalList.remove(listedHospital);
                            owner.hospitalAdapter.notifyDataSetChanged();
                            ClientUtils.noopStringPair("TAG", (new StringBuilder(String.valueOf(listedHospital.getHospitalName()))).append("\u88AB\u79FB\u9664\u4E86").toString());
                        }
                    }

                } else {
                    owner.hospitalList.add(0, changedHospital);
                    owner.hospitalAdapter.notifyDataSetChanged();
                }
        }
    }
}
