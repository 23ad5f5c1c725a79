/*
 * When an option's button is tapped, toggles that option's checked state in
 * CustomizedOptionAdapter and keeps the adapter's selected list in step. It then redraws the list
 * and tells the optional selection listener.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediorange.R;

class OptionClickListener implements View.OnClickListener {
	private int position;
	final CustomizedOptionAdapter adapter;
	
	public OptionClickListener(CustomizedOptionAdapter customizedOptionAdapter, int position) {
		this.adapter=customizedOptionAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the option button act; a view with any other id is ignored.
		switch (v.getId()) {
		case R.id.button_customizedoption:
			// toggle the selection state of the clicked option
			if (((DiseaseData) adapter.items.get(position)).isChecked()) {
				((DiseaseData) adapter.items.get(position)).setChecked(false);
				// Removal matches by equals and only happens when the item is present in the list.
				if (adapter.selected.contains(((DiseaseData) adapter.items.get(position)))) {
					// 从已选列表中移除
					adapter.selected.remove(((DiseaseData) adapter.items.get(position)));
				}
				adapter.notifyDataSetChanged();
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionChanged(false, position);
				}
			} else {
				((DiseaseData) adapter.items.get(position)).setChecked(true);
				adapter.selected.add(((DiseaseData) adapter.items.get(position)));
				adapter.notifyDataSetChanged();
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionChanged(true, position);
				}
			}
			break;

		default:
			break;
		}
	}

}
