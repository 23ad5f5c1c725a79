/*
 * Toggles the checked state of a tapped disease in whichever list the popup shows. It keeps the
 * matching selected list in step, then refreshes the adapter and the activity's summary text.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class BasicFileItemClickListener implements AdapterView.OnItemClickListener {
    final BasicFileActvitiy activity;

    BasicFileItemClickListener(BasicFileActvitiy actvitiy) {
    	activity = actvitiy;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Set when the picker shows the family history list, cleared for chronic diseases
		if (BasicFileActvitiy.sInitialized) {
			// diseaseHelper holds the tapped item only for this call and is reset to null
			// afterwards.
			activity.diseaseHelper = activity.historyList.get(arg2);
			if (activity.diseaseHelper.isChecked()) {
				// Unchecking removes the item from selectedHistory and checking adds it, so the
				// list holds each checked item once as long as every toggle passes through here.
				if (activity.selectedHistory.size()>0) {
					activity.selectedHistory.remove(activity.diseaseHelper);
				}
				activity.diseaseHelper.setChecked(false);
				activity.historyList.get(arg2).setChecked(false);
			}else {
				activity.diseaseHelper.setChecked(true);
				activity.historyList.get(arg2).setChecked(true);
				activity.selectedHistory.add(activity.diseaseHelper);
			}
			activity.diseaseAdapter.setItems(activity.historyList);
			activity.diseaseHelper = null;
			activity.updateHistoryText();
		}else {
			activity.diseaseHelper = activity.chronicList.get(arg2);
			if (activity.diseaseHelper.isChecked()) {
				if (activity.selectedChronic.size()>0) {
					activity.selectedChronic.remove(activity.diseaseHelper);
				}
				activity.diseaseHelper.setChecked(false);
				activity.chronicList.get(arg2).setChecked(false);
			}else {
				activity.diseaseHelper.setChecked(true);
				activity.chronicList.get(arg2).setChecked(true);
				activity.selectedChronic.add(activity.diseaseHelper);
			}
			activity.diseaseAdapter.setItems(activity.chronicList);
			activity.diseaseHelper = null;
			activity.updateChronicText();
			// The warning fires whenever the count equals 4 after a toggle: checking a fourth item
			// shows it, and so does unchecking one of five, while a fifth selection does not.
			if (activity.selectedChronic.size() == 4) {
				ClientUtils.showWarningDialog(activity.getString(R.string.customized_tips_overselect), activity);
			}
		}
	}
	
}
