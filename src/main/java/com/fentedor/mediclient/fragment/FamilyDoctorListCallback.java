/*
 * Handles the doctor-list response. Any HTTP success marks the load done and clears the error
 * state. A server-side failure then shows the server's messages, while a success replaces
 * doctorList with the parsed doctors, shows the no-data image when none came back and refreshes
 * the list. An HTTP failure sets loadSuccess false so that the loading view shows its error state.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.MediListView;
import com.fentedor.mediorange.R;


class FamilyDoctorListCallback extends AsyncHttpResponseHandler {
	final FamilyDoctorFragment fragment;

	FamilyDoctorListCallback(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		Log.i("FamilyDoctorFragment", "stoploading");
		ClientUtils.noopStringPair("FamilyDoctorFragment", (new StringBuilder())
				.append("adcontent=").append(s).toString());
		// With firstLoad false, a recreated view replays loadSuccess instead of requesting again.
		fragment.firstLoad = false;
		fragment.loadSuccess = true;
		fragment.loadingView.showLoadError(fragment.loadSuccess);
		if (!ResponseParser.isSuccess(s)) {
			ClientUtils.showResponseMessages(fragment.getActivity(), s);
		} else {
			fragment.doctorList.clear();
			// The field is reassigned, so the item click listener reads whatever list parseDoctors
			// returned.
			fragment.doctorList = ResponseParser.parseDoctors(s, fragment.doctorList);
			if (fragment.doctorList.size() <= 0) {
				fragment.loadingView.showNoDataOrError(true, true);
				fragment.loadingView.showImageAndText(fragment.getActivity(),
						R.drawable.no_data, "该医院暂无社区医生");
			}
			fragment.doctorAdapter.notifyDataSetChanged();
			MediListView.setListViewHeightBasedOnChildren(fragment.doctorListView);
		}
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		fragment.loadSuccess = false;
		Log.i("FamilyDoctorFragment", "stoploading");
		fragment.loadingView.showLoadError(fragment.loadSuccess);
		ClientUtils.noopStringPairInt("FamilyDoctorFragment",
				(new StringBuilder()).append("content=").append(s).toString(),
				4);
	}
}
