/*
 * Opens the detail screen for a tapped favourite, chosen by the fragment's tab type. A
 * MedicalRecord goes to FoodDetailsActivity under "FoodList", and a NearHospitalData goes to
 * NearHospitalDetailsActivity under "mapdata".
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.FoodDetailsActivity;
import com.fentedor.mediclient.activity.NearHospitalDetailsActivity;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.NearHospitalData;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
	final FavoritesFragment fragment;

	FavoritesItemClickListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MedicalRecord food;
		NearHospitalData hospital;
		Intent intent = new Intent();
		if (fragment.tabType.equals("食物")) {
			// A position equal to the list size is the row after the last item and is ignored;
			// with 10 foods, position 10 does nothing.
			if (fragment.foodList.size() != position) {
				food = (MedicalRecord) fragment.foodList.get(position);
				intent.putExtra("FoodList", food);
				intent.setClass(fragment.getActivity(), FoodDetailsActivity.class);
				fragment.startActivity(intent);
			}
		} else if (fragment.tabType.equals("社区医院")) {
			// The same guard applies to hospitals, so only positions 0 to size-1 open details.
			if (fragment.hospitalList.size() != position) {
				hospital = (NearHospitalData) fragment.hospitalList.get(position);
				intent.putExtra("mapdata", hospital);
				intent.setClass(fragment.getActivity(), NearHospitalDetailsActivity.class);
				fragment.startActivity(intent);
			}
		}
	}
}
