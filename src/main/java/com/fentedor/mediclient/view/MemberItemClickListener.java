/*
 * Handles a tap on a row of FamilyMemberDialog by opening a screen for that member and then
 * dismissing the dialog.
 */
package com.fentedor.mediclient.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.ChooseSexActivity;
import com.fentedor.mediclient.activity.CustomizedOptionsActivity;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final FamilyMemberDialog	dialog;
	MemberItemClickListener(final FamilyMemberDialog popup) {

		this.dialog = popup;
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {

		// A gender of -1 opens ChooseSexActivity and any other value opens
		// CustomizedOptionsActivity; both receive the family member id as the id extra.
		if (dialog.members.get(position).getGender() != -1) {
			dialog.activity.startActivity(new Intent(dialog.activity, CustomizedOptionsActivity.class).putExtra("id", dialog.members.get(position).getFamilyMemberId()));
		} else {
			dialog.activity.startActivity(new Intent(dialog.activity, ChooseSexActivity.class).putExtra("id", dialog.members.get(position).getFamilyMemberId()));
		}
		dialog.dismiss();
	}
}
