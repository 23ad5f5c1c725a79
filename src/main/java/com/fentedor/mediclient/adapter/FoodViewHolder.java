/*
 * Holds the name text and the food, favorites and share image views of a food row.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FoodViewHolder {
    TextView nameView;        //!< 名字
    ImageView shareIcon;    //分享图标
    ImageView favoritesIcon;  //收藏图标
    ImageView foodImage;    //食物图片
}
