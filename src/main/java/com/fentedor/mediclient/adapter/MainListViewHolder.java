/*
 * Caches views for two layouts: the main list row fields, and the foodImage and foodName of a grid
 * thumbnail cell. Each layout fills only its own fields.
 */
package com.fentedor.mediclient.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainListViewHolder {

	public ImageView head;

	public ImageView arrow;

	public TextView title;

	public TextView content;

	public LinearLayout customLayout;

	public GridView grid;

	public ImageView foodImage;

	public TextView foodName;

	public ImageView loadingImage;

}
