/*
 * Handles the answer to an application post. When the server reports success it shows a
 * confirmation, records the hospital id in the local applied list and reloads the apply status. A
 * server error shows its messages, and an HTTP failure is only passed to the superclass and
 * logged.
 */
package com.fentedor.mediclient.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class FamilyDoctorRequestCallback extends AsyncHttpResponseHandler {
	final FamilyDoctorFragment fragment;

	FamilyDoctorRequestCallback(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		ClientUtils.noopStringPair("FamilyDoctorFragment", (new StringBuilder())
				.append("adcontent=").append(s).toString());
		if (!ResponseParser.isSuccess(s)) {
			ClientUtils.showResponseMessages(fragment.getActivity(), s);
		} else {
			Toast.makeText(fragment.getActivity(), "您的需求我们已经收到", Toast.LENGTH_SHORT).show();
			// Saved before the reload so that the status callback's local check already finds this
			// hospital.
			fragment.saveAppliedHospital(fragment.data.getCity());
			fragment.loadApplyStatus();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		ClientUtils.noopStringPairInt("FamilyDoctorFragment",
				(new StringBuilder()).append("content=").append(s).toString(),
				4);
	}
}
