/*
 * Caches the rating bar and the name, time and review text views of one review row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * @类说明：评论系统ViewHolder
 */
public class JudgeViewHolder {
    public RatingBar ratingBar;
    public TextView nameView;
    public TextView timeView;
    public TextView judgeView;
}
