/*
 * Handles the result of toggling a food's favorite state. It hides the loading view, flips the
 * selected food's visit count, and broadcasts the updated record so that FavoriteFoodReceiver can
 * update matching results.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

class FoodCollectCallback implements ResultListener {
    final SerachFoodActivity activity;

    FoodCollectCallback(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onResult(String result, boolean succeed, int requestCode) {
		activity.hideLoading();
		if (succeed) {
			if (ResponseParser.isSuccess(result)) {
				// lastFavoriteStatus is the state before the request, so 1 becomes 0 and 0 becomes
				// 1. Any other value changes nothing but still redraws the list and broadcasts.
				if (SerachFoodActivity.lastFavoriteStatus == 1) {
					Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
					activity.selectedFood.setVisitCount(0);
				}else if(SerachFoodActivity.lastFavoriteStatus == 0){
					activity.selectedFood.setVisitCount(1);
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				activity.resultAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("FoodList", activity.selectedFood);
				intent.setAction("favporites_food");
				activity.sendBroadcast(intent);
			} else {
				ClientUtils.showResponseMessages(activity, result);
			}
		} else {
			Toast.makeText(activity, R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
		}
	}
	
}
