/*
 * Adapter for a fixed grid of share targets, each an icon with a caption. The titles and icons are
 * parallel arrays matched by position, and the count comes from the titles, so both must keep the
 * same length and the same order.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediorange.R;

public class ShareAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private static String[] shareTitles = {"朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "腾讯微博", "短信"};
	private int[] shareIcons = {R.drawable.button_share_weixin_circle, R.drawable.button_share_weixin, R.drawable.button_share_qzone, R.drawable.button_share_qq, R.drawable.button_share_sina, R.drawable.button_share_tenctweibo, R.drawable.button_share_sms};
	
	public ShareAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shareTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is provided; a row is identified only by its position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share, null);
		}
		
		// Views are looked up on every bind, since no holder is stored in the tag.
		ImageView iconView = (ImageView) convertView.findViewById(R.id.share_icon);
		TextView titleView = (TextView) convertView.findViewById(R.id.share_title);
		iconView.setImageResource(shareIcons[position]);
		titleView.setText(shareTitles[position]);
		
		return convertView;
	}

}
