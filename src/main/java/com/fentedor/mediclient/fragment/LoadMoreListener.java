package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.listview.OnLoadMoreListerer;

class LoadMoreListener implements OnLoadMoreListerer {

	final FoodVarietyFragment fragment;

	LoadMoreListener(FoodVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.listView.showFooter();
		fragment.loadPage();
	}

}
