/*
 * Opens CustomizedFoodListActivity for the tapped disease. The intent carries category 0, the
 * fragment's current family member id, the disease object itself and a source value of 1.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.CustomizedFoodListActivity;

class DiseaseItemClickListener implements AdapterView.OnItemClickListener {

	final DiseaseFragment owner;

	DiseaseItemClickListener(DiseaseFragment f) {
		owner = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position indexes owner.diseases directly, so that list must hold the adapter's items in
		// the same order. Each element must be Parcelable for the cast to succeed.
		Intent i = new Intent(owner.getActivity(), CustomizedFoodListActivity.class);
		owner.startActivity(
				i.putExtra("cateId", 0).putExtra("family_member_id", owner.familyMember.getFamilyMemberId())
						.putExtra("disease_data", (Parcelable) owner.diseases.get(position)).putExtra("from", 1));
	}
}
