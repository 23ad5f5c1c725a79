package com.fentedor.mediclient.fragment;


class LoadMoreListener implements com.fentedor.mediclient.listview.LoadMoreListener {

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
