/*
 * Runs a search for a tapped history entry and puts its text into the search box.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SerachFoodActivity activity;

    SearchHistoryItemClickListener(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// hasMoreHistory picks which list the adapter positions refer to. This path leaves
		// searchKeyword and page as they are.
		if (activity.hasMoreHistory){
			activity.searchFood(activity.displayedHistoryList.get(arg2));
			activity.searchEditText.setText(activity.displayedHistoryList.get(arg2));
		}else{
			activity.searchFood(activity.historyList.get(arg2));
			activity.searchEditText.setText(activity.historyList.get(arg2));
		}
	}
	
}
