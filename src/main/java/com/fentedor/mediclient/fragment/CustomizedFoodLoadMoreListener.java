/*
 * Answers the list view's load-more event by showing the footer and asking the fragment for its
 * next page through loadFoodList.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.listview.LoadMoreListener;

class CustomizedFoodLoadMoreListener implements LoadMoreListener {




								final CustomizedFoodFragment fragment;

								CustomizedFoodLoadMoreListener(CustomizedFoodFragment fragment) {
				this.fragment = fragment;
								}

			@Override
			public void onLoadMore() {
					fragment.listView.showFooter();
					fragment.loadFoodList();
			}




	}
