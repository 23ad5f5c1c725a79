/*
 * Load-more callback for FoodVarietyFragment's list. It shows the footer and requests the page
 * held in fragment.page, which the response handler advances.
 */
package com.fentedor.mediclient.fragment;


class FoodVarietyLoadMoreListener implements com.fentedor.mediclient.listview.LoadMoreListener {

	final FoodVarietyFragment fragment;

	FoodVarietyLoadMoreListener(FoodVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.listView.showFooter();
		fragment.loadPage();
	}

}
