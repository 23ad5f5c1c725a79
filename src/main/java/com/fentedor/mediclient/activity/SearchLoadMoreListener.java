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
		// Re-reads the box, so if the text was edited since the last search, the next page comes
		// from the new keyword.
		activity.searchKeyword = activity.searchEditText.getText().toString().trim();
		activity.searchFood(activity.searchKeyword);
	}
	
}
