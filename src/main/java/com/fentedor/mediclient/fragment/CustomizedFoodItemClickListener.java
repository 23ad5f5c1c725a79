/*
 * Opens the food details screen for a tapped row in CustomizedFoodFragment's list, passing the
 * selected record and remembering its position.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.FoodDetailsActivity;
import com.fentedor.mediclient.data.MedicalRecord;

class CustomizedFoodItemClickListener implements AdapterView.OnItemClickListener {
    final CustomizedFoodFragment owner;

    CustomizedFoodItemClickListener(CustomizedFoodFragment _owner) {
        this.owner = _owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A position equal to the list size has no record behind it and is ignored: with 3
        // records, taps at 0 to 2 open details and a tap at 3 does nothing.
        if (owner.foodList.size() != position) {          // 饮食详情页面
            owner.position = position;
            MedicalRecord food = (MedicalRecord) owner.foodList.get(position);
            owner.intent.putExtra("FoodList", food);
            owner.intent.setClass(owner.getActivity(), FoodDetailsActivity.class);
            // Request code 2 identifies this launch when its result returns to the fragment.
            owner.startActivityForResult(owner.intent, 2);
        }
    }
}
