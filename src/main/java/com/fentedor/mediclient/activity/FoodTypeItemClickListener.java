/*
 * On a category pick, marks it selected, derives cateId, broadcasts it as foodtypechange, retitles
 * the screen and closes the category popup if it is open.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.data.MedicalRecord;

import java.util.List;

class FoodTypeItemClickListener implements AdapterView.OnItemClickListener {

	private final List foodTypes;
	final CustomizedFoodListActivity activity;
	
	FoodTypeItemClickListener(CustomizedFoodListActivity activity, List foodTypes) {
		this.activity = activity;
		this.foodTypes = foodTypes;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3) {
		activity.typeAdapter.setSelectedPosition(position);
		// Position 0 is an extra first entry with cateId 0, so other positions read foodTypes at
		// position-1; position 3 reads entry 2, and a name of "7" gives 7. A non-numeric name
		// throws NumberFormatException.
		if (position == 0) {
			activity.cateId = 0;
		} else {
			activity.cateId = Integer.valueOf(((MedicalRecord)foodTypes.get(position-1)).getHospitalName());
		}
		activity.sendBroadcast(new Intent("com.fentedor.mediclient.foodtypechange").putExtra("cateId", activity.cateId));
		// categoryNames is indexed by the raw position, so it includes that first entry.
		activity.titleView.setText((CharSequence) activity.categoryNames.get(position));
		if (activity.categoryPopup != null && activity.categoryPopup.isShowing()) {
			activity.categoryPopup.dismiss();
		}
	}

}
