/*
 * Dispatches clicks on the basic file screen: the two disease rows open a bottom popup picker over
 * the chronic or family history list, and the title buttons exit or save. Each disease click
 * builds a new adapter and picker and stores them, together with a static list flag, in the
 * activity. BasicFileItemClickListener reads that flag when an item in the picker is tapped.
 */
package com.fentedor.mediclient.activity;

import android.view.Gravity;
import android.view.View;

import com.fentedor.mediclient.adapter.DiseaseAdapter;
import com.fentedor.mediclient.view.PopupPicker;
import com.fentedor.mediorange.R;

class BasicFileClickListener implements View.OnClickListener {
    final BasicFileActvitiy activity;

    BasicFileClickListener(BasicFileActvitiy actvitiy) {
    	activity = actvitiy;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_file_chronic_disease_layout:
			// Cleared here so that item taps edit chronicList; the family history case sets it to
			// true.
			BasicFileActvitiy.sInitialized = false;
			activity.diseaseAdapter = new DiseaseAdapter(activity, activity.chronicList);
			activity.picker = new PopupPicker(activity, activity.itemClickListener, activity.diseaseAdapter);
			activity.picker.showAtLocation((View) activity.findViewById(R.id.basic_file_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.basic_file_family_history_layout:
			BasicFileActvitiy.sInitialized = true;
			activity.diseaseAdapter = new DiseaseAdapter(activity, activity.historyList);
			activity.picker = new PopupPicker(activity, activity.itemClickListener, activity.diseaseAdapter);
			activity.picker.showAtLocation((View) activity.findViewById(R.id.basic_file_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.imageView_back:
			activity.exit();
			break;
		case R.id.button_title_right:
			activity.save();
			break;
		default:
			break;
		}
	}
	
}
