/*
 * Handles the server reply to a favourite toggle on the hospital details screen. It closes the
 * loading dialog and, on a success response, flips the hospital's type according to the shared
 * static favoriteState. It then broadcasts the updated hospital under a fixed action.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class FavoriteResultListener implements ResultListener {

	final NearHospitalDetailsActivity activity;

	FavoriteResultListener(NearHospitalDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String content, boolean success, int requestId)
	{
		// The dialog is closed first, so it goes away on every outcome.
		activity.dismissLoadingDialog();
		if (success)
		{
			if (ResponseParser.isSuccess(content))
			{
				// favoriteState 1 is treated as already favourited, so success sets type 0. A
				// value of 0 sets type 1. Any other value changes nothing.
				if (NearHospitalDetailsActivity.favoriteState == 1)
				{

					Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
					activity.hospitalData.setHospitalType(0);
				}
				else if (NearHospitalDetailsActivity.favoriteState == 0)
				{
					activity.hospitalData.setHospitalType(1);
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				// The broadcast is sent for every success response, carrying the hospital as
				// "mapdata", even when neither branch above ran.
				Intent intent = new Intent();
				intent.putExtra("mapdata", activity.hospitalData);
				intent.setAction("favporites_hospatil");
				activity.sendBroadcast(intent);
			}
			else
			{
				ClientUtils.showResponseMessages(activity, content);
			}

		}
		else
		{
			// success false means the request itself failed, so a connection-error string is shown
			// instead of the response text.
			Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
		}
	}

}
