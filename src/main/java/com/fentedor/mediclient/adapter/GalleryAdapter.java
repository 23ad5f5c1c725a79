/*
 * Supplies a gallery with avatar cells drawn from a fixed array of drawable ids. The array holds
 * one default avatar, so getCount returns 1. Each cell's avatar is sized to a square derived from
 * the screen dimension, and its label always reads the not-logged-in text. Views are recycled
 * through GalleryViewHolder stored in the view tag.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.CircleImage;
import com.fentedor.mediorange.R;

public class GalleryAdapter extends BaseAdapter {

    /** 加载图片 */
    private Integer[] images = { R.drawable.default_avatar };


    private LayoutInflater inflater;

    private Context context;

    public GalleryAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at that position.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GalleryViewHolder holder;
        if (convertView == null) {
            holder = new GalleryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_gallery, null);
            holder.avatar = (CircleImage) convertView.findViewById(R.id.personal_center_item_imageview);
            holder.label = (TextView) convertView.findViewById(R.id.personal_center_item_textview);

            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        holder.avatar.setImageResource(images[position]);
        // The square side is the screen dimension for selector 0 divided by 2.6 and truncated to
        // int; for 1080 this gives (int) 415.38, which is 415 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(ClientUtils.getScreenDimension(context, 0) / 2.6),
                (int)(ClientUtils.getScreenDimension(context, 0) / 2.6));
        holder.avatar.setLayoutParams(params);
        // A text size of 20 is in scaled pixels, the unit that TextView.setTextSize(float) uses.
        holder.label.setTextSize(20);
        holder.label.setText("未登录");

        return convertView;
    }

}
