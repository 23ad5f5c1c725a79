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

    HealthChildClickListener(HealthFragment paramHealthFragment) {
        this.fragment = paramHealthFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView paramExpandableListView,
                                View paramView, int paramInt1, int paramInt2, long paramLong) {
        PersonInfo currentPerson = FamilyMemberStore
                .getCurrentMember(this.fragment.getActivity());
        Intent intent = new Intent(this.fragment.getActivity(),
                CustomizedFoodListActivity.class);
        intent.putExtra("cateId", 0)
                .putExtra("family_member_id",
                        currentPerson.getFamilyMemberId())
                .putExtra(
                        "disease_data",
                        (Parcelable) ((FamilyGroup) this.fragment.groups.get(
                                paramInt1)).getMembers().get(paramInt2))
                .putExtra("from", 3);
        this.fragment.startActivity(intent);
        return false;
    }
}
