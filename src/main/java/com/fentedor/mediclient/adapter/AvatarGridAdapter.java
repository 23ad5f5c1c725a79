/*
 * Grid adapter showing one avatar image per LoginInfo entry, with a checkbox that selects a single
 * cell. A checkbox click goes through AvatarClickListener to setSelectedPosition, which stores the
 * index and redraws. getView then paints the selected cell checked and tinted, and every other
 * cell unchecked with no tint.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedor.mediclient.data.LoginInfo;
import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediorange.R;

import java.util.List;

public class AvatarGridAdapter extends BaseAdapter {
	private List items;
	private AvatarViewHolder holder;
	/**
	 * -1 means no cell is selected, so no position matches in getView.
	 */
	private int selectedPosition = -1;
	private Context context;
	private LayoutInflater inflater;
	
	public AvatarGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not redraw; callers need notifyDataSetChanged after replacing the list.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? 0 : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AvatarViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview_avatar, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.system_avatar_child_image);
			holder.checkboxView = (ImageView) convertView.findViewById(R.id.system_avatar_child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AvatarViewHolder) convertView.getTag();
		}
		// Entries must be LoginInfo; the avatar bitmap is decoded from an asset keyed by the
		// username on every bind.
		LoginInfo login = (LoginInfo)this.items.get(position);
		holder.avatarView.setImageBitmap(ImageUtils.decodeAsset(login.getUsername(), context));
		
		// A new listener is set on each bind because a recycled view comes back with a different
		// position.
		holder.checkboxView.setOnClickListener(new AvatarClickListener(this, position));

		if (selectedPosition == position) {
			holder.checkboxView.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
			holder.avatarView.setColorFilter(R.color.image_pressed);
		} else {
			holder.checkboxView.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
			holder.avatarView.setColorFilter(null);
		}
		
		return convertView;
	}

}
