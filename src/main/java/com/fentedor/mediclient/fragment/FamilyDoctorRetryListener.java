/*
 * Retry hook for the loading view that repeats the request for the fragment's mode: the doctor
 * list when the address is "1", otherwise the apply status.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.RetryCallback;

class FamilyDoctorRetryListener implements RetryCallback {

	final FamilyDoctorFragment fragment;
	FamilyDoctorRetryListener(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onRetry() {
		if (fragment.data.getAddress().equals("1")) {
			fragment.loadDoctorList();
		} else
			fragment.loadApplyStatus();
	}
}
