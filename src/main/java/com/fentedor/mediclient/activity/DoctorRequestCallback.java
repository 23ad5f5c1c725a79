package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

/**
 * Handles the sign request result. When the server accepts it, status "3" is set on the member
 * locally and the signing broadcast refreshes the hospital's doctor tabs; other responses show the
 * server's messages.
 */
class DoctorRequestCallback implements ResultListener {
	
	private final PersonInfo familyMember;
	final DoctorPageActivity activity;
	
	DoctorRequestCallback(DoctorPageActivity activity, PersonInfo familyMember) {
		this.activity = activity;
		this.familyMember = familyMember;
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {
		if (success) {
			activity.loadingView.showLoadError(true);
			ClientUtils.noopStringPair("DoctorPageActivity", //$NON-NLS-1$
					"content=" + content); //$NON-NLS-1$
			if (ResponseParser.isSuccess(content)) {
				familyMember.setSignStatus("3");
				activity.sendBroadcast(new Intent("com.fentedor.mediclient.signing"));
				Toast.makeText(activity, "恭喜你,你的请求发送成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				ClientUtils.showResponseMessages(activity, content);
			}
		} else {
			// On network failure the loading view ends in a failed state and a server error toast
			// is shown.
			activity.loadingView.showLoadError(false);
			Toast.makeText(activity, R.string.Linked_server_error,
					Toast.LENGTH_SHORT).show();
			ClientUtils.noopStringPairInt("DoctorPageActivity", //$NON-NLS-1$
					"content=" + content, //$NON-NLS-1$
					Log.INFO);
		}
	}
	
}
