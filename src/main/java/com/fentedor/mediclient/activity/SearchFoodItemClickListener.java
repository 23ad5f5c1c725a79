/*
 * Opens the detail screen for a tapped search result, sending the record in the activity's shared
 * intent with request code 2.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.data.MedicalRecord;

class SearchFoodItemClickListener implements AdapterView.OnItemClickListener {
    final SerachFoodActivity activity;

    SearchFoodItemClickListener(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		MedicalRecord food = (MedicalRecord) activity.resultList.get(arg2);
		// shareIntent is a reused field, so each tap overwrites the FoodList extra.
		activity.shareIntent.putExtra("FoodList", food);
		activity.shareIntent.setClass(activity, FoodDetailsActivity.class);
		activity.startActivityForResult(activity.shareIntent, 2);
	}
	
}
