/*
 * Lists DiseaseData names with an arrow icon, reusing rows through a FoodDiseaseViewHolder tag. A
 * checked item shows pink text and the selected arrow, and an unchecked one shows deep gray text
 * and the plain arrow. Both branches set the color and the icon, so recycled rows never keep the
 * old state. Clicks are not handled here.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediorange.R;

import java.util.List;

public class FoodDiseaseAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private FoodDiseaseViewHolder holder;

	public FoodDiseaseAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List itemlist) {
		this.items = itemlist;
	}

	/**
	 * Returns 0 while items is null, so the list does not call getView before setItems.
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the position itself, not the DiseaseData element.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new FoodDiseaseViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fooddisease, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_content);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.imageView_arrow);
			convertView.setTag(holder);
		} else {
			holder = (FoodDiseaseViewHolder) convertView.getTag();
		}

		holder.contentView.setText(((DiseaseData)items.get(position)).getName());

		if (((DiseaseData)items.get(position)).isChecked()) {
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.pink));
			holder.arrowView
					.setImageResource(R.drawable.rightarrow_disease_selected);
		} else {
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.text_deepgray));
			holder.arrowView.setImageResource(R.drawable.rightarrow_disease);
		}

		return convertView;
	}

}
