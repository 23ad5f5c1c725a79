/*
 * Child-click listener for HealthFragment's expandable list. It opens CustomizedFoodListActivity
 * for the tapped item and passes the item along with the current family member, a fixed cateId of
 * 0 and from set to 3.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;

import com.fentedor.mediclient.activity.CustomizedFoodListActivity;
import com.fentedor.mediclient.data.FamilyGroup;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.FamilyMemberStore;

class HealthChildClickListener
        implements ExpandableListView.OnChildClickListener {
    final HealthFragment fragment;

    HealthChildClickListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View view, int groupPosition, int childPosition, long id) {
        PersonInfo currentPerson = FamilyMemberStore
                .getCurrentMember(this.fragment.getActivity());
        Intent intent = new Intent(this.fragment.getActivity(),
                CustomizedFoodListActivity.class);
        // The child at these positions must be a Parcelable inside a FamilyGroup taken from the
        // fragment's groups list, or the casts fail.
        intent.putExtra("cateId", 0)
                .putExtra("family_member_id",
                        currentPerson.getFamilyMemberId())
                .putExtra(
                        "disease_data",
                        (Parcelable) ((FamilyGroup) this.fragment.groups.get(
                                groupPosition)).getMembers().get(childPosition))
                .putExtra("from", 3);
        this.fragment.startActivity(intent);
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
