/*
 * List adapter showing each entry of a fixed list as one line of text, reusing row views through
 * PhoneViewHolder.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.mediorange.R;

import java.util.ArrayList;

public class PhoneListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	
	/**
	 * The list must be non-null, since getCount and getItem use it unchecked; it is kept by
	 * reference, so later changes show after notifyDataSetChanged.
	 */
	public PhoneListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_callphone_list, null);
			holder = new PhoneViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tv_call_phone_text);
			convertView.setTag(holder);
		} else {
			holder = (PhoneViewHolder) convertView.getTag();
		}
		// Entries must be CharSequence values such as String, or the cast fails.
		holder.textView.setText((CharSequence) items.get(position));
		
		return convertView;
	}

}
