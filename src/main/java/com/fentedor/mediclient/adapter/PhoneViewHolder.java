/*
 * Caches the text view of one phone list row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.TextView;

class PhoneViewHolder {
	TextView textView;
}
