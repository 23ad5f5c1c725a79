/*
 * Dispatches doctor page clicks: the left button finishes the page, the right button offers
 * unsigned family members for signing or sends a logged-out user to login, and the judge button
 * opens the evaluation screen only when a familyMemberId extra is present.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

class DoctorPageClickListener implements View.OnClickListener {

	final DoctorPageActivity activity;
	
	DoctorPageClickListener(DoctorPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imageButton_left:
			activity.finish();
			break;
		case R.id.imageButton_right: {
			if (ClientUtils
					.isLogin(activity)) {
				// Reloads the members, then keeps only those whose signStatus is "1"; for statuses
				// "1", "3", "1", two members stay.
				activity.families = FamilyMemberStore
						.getMembers(activity);
				final List tempFamilies = new ArrayList();
				for (int i = 0; i < activity.families
						.size(); i++) {
					if (((PersonInfo) activity.families
							.get(i))
							.getSignStatus()
							.equals("1")) {
						tempFamilies
								.add((PersonInfo) activity.families
										.get(i));
					}
				}
				// The list is refilled in place; FamilyMemberSelectListener later reads it by
				// dialog position, so its order must match the dialog's.
				activity.families.clear();
				activity.families.addAll(tempFamilies);
				if (activity.families.size() > 0) {
					activity.showFamilySelectDialog(activity);
				} else {
					Toast.makeText(activity, "全部已签约",
							Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				activity.startActivity(new Intent(
						activity,
						LoginMenuActivity.class));
			}
		}
			break;
		case R.id.button_judge: {
			// A null or empty familyMemberId extra blocks the evaluation with a toast.
			if (TextUtils.isEmpty(activity.getIntent().getStringExtra("familyMemberId"))) {
				Toast.makeText(activity, "您与该医生没有签约，无法进行评价", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(activity,
						AddJudgeActivity.class);
				intent.putExtra("id", activity.getIntent()
						.getStringExtra("id"));
				// The member id is forwarded under the key family_memberId and the doctor id under
				// id; the result comes back as request code 11.
				intent.putExtra("family_memberId",
						activity.getIntent()
								.getStringExtra("familyMemberId"));
				activity.startActivityForResult(intent, 11);
			}
		}
			break;
		default:
			break;
		}
	}

}
