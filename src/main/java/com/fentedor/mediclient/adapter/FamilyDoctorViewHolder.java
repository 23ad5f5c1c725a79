/*
 * Caches the views of one family-doctor row, kept as the row tag by FamilyDoctorAdapter.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class FamilyDoctorViewHolder {
	public TextView nameView;
	public TextView judgeView;
	public TextView signNumView;
	public RatingBar scoreBar;
	public ImageView headView;
}
