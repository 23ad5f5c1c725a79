/*
 * Receives the favorite-change broadcast that FoodCollectCallback sends. It copies the new visit
 * count onto each matching record in the search results and redraws the list.
 */
package com.fentedor.mediclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ClientUtils;

import java.util.List;

class FavoriteFoodReceiver extends BroadcastReceiver {
    final SerachFoodActivity activity;

    FavoriteFoodReceiver(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("favporites_food")) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				MedicalRecord food = (MedicalRecord)bundle.getSerializable("FoodList");
				if (activity.resultList != null && food != null) {
					for (MedicalRecord MedicalRecord : (List<MedicalRecord>) activity.resultList) {
						// Records match on record number. The visit count acts as the favorite
						// flag, 1 when favorited and 0 when not, as FoodCollectCallback sets it.
						if (MedicalRecord.getRecordNo().equals(food.getRecordNo())) {
							ClientUtils.noopStringPair("TAG","搜索食物列表刷新了"+MedicalRecord.getClinicName());
							MedicalRecord.setVisitCount(food.getVisitCount());
							activity.resultAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
}
