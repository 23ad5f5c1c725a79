/*
 * Holds the title text and arrow icon of one expandable-list row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @类说明：健康档案ViewHolder
 */
public class ExpandableViewHolder {
	public TextView title;
	public ImageView arrow;
}
