/*
 * Caches a nearby hospital row's image and three text views so that recycled rows can skip view
 * lookups.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NearHospitalViewHolder {

    public ImageView image;
    public TextView name, address, distance;

}
