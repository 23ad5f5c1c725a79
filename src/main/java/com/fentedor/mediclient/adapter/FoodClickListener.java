/*
 * Passes a tap on a food row's favorites or share icon to onItemClick on the owner adapter's
 * source, with the row position fixed when the listener was built. Taps on views with any other id
 * do nothing.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;

import com.fentedor.mediorange.R;

public class FoodClickListener implements View.OnClickListener{
    
    final SearchFoodAdapter owner;
    int position=0;
    
    public FoodClickListener(SearchFoodAdapter owner,int position)
    {
        this.owner = owner;
        this.position=position;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.image_list_search_food_favorites:
                owner.source.onItemClick(v, position);
                break;
            case R.id.image_list_search_food_share:
                owner.source.onItemClick(v, position);
                break;
         }
    }

}
