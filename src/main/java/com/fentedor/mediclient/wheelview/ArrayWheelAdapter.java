/*
 * Backs a wheel with a fixed array: the item count is the array's length, and each index shows its
 * element's text.
 */
package com.fentedor.mediclient.wheelview;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows the element's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		// CharSequence elements pass through unchanged; any other element, null included, goes
		// through String.valueOf, so a null element shows as "null".
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
