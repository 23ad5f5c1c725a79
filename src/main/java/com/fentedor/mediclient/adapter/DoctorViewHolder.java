/*
 * Caches the six views of one doctor row so that getView can skip findViewById when a row is
 * recycled.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class DoctorViewHolder {

	public ImageView head;
	
	public TextView name, judge, signNum, signStatus, member;
	
}
