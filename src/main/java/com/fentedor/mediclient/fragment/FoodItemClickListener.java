/*
 * Opens FoodDetailsActivity for the tapped food. It passes the MedicalRecord under "FoodList"
 * through the fragment's reused detailIntent with request code 2, and records the position in
 * selectedPosition.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.FoodDetailsActivity;
import com.fentedor.mediclient.data.MedicalRecord;

class FoodItemClickListener implements AdapterView.OnItemClickListener {

	final FoodVarietyFragment fragment;

	FoodItemClickListener(FoodVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// A position equal to foodList.size() is one past the last food, for example 10 with ten
		// foods, and opens nothing.
		if (fragment.foodList.size() != position) {
			fragment.selectedPosition = position;
			MedicalRecord mr = (MedicalRecord) fragment.foodList.get(position);
			fragment.detailIntent.putExtra("FoodList",mr);
			fragment.detailIntent.setClass(fragment.getActivity(),
					FoodDetailsActivity.class);
			fragment.startActivityForResult(fragment.detailIntent,
					2);

		}
	}

}
