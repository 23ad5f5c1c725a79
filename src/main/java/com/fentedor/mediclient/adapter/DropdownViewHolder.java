/*
 * Caches the text view of one dropdown row for reuse.
 */
package com.fentedor.mediclient.adapter;

import android.widget.TextView;

public class DropdownViewHolder {
	public TextView text;
}
