package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.DoctorPageActivity;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.NearHospitalData;

/**
 * Opens the doctor page for the tapped row. Position i indexes doctorList directly, so the list
 * has no header rows.
 */
class FamilyDoctorItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyDoctorFragment fragment;

	FamilyDoctorItemClickListener(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent = new Intent(fragment.getActivity(), DoctorPageActivity.class);
		intent.putExtra("id", ((DoctorInfo) fragment.doctorList.get(i)).id);
		intent.putExtra("address", ((DoctorInfo) fragment.doctorList.get(i)).address);
		intent.putExtra("count", ((DoctorInfo) fragment.doctorList.get(i)).count);
		intent.putExtra("score", ((DoctorInfo) fragment.doctorList.get(i)).score);
		intent.putExtra("description",
				((DoctorInfo) fragment.doctorList.get(i)).description);
		intent.putExtra("name", ((DoctorInfo) fragment.doctorList.get(i)).name);
		intent.putExtra("url", ((DoctorInfo) fragment.doctorList.get(i)).imageUrl);
		intent.putExtra("signStatus",
				((DoctorInfo) fragment.doctorList.get(i)).signStatus);
		// The hospital name comes from the activity intent again, not from the fragment's data
		// field.
		NearHospitalData _data = (NearHospitalData) fragment.getActivity().getIntent()
				.getParcelableExtra("mapdata");
		intent.putExtra("hosptialName", _data.getHospitalName());
		// Type 2 is passed unchanged to DoctorPageActivity.
		intent.putExtra("type", 2);
		fragment.startActivity(intent);
	}
}
