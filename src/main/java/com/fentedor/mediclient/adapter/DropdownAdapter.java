/*
 * List adapter for a dropdown of text entries, optionally with a food-type icon on the left. When
 * icons are on, each row gets the unselected icon for its position, and the one selected row gets
 * the selected icon and the alternate color selector instead. setSelectedPosition redraws at once,
 * while setItems and setShowIcons only take effect on the next redraw.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.mediorange.R;

import java.util.List;

public class DropdownAdapter extends BaseAdapter {
	private Context context;
	private DropdownViewHolder holder;
	private List items;
	private boolean showIcons = false;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	/**
	 * Indexed by row position, so with icons on the list may hold at most eleven entries.
	 */
	private int[] selectedIcons = {
		R.drawable.foodtype_selected00, R.drawable.foodtype_selected01, R.drawable.foodtype_selected02, R.drawable.foodtype_selected03,R.drawable.foodtype_selected04,R.drawable.foodtype_selected05,
		R.drawable.foodtype_selected06,R.drawable.foodtype_selected07,R.drawable.foodtype_selected08,R.drawable.foodtype_selected09,R.drawable.foodtype_selected10,
                };
	/**
	 * Entry 0 equals entry 0 of selectedIcons, so row 0 looks the same selected or not, apart from
	 * its text color.
	 */
	private int[] unselectedIcons = {
		R.drawable.foodtype_selected00, R.drawable.foodtype_unselect01, R.drawable.foodtype_unselect02, R.drawable.foodtype_unselect03,R.drawable.foodtype_unselect04,R.drawable.foodtype_unselect05,
		R.drawable.foodtype_unselect06,R.drawable.foodtype_unselect07,R.drawable.foodtype_unselect08,R.drawable.foodtype_unselect09,R.drawable.foodtype_unselect10,
                };
	
	public DropdownAdapter(Context context) {
		this.context = context;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
	
	public void setItems(List items) {
		this.items = items;
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}
	
	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new DropdownViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_dropdown, null);
			holder.text = (TextView) convertView.findViewById(R.id.textView_content);
			convertView.setTag(holder);
		} else {
			holder = (DropdownViewHolder) convertView.getTag();
		}
		// Entries must be CharSequence values such as String.
		holder.text.setText((CharSequence)this.items.get(position));
		// Reset on every bind so a recycled row that was selected loses the highlight color.
		holder.text.setTextColor(context.getResources().getColorStateList(R.drawable.selector_textcolor_deepgraypink));
		// Cleared first so a recycled row shows no stale icon when icons are off.
		holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (this.showIcons) {
			Drawable icon = context.getResources().getDrawable(unselectedIcons[position]);
			icon.setBounds(0, 0, 0, 0);
			holder.text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			if (selectedPosition == position) {
				Drawable iconSelected = context.getResources().getDrawable(selectedIcons[position]);
				iconSelected.setBounds(0, 0, 0, 0);
				holder.text.setCompoundDrawablesWithIntrinsicBounds(iconSelected, null, null, null);
				holder.text.setTextColor(context.getResources().getColorStateList(R.drawable.selector_textcolor_pinkdeepgray));
			}
		}
		return convertView;
	}
}
