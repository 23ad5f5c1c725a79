package com.fentedor.mediclient.view;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.fentedor.mediclient.activity.CustomizedFoodListActivity;
import com.fentedor.mediclient.util.FamilyMemberStore;

/**
 * A tap on a disease bubble opens the food list customized for that health item of the current
 * family member (source 3, as the health list does).
 */
class BubbleClickListener implements View.OnClickListener {
	final BodyView owner;

	BubbleClickListener(BodyView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The cast fails if this listener is set on anything other than a BubbleView.
		BubbleView bubbleView = (BubbleView) v;
		Intent intent = new Intent(owner.context, CustomizedFoodListActivity.class);
		intent.putExtra("cateId", 0)
				.putExtra("family_member_id", FamilyMemberStore.getCurrentMember(owner.context).getFamilyMemberId())
				.putExtra("disease_data", (Parcelable) bubbleView.getData())
				.putExtra("from", 3);
		owner.context.startActivity(intent);
	}
}
