/*
 * Caches the round avatar and title views of one gallery item.
 */
package com.fentedor.mediclient.adapter;

import android.widget.TextView;

import com.fentedor.mediclient.view.CircleImage;

class FamilyViewHolder {
	CircleImage avatarView;
	TextView titleView;
}
