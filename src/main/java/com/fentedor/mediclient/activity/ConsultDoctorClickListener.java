/*
 * Handles the title-bar clicks of ConsultDoctorActivity. The left button finishes that activity.
 * The right button starts ConsultTimeActivity on top of it without finishing the current screen.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediorange.R;

class ConsultDoctorClickListener implements View.OnClickListener {

	final ConsultDoctorActivity activity;

	ConsultDoctorClickListener(ConsultDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left:
			activity.finish();
			break;

		case R.id.imageButton_right:
			Intent intent = new Intent(activity, ConsultTimeActivity.class);				
			activity.startActivity(intent);
			
			break;
		}

	}

}
