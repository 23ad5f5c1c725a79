/*
 * Holds the phone EditText and delete button of the row that PhoneEditAdapter built most recently.
 */
package com.fentedor.mediclient.adapter;

import android.widget.EditText;
import android.widget.ImageView;

public class PhoneEditViewHolder {
	
	EditText phoneEdit;
	
	ImageView deleteButton;
	
}
