/*
 * Opens DoctorPageActivity for the tapped doctor. The doctor's fields are copied into extras,
 * along with the hospital name from the host activity's map data and a type of 1.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.DoctorPageActivity;
import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.data.NearHospitalData;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {

    final MyDoctorFragment owner;

    DoctorItemClickListener(MyDoctorFragment f) {
        owner = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent(owner.getActivity(), DoctorPageActivity.class);
		// Position indexes owner.doctors, which DoctorRequestCallback refills, so that list must
		// match what the adapter shows.
		i.putExtra("id", ((DoctorInfo) owner.doctors.get(position)).id);
		i.putExtra("familyMemberId", ((DoctorInfo) owner.doctors.get(position)).familyMemberId);
		i.putExtra("address", ((DoctorInfo) owner.doctors.get(position)).address);
		i.putExtra("count", ((DoctorInfo) owner.doctors.get(position)).count);
		i.putExtra("score", ((DoctorInfo) owner.doctors.get(position)).score);
		i.putExtra("description", ((DoctorInfo) owner.doctors.get(position)).description);
		i.putExtra("name", ((DoctorInfo) owner.doctors.get(position)).name);
		i.putExtra("url", ((DoctorInfo) owner.doctors.get(position)).imageUrl);
		i.putExtra("signStatus", ((DoctorInfo) owner.doctors.get(position)).signStatus);
		// Requires the host activity's intent to carry a NearHospitalData under mapdata. Without
		// it, getParcelableExtra returns null and this line throws.
		i.putExtra("hosptialName", ((NearHospitalData) owner.getActivity().getIntent().getParcelableExtra("mapdata"))
				.getHospitalName());
		i.putExtra("type", 1);
		// Started for a result with request code 0, so the reply is delivered to this fragment's
		// onActivityResult.
		owner.startActivityForResult(i, 0);
    }
}
