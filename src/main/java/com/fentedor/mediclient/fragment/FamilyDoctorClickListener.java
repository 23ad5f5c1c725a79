/*
 * Routes clicks from the family-doctor screen. The request button calls the fragment's
 * submitApply, the about label opens AboutFamilyPhysiciansActivity with a left-slide transition,
 * and other view ids are ignored.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.activity.AboutFamilyPhysiciansActivity;
import com.fentedor.mediorange.R;

class FamilyDoctorClickListener implements View.OnClickListener {
	final FamilyDoctorFragment fragment;

	FamilyDoctorClickListener(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_request:
			fragment.submitApply();
			break;
		case R.id.tv_family_about_doctor:
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), AboutFamilyPhysiciansActivity.class);
			fragment.startActivity(intent);
			// Called after startActivity so that the slide animation applies to the launch just
			// made.
			fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
