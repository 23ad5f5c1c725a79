/*
 * Lists MedicalRecord entries as rows, with an image loaded from the record's remark and a name
 * taken from its clinic name, reusing row views through a FoodViewHolder tag. The share and
 * favorite icons are hidden on every bind but still get a FoodClickListener carrying the row
 * position. Unlike the other adapters here, getItem returns the list element, and getCount needs
 * setItems to have been called first.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.data.ItemClickListener;
import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediorange.R;

import java.util.List;

public class SearchFoodAdapter extends BaseAdapter {

    private List items;
    private Context context;
    ItemClickListener source;
    private LayoutInflater inflater;
    /**
     * Overwritten on each getView call, so it holds only the record of the row bound last.
     */
    private MedicalRecord currentItem;
    private ImageLoader imageLoader;

    public SearchFoodAdapter(Context context, ItemClickListener s) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.source = s;
        imageLoader = new ImageLoader(context, R.drawable.loadingfood_big);
        
    }

    public void setItems(List itemlist) {
        this.items = itemlist;
    }

    @Override
    public int getCount() {
        // items must be set before the list first asks for its size.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared per call rather than as a field, so each bind works only on the tag of its own
        // row.
        FoodViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new FoodViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_list_search_food, null);
            viewholder.nameView = (TextView) convertView
                    .findViewById(R.id.text_list_seacrh_food_name);
            viewholder.foodImage = (ImageView) convertView
                    .findViewById(R.id.image_list_search_food);
            viewholder.favoritesIcon = (ImageView) convertView
                    .findViewById(R.id.image_list_search_food_favorites);
            viewholder.shareIcon = (ImageView) convertView
                    .findViewById(R.id.image_list_search_food_share);
            convertView.setTag(viewholder);
        } else
            viewholder = (FoodViewHolder) convertView.getTag();

        currentItem = (MedicalRecord) items
                .get(position);
        imageLoader.display(viewholder.foodImage,
                currentItem.getRemark());
        viewholder.nameView.setText(currentItem
                .getClinicName());
        viewholder.shareIcon.setVisibility(View.INVISIBLE);
        viewholder.favoritesIcon.setVisibility(View.INVISIBLE);
        // 设置监听
        viewholder.shareIcon.setOnClickListener(new FoodClickListener(this, position));
        // Each icon gets its own listener object holding the current position, replacing any
        // listener left from the row's earlier use.
        viewholder.favoritesIcon.setOnClickListener(new FoodClickListener(this, position));
        return convertView;
    }

}
