/*
 * Shows DiseaseData options as toggle buttons and keeps a selected list that mirrors which items
 * are checked. setItems rebuilds that list from each item's checked flag. OptionClickListener
 * works through the package-private items, selected and selectionListener fields to flip an item,
 * update the list and redraw. Each button's background and text color follow the checked flag on
 * every bind.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizedOptionAdapter extends BaseAdapter {

	private Context context;
	OnOptionSelectedListener selectionListener;
	List selected = new ArrayList();
	List items;
	private CustomizedOptionHolder holder;

	public CustomizedOptionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live selected list itself, so later toggles show up in it.
	 */
	public List getSelected() {
		return selected;
	}

	public void setSelectionListener(
			OnOptionSelectedListener onOptionSelectedListener) {
		this.selectionListener = onOptionSelectedListener;
	}

	/**
	 * resultList must not be null. After the call, selected holds exactly the checked items, in
	 * list order.
	 */
	public void setItems(List resultList) {
		this.items = resultList;
		selected.clear();
		for (int i = 0; i < resultList.size(); i++) {
			if (((DiseaseData) resultList.get(i)).isChecked()) {
				// 将已经选择的项添加到已选列表中
				selected.add(((DiseaseData) resultList.get(i)));
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new CustomizedOptionHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_customizedoptions, null);
			holder.optionButton = (Button) convertView
					.findViewById(R.id.button_customizedoption);
			convertView.setTag(holder);
		} else {
			holder = (CustomizedOptionHolder) convertView.getTag();
		}

		holder.optionButton.setText(((DiseaseData) items.get(position))
				.getName());
		// A new listener is bound each time because a recycled button may now stand for a
		// different position.
		holder.optionButton.setOnClickListener(new OptionClickListener(this, position));
		// 根据选择状态进行相关的显示处理
		if (((DiseaseData) items.get(position)).isChecked()) {
			holder.optionButton
					.setBackgroundResource(R.drawable.button_customizedoption_selected);
			holder.optionButton.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.optionButton
					.setBackgroundResource(R.drawable.button_customizedoption_unselected);
			holder.optionButton.setTextColor(context.getResources().getColor(
					R.color.text_deepgray));
		}

		return convertView;
	}
}
