/*
 * Caches the avatar and label views of one gallery cell and keeps the adapter that created it.
 */
package com.fentedor.mediclient.adapter;

import android.widget.TextView;

import com.fentedor.mediclient.view.CircleImage;

class GalleryViewHolder {
    CircleImage avatar; //用户头像
    TextView label; //用户名称
    final GalleryAdapter adapter;


    GalleryViewHolder(GalleryAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
