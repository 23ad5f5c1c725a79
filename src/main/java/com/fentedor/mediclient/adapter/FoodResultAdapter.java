/*
 * Binds food search results to list rows. Each element is read as a MedicalRecord: remark is the
 * image source, clinic name is the label, and visit count picks the favorites icon. The share and
 * favorites icons each get a FoodListClickListener, which calls the package-private listener field
 * with the row position. setFoods must be called before the list asks for rows, because getCount
 * reads foods without a null check.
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
import com.fentedor.mediorange.R;

import java.util.List;

/**
 * 
 * @类说明：食物搜索结果列表的适配器
 */
public class FoodResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List foods;
    /**
     * Package-private so FoodListClickListener can call onItemClick on it.
     */
    ItemClickListener listener;
    /**
     * Scratch field, reassigned on every getView call for the row being bound.
     */
    private com.fentedor.mediclient.data.MedicalRecord currentFood;
    private com.fentedor.mediclient.util.ImageLoader imageLoader;
    
    public FoodResultAdapter(Context context,ItemClickListener listener){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.listener = listener;
        // loadingfood_big is the drawable given to the loader alongside the context.
        imageLoader = new com.fentedor.mediclient.util.ImageLoader(context,R.drawable.loadingfood_big);
    }
    
    public void setFoods(List foods) {
        this.foods = foods;
    }

    @Override
    public int getCount() {
        return foods.size() ;
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodResultViewHolder holder;
        if(convertView==null)
        {
            holder=new FoodResultViewHolder();
            // Inflated with no parent; the ListView attaches the row itself.
            convertView=inflater.inflate(R.layout.item_list_search_food, null);
            holder.nameView=(TextView) convertView.findViewById(R.id.text_list_seacrh_food_name);
            holder.foodImage = (ImageView) convertView.findViewById(R.id.image_list_search_food);
            holder.favoritesIcon=(ImageView) convertView.findViewById(R.id.image_list_search_food_favorites);
            holder.shareIcon=(ImageView) convertView.findViewById(R.id.image_list_search_food_share);
            convertView.setTag(holder);
        }else {
            holder=(FoodResultViewHolder)convertView.getTag();
        }
        //获得当前食物的对象
        currentFood = (com.fentedor.mediclient.data.MedicalRecord)foods.get(position);
        // Tags the image view with the same remark that is passed to display just below.
        holder.foodImage.setTag(currentFood.getRemark());
        imageLoader.display(holder.foodImage, currentFood.getRemark());
        holder.nameView.setText(currentFood.getClinicName());
        // 0 selects the white icon and 1 selects favorites_lick. Any other count leaves whatever
        // icon the recycled row last had.
        if(currentFood.getVisitCount()==0)//判断食物是否被收藏
            holder.favoritesIcon.setImageResource(R.drawable.button_favorites_white_icon);
        else if(currentFood.getVisitCount()==1)
            holder.favoritesIcon.setImageResource(R.drawable.favorites_lick);
        // A new listener is created on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.shareIcon.setOnClickListener(new FoodListClickListener(this,position));
        holder.favoritesIcon.setOnClickListener(new FoodListClickListener(this,position));
        return convertView;
    }
}
