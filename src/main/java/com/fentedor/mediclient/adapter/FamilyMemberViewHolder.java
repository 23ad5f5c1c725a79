/*
 * Holds the name text and divider of one family member row so it can be reused through the view
 * tag.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;
import android.widget.TextView;

public class FamilyMemberViewHolder {
	
	public TextView name;
	
	public View divider;

}
