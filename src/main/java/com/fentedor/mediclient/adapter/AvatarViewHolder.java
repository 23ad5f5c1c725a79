/*
 * Caches the avatar and checkbox image views of one grid cell.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;

class AvatarViewHolder {
	ImageView avatarView;
	ImageView checkboxView;
}
