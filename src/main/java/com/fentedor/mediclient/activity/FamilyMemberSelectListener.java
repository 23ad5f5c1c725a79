/*
 * Handles a member pick from the signing dialog: logged-in users go to the screen that matches the
 * member's type, and others go to login.
 */
package com.fentedor.mediclient.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class FamilyMemberSelectListener implements DialogInterface.OnClickListener {

	/**
	 * Index into activity.families fixed at construction; the which argument is ignored.
	 */
	private final int position;
	final DoctorPageActivity activity;
	
	FamilyMemberSelectListener(DoctorPageActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		if (ClientUtils.isLogin(activity)) {
			PersonInfo person = (PersonInfo) activity.families.get(position);
			// Type 1 opens PersonalDataActivity and type 2 opens FamilyDataActivity, both for a
			// result with the position as request code and extras family_member_id and current;
			// type 3 opens AddFamilyActivity without a result.
			if (person.getType() == 1) {
				intent.putExtra("family_member_id",
						person.getFamilyMemberId());
				intent.putExtra("current", position);
				intent.setClass(activity,
						PersonalDataActivity.class);
				activity.startActivityForResult(intent, position);
			} else if (person.getType() == 2) {
				intent.putExtra("family_member_id",
						person.getFamilyMemberId());
				intent.putExtra("current", position);
				intent.setClass(activity,
						FamilyDataActivity.class);
				activity.startActivityForResult(intent, position);
			} else if (person.getType() == 3) {
				intent.setClass(activity,
						AddFamilyActivity.class);
				activity.startActivity(intent);
			}
			// Runs for every type, including one outside 1 to 3, where nothing was started.
			activity.overridePendingTransition(
					R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			// Login slides up, unlike the left push used for member screens.
			intent.setClass(activity, LoginMenuActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.push_up_in, R.anim.push_up_out);
		}
	}
	
}
