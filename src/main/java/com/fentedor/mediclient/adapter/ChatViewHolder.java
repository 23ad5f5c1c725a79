/*
 * Caches one chat row's views for ChatAdapter; a field stays null when the inflated layout lacks
 * that id.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ChatViewHolder {
	public TextView timeView;
	public RatingBar scoreBar;
	public ImageView headView;
	public ImageView selfHeadView;
	public TextView contentView;
	public ImageView unsendView;

	public ImageView loadingView;
	public ImageView placeholderView;
}
