/*
 * Caches the name text, food image, favorites and share icons of one search-result row, so
 * rebinding skips findViewById.
 */
package com.fentedor.mediclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @类说明：食物搜索结果列表的ViewHolder
 */
class FoodResultViewHolder {
    TextView nameView;        //!< 名字
    ImageView shareIcon;    //分享图标
    ImageView favoritesIcon;  //收藏图标
    ImageView foodImage;    //食物图片
}
