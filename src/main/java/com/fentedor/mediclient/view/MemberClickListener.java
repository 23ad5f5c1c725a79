/*
 * Handles a tap on a member row of CustomizeDiseasePopup: a logged-in user triggers customizeFor
 * for that member, otherwise LoginMenuActivity opens, and the popup is dismissed in both cases.
 */
package com.fentedor.mediclient.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;

import java.util.List;

class MemberClickListener implements AdapterView.OnItemClickListener
{
	final CustomizeDiseasePopup	popup;
	private final List<PersonInfo>	members;

	MemberClickListener(final CustomizeDiseasePopup popup, List<PersonInfo> members)
	{
		this.popup = popup;
		this.members = members;
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
		if (ClientUtils.isLogin(popup.activity))
		{
			// position indexes the member list given at construction, whose order matches the
			// popup's labels.
			PersonInfo person = members.get(position);
			popup.customizeFor(person);
		}
		else
		{
			popup.activity.startActivity(new Intent(popup.activity, LoginMenuActivity.class));
		}
		popup.dismiss();
	}
}
