package com.fentedor.mediclient.wheelview;

import android.content.Context;

import com.fentedor.mediclient.data.AddressItem;
import com.fentedor.mediclient.data.DiseaseData;

import java.util.List;

/**
 * Wheel adapter over a list of region rows (AddressItem) or options (DiseaseData); each item shows
 * the name.
 */
public class ListWheelAdapter extends AbstractWheelTextAdapter {
	private List items;

	public ListWheelAdapter(Context context, List items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		// Raw list: any element type is accepted. AddressItem and DiseaseData show their names,
		// others their toString.
		Object item = items.get(index);
		if (item instanceof AddressItem) {
			return ((AddressItem) item).name;
		}
		if (item instanceof DiseaseData) {
			return ((DiseaseData) item).getName();
		}
		return String.valueOf(item);
	}
}
