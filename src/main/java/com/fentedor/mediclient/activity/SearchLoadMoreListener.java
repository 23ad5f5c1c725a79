package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.listview.LoadMoreListener;

/**
 * Fetches the next page; the page counter is left for searchFood to advance.
 */
class SearchLoadMoreListener implements LoadMoreListener {
    final SerachFoodActivity activity;

    SearchLoadMoreListener(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onLoadMore() {
		activity.resultListView.showFooter();
		// Uses the keyword of the last search, so if the text was edited since then, the next page
		// still comes from the search already shown.
		String keyword = activity.searchKeyword;
		activity.searchFood(keyword);
	}
	
}
