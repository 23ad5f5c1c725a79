/*
 * Registered by FoodVarietyFragment for two actions. "favporites_food" carries an updated
 * MedicalRecord under "FoodList": every list entry with the same record number takes its visit
 * count, and the adapter is notified. "com.fentedor.mediclient.food.list" clears the list, resets
 * to page 1 and reloads.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ClientUtils;

import java.util.List;

class FavoriteBroadcastReceiver extends BroadcastReceiver {

	final FoodVarietyFragment fragment;

	FavoriteBroadcastReceiver(FoodVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("favporites_food")){
			if (intent != null) {
				MedicalRecord food = (MedicalRecord) intent
						.getExtras().getSerializable(
								"FoodList");
				if (fragment.foodList != null && food != null) {
					for (MedicalRecord temp : (List<MedicalRecord>) fragment.foodList) {
						// Matching is by record number, so the copy that arrives in the intent
						// updates the list's own object.
						if (temp.getRecordNo().equals(
								food.getRecordNo())) {
							ClientUtils.noopStringPair("TAG",
									temp.getClinicName()+"广播刷新");
							temp.setVisitCount(food
									.getVisitCount());
							fragment.adapter.notifyDataSetChanged();
						}

					}
				}
			}
		}
		// Checked separately rather than as else-if. One action string can only match one of the
		// two.
		if(action.equals("com.fentedor.mediclient.food.list")){
			fragment.foodList.clear();
			fragment.page = 1;
			fragment.loadPage();
		}
		
	}

}
