/*
 * Keeps the fragment's food list in step with two broadcasts. A food-type change stores the new
 * category, resets paging to page 1, clears the list and lets loadIfNeeded fetch again. A
 * favorites broadcast carries one serialized record, and its visit count is copied onto every list
 * entry with the same record number.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ClientUtils;

import java.util.List;

class FoodBroadcastReceiver extends BroadcastReceiver {




								final CustomizedFoodFragment fragment;

								FoodBroadcastReceiver(CustomizedFoodFragment fragment) {
				this.fragment = fragment;
								}

			@Override
			public void onReceive(Context context, Intent intent) {
					if ("com.fentedor.mediclient.foodtypechange"
									.equals(intent.getAction())) {
							ClientUtils.noopStringPair("CustomizedFoodVarietyFragment", "receiver");
							// A missing cateId extra falls back to category 1.
							fragment.cateId = intent.getIntExtra("cateId", 1);
							fragment.needLoad = true;
							fragment.page = 1;
							fragment.foodList.clear();
							fragment.loadIfNeeded();
					}
					if (intent.getAction().equals("favporites_food")
									&& intent != null) {
							Bundle bds = intent.getExtras();
							MedicalRecord favorite_food = (MedicalRecord) bds.getSerializable("FoodList");
							if (fragment.foodList == null || favorite_food == null)
								return;
							for (MedicalRecord food: (List<MedicalRecord>) fragment.foodList) {
								if (food.getRecordNo().equals(favorite_food.getRecordNo())) {
										ClientUtils.noopStringPair("TAG", food.getClinicName()+"广播刷新");
										food.setVisitCount(favorite_food.getVisitCount());
										// The adapter is refreshed once per matching entry, and
										// not at all when no record number matches.
										fragment.adapter.notifyDataSetChanged();
								}
							}
					}

			}




	}
