/*
 * HTTP response handler for the details screen's doctor request. On a success response it replaces
 * the doctor list and chooses the tab state from whether any doctors came back. On a transport
 * failure it falls back to the detail view and shows the load error.
 */
package com.fentedor.mediclient.activity;

import android.util.Log;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class HospitalDataCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final NearHospitalDetailsActivity activity;

	HospitalDataCallback(NearHospitalDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content)
	{
		super.onSuccess(content);
		ClientUtils.noopStringPair("NearHospitalDetailsActivity", "adcontent=" + content);
		// This runs before the response is checked, so the loading view changes even when the
		// server reports an error.
		activity.loadingView.showLoadError(true);
		Log.i("NearHospitalDetailsActivity", "stoploading");
		if (ResponseParser.isSuccess(content))
		{
			activity.latLngs.clear();
			activity.items.clear();
			// parseDoctors receives the just-emptied list, and its return value is stored back
			// into items.
			activity.items = ResponseParser.parseDoctors(content, activity.items);
			// With doctors, showDetail becomes false and the tab adapter is refreshed. With zero
			// doctors, showDetail becomes true and the adapter is not refreshed.
			if (activity.items.size() > 0)
			{
				activity.showDetail = false;
				activity.updateTabState(activity.showDetail);
				activity.tabAdapter.notifyDataSetChanged();
			}
			else
			{
				activity.showDetail = true;
				activity.updateTabState(activity.showDetail);
			}
		}
		else
		{
			ClientUtils.showResponseMessages(activity, content);
		}

	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		// A transport failure sets the same tab state as an empty doctor list before showing the
		// error.
		activity.showDetail = true;
		activity.updateTabState(activity.showDetail);
		ClientUtils.noopStringPairInt("NearHospitalDetailsActivity", "content=" + content, 4);
		Log.i("NearHospitalDetailsActivity", "stoploading");
		activity.loadingView.showLoadError(false);
	}
}
