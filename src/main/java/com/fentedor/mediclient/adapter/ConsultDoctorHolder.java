/*
 * Holds one doctor row's views and its unread badge, kept as the row tag by ConsultDoctorAdapter.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

public class ConsultDoctorHolder {
	public ImageView headView;
	public TextView nameView;
	public TextView fieldView;
	public LinearLayout msgLayout;
	public BadgeView badgeView;
}
