/*
 * Caches the name text and arrow icon of one disease row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FoodDiseaseViewHolder {
	public TextView contentView;
	public ImageView arrowView;
}
