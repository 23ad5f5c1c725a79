/*
 * Handles the HTTP response that lists doctors. On success it clears activity.doctors and refills
 * it through ResponseParser.parseHospitals. It then caches the first entries with
 * ClientUtils.saveNutritionInfo and refreshes the doctor adapter. Any other response shows the
 * server's messages.
 */
package com.fentedor.mediclient.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ConsultDoctorDataCallback extends AsyncHttpResponseHandler {

	final ConsultDoctorActivity activity;

	ConsultDoctorDataCallback(ConsultDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		ClientUtils.noopStringPair("ConsultDoctorActivity", "adcontent="+content);
		if (ResponseParser.isSuccess(content)) {
			activity.doctors.clear();
			activity.doctors = ResponseParser.parseHospitals(content,
					activity.doctors);
			// Saves up to the first four doctors.
			if (activity.doctors.size() > 0) {
				// Math.min caps the slot index: with two doctors, slots 0 and 1 are saved; with
				// ten doctors, only slots 0 through 3 are saved.
				for (int x = 0; x < Math.min(4, activity.doctors.size()); x++) {
					ClientUtils.saveNutritionInfo(activity, x,
							activity.doctors.get(x).id,
							activity.doctors.get(x).name,
							activity.doctors.get(x).avatarUrl,
							activity.doctors.get(x).url);
				}
				
			}
			activity.doctorAdapter.notifyDataSetChanged();
		} else {
			ClientUtils.showResponseMessages(activity, content);
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ClientUtils.noopStringPair("ConsultDoctorActivity", "content="+content);
	}

}
