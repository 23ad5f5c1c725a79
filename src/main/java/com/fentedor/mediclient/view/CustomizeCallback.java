/*
 * Handles the reply to the request that CustomizeDiseasePopup.customizeFor sends, after first
 * calling showLoadError(true) on that popup's loading view. If the reply is accepted, it shows a
 * success toast, sets the member's synchro flag to false and broadcasts
 * com.fentedor.mediclient.disease. If the reply is rejected or the request fails, it sets the flag
 * to true and shows either the server's messages or the connection-error toast.
 */
package com.fentedor.mediclient.view;

import android.content.Intent;
import android.widget.Toast;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class CustomizeCallback implements ResultListener
{
	final CustomizeDiseasePopup	popup;
	private final PersonInfo		member;

	CustomizeCallback(final CustomizeDiseasePopup popup, PersonInfo member)
	{
		this.popup = popup;
		this.member = member;
	}

	@Override
	public void onResult(String result, boolean success, int requestId)
	{
		popup.loadingView.showLoadError(true);
		if (success)
		{
			ClientUtils.noopStringPair("", "content=" + result);
			// success only says that the request completed, so the reply body is still checked
			// here to decide the outcome.
			if (ResponseParser.isSuccess(result))
			{
				Toast.makeText(popup.activity, "定制成功", Toast.LENGTH_SHORT).show();
				member.setSynchroCustomizedOptions(false);
				popup.activity.sendBroadcast(new Intent("com.fentedor.mediclient.disease"));
			}
			else
			{
				member.setSynchroCustomizedOptions(true);
				ClientUtils.showResponseMessages(popup.activity, result);
			}
		}
		else
		{
			Toast.makeText(popup.activity, popup.activity.getString(R.string.Linked_server_error), Toast.LENGTH_SHORT).show();
			member.setSynchroCustomizedOptions(true);
			ClientUtils.noopStringPairInt("", "content=" + result, 4);
		}
	}
}
