package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.FoodDetailsActivity;
import com.fentedor.mediclient.activity.NearHospitalDetailsActivity;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.data.NearHospitalData;

/**
 * Opens the details screen for the tapped favorite. The target activity depends on the tab type.
 */
class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
	final FavoritesFragment fragment;

	FavoritesItemClickListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		MedicalRecord medicalrecord;
		NearHospitalData neardata;
		Intent intent = new Intent();
		if (fragment.tabType.equals("食物")) {
			// A position equal to the list size is the load-more footer row, so that tap is
			// ignored.
			if (fragment.foodList.size() != i) {
				medicalrecord = (MedicalRecord) fragment.foodList.get(i);
				// The food record is passed whole as an extra under "FoodList", which
				// FoodDetailsActivity reads.
				intent.putExtra("FoodList", medicalrecord);
				intent.setClass(fragment.getActivity(), FoodDetailsActivity.class);
				fragment.startActivity(intent);
			}
		} else if (fragment.tabType.equals("社区医院")) {
			if (fragment.hospitalList.size() != i) {
				neardata = (NearHospitalData) fragment.hospitalList.get(i);
				// The hospital is passed under "mapdata", the same key FamilyDoctorFragment reads
				// from its activity intent.
				intent.putExtra("mapdata", neardata);
				intent.setClass(fragment.getActivity(), NearHospitalDetailsActivity.class);
				fragment.startActivity(intent);
			}
		}
	}
}
