package com.fentedor.mediclient.adapter;

import android.view.View;

import com.fentedor.mediorange.R;

/**
 * Sends taps on a result row's favorites or share icon to the adapter's ItemClickListener, with the
 * row position. Other ids are ignored.
 */
public class FoodListClickListener implements View.OnClickListener {
	
	final FoodResultAdapter adapter;
	int position=0;
	
	public FoodListClickListener(FoodResultAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.image_list_search_food_favorites:
				adapter.listener.onItemClick(v, position);
				break;
			case R.id.image_list_search_food_share:
			    adapter.listener.onItemClick(v, position);
				break;
		 }

	}

}
