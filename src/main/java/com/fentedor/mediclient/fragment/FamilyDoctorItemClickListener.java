/*
 * Opens DoctorPageActivity for a tapped doctor row. It copies the DoctorInfo fields at that
 * position and the hospital name into the intent, and always passes type 2.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.DoctorPageActivity;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.NearHospitalData;

class FamilyDoctorItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyDoctorFragment fragment;

	FamilyDoctorItemClickListener(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), DoctorPageActivity.class);
		// position indexes doctorList directly, so that list must hold the rows the adapter is
		// showing.
		intent.putExtra("id", ((DoctorInfo) fragment.doctorList.get(position)).id);
		intent.putExtra("address", ((DoctorInfo) fragment.doctorList.get(position)).address);
		intent.putExtra("count", ((DoctorInfo) fragment.doctorList.get(position)).count);
		intent.putExtra("score", ((DoctorInfo) fragment.doctorList.get(position)).score);
		intent.putExtra("description",
				((DoctorInfo) fragment.doctorList.get(position)).description);
		intent.putExtra("name", ((DoctorInfo) fragment.doctorList.get(position)).name);
		intent.putExtra("url", ((DoctorInfo) fragment.doctorList.get(position)).imageUrl);
		intent.putExtra("signStatus",
				((DoctorInfo) fragment.doctorList.get(position)).signStatus);
		// The hospital is read again from the activity's "mapdata" extra rather than from
		// fragment.data; the extra keys set here must match the ones DoctorPageActivity reads.
		NearHospitalData hospital = (NearHospitalData) fragment.getActivity().getIntent()
				.getParcelableExtra("mapdata");
		intent.putExtra("hosptialName", hospital.getHospitalName());
		intent.putExtra("type", 2);
		fragment.startActivity(intent);
	}
}
