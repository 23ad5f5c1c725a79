/*
 * Handles the HTTP response that carries per-doctor message counts. On a success response it
 * parses the body as a JSON array and walks the array at index 1. Each entry's tally is stored
 * with ClientUtils.saveMsgNum, and the doctor adapter is notified after each entry. A non-success
 * response shows the server's messages, and a JSON parse error is only printed.
 */
package com.fentedor.mediclient.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ConsultDoctorCountCallback extends AsyncHttpResponseHandler {

	final ConsultDoctorActivity activity;

	ConsultDoctorCountCallback(ConsultDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		ClientUtils.noopStringPair("ConsultDoctorActivity", "countcontent="
				+ content);
		if (ResponseParser.isSuccess(content)) {
			try {
				JSONArray contentArr = new JSONArray(content);
				JSONArray doctorsOnline = contentArr.optJSONArray(1);
				if (doctorsOnline != null) {
					for (int x = 0; x < doctorsOnline.length(); x++) {
						JSONObject json = doctorsOnline.optJSONObject(x);
						String doctorID = json.optString("doctorId");
						int tally = json.optInt("tally", 0);
						// optString returns the empty string when doctorId is absent, so such
						// entries are skipped. A missing tally defaults to 0 through optInt.
						if (!doctorID.equals("")) {
							ClientUtils.saveMsgNum(activity, doctorID, tally);
						}
						
						activity.doctorAdapter.notifyDataSetChanged();

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ClientUtils.showResponseMessages(activity, content);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ClientUtils.noopStringPairInt("ConsultDoctorActivity", "content="+content, 4);
	}

}
