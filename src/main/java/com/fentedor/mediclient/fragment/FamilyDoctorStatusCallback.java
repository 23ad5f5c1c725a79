/*
 * Applies the apply-status response to the fragment. The body is a JSON array whose element at
 * index 1 holds status and count. status sets hasApplied and the button's text, clickability and
 * background, and count fills the applicant label. A hospital found in the local applied list
 * forces the applied state whatever the server says. An HTTP failure marks the load failed so the
 * loading view shows its error state.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FamilyDoctorStatusCallback extends AsyncHttpResponseHandler {
	final FamilyDoctorFragment fragment;

	FamilyDoctorStatusCallback(FamilyDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String s) {
		JSONArray jsonarray;
		super.onSuccess(s);
		ClientUtils.noopStringPair("FamilyDoctorFragment", (new StringBuilder())
				.append("adcontent=").append(s).toString());
		fragment.firstLoad = false;
		Log.i("FamilyDoctorFragment", "stoploading");
		fragment.loadSuccess = true;
		fragment.loadingView.showLoadError(fragment.loadSuccess);
		if (!ResponseParser.isSuccess(s)) {
			ClientUtils.showResponseMessages(fragment.getActivity(), s);
		} else {
			try {
				jsonarray = new JSONArray(s);
				// Only element 1 is read. For example, [x, {"status":false,"count":3}] gives an
				// enabled 申请家庭医生 button and the label 已有3人申请.
				JSONObject jsonobject = jsonarray.optJSONObject(1);
				fragment.hasApplied = jsonobject.optBoolean("status");
				// optInt turns a missing count into 0, so the label then reads 已有0人申请.
				fragment.appliedCount = (new StringBuilder()).append(
						jsonobject.optInt("count", 0)).toString();
				fragment.tv_signNum.setText((new StringBuilder()).append("已有")
						.append(jsonobject.optInt("count", 0)).append("人申请").toString());
				if (!fragment.hasApplied) {
					fragment.importButton.setClickable(true);
					fragment.importButton.setText("申请家庭医生");
					fragment.importButton.setBackgroundResource(R.drawable.button_pink_blue);
				} else {
					fragment.importButton.setClickable(false);
					fragment.importButton.setText("已申请");
					fragment.importButton.setBackgroundResource(R.drawable.button_gray_pink);
				}
				// Checked last so that a local record overrides a server status of false.
				if (fragment.isAppliedHospital(fragment.data.getCity())) {
					fragment.importButton.setClickable(false);
					fragment.importButton.setText("已申请");
					fragment.importButton.setBackgroundResource(R.drawable.button_gray_pink);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		Log.i("FamilyDoctorFragment", "stoploading");
		fragment.loadSuccess = false;
		fragment.loadingView.showLoadError(fragment.loadSuccess);
		super.onFailure(throwable, s);
		ClientUtils.noopStringPairInt("FamilyDoctorFragment",
				(new StringBuilder()).append("content=").append(s).toString(),
				4);
	}
}
