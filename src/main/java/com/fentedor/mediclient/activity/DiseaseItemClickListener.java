/*
 * Toggles the checked state of the tapped entry in the activity's sportOptions list and adds it to
 * or removes it from selectedItems to match. It then hands the list back to the adapter and
 * rebuilds the summary.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.data.DiseaseData;

class DiseaseItemClickListener implements AdapterView.OnItemClickListener {
	final HealthStatusActivity activity;

	DiseaseItemClickListener(HealthStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped entry also stays in the activity's diseaseData field after the click.
		activity.diseaseData = (DiseaseData) activity.sportOptions.get(position);
		if (activity.diseaseData.isChecked()) {
			if (activity.selectedItems.size() > 0)
				activity.selectedItems.remove(activity.diseaseData);
			activity.diseaseData.setChecked(false);
			((DiseaseData) activity.sportOptions.get(position)).setChecked(false);
		} else {
			activity.diseaseData.setChecked(true);
			((DiseaseData) activity.sportOptions.get(position)).setChecked(true);
			activity.selectedItems.add(activity.diseaseData);
		}
		// The adapter gets the list again so the new check marks are drawn before
		// updateSportsSummary reads the selection.
		activity.sportAdapter.setItems(activity.sportOptions);
		activity.updateSportsSummary();
	}
}
