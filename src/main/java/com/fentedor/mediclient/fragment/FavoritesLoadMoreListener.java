/*
 * Load-more callback for the favourites list. Depending on which tab label owner.tabType holds, it
 * shows the list footer and asks the fragment for the next page of food or hospital entries; any
 * other tab value does nothing.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;

import com.fentedor.mediclient.listview.LoadMoreListener;

class FavoritesLoadMoreListener implements LoadMoreListener {
    final FavoritesFragment owner;

    FavoritesLoadMoreListener(FavoritesFragment fragment) {
        owner = fragment;
    }

    public void onLoadMore() {
        if (owner.tabType.equals("\u98DF\u7269")) {
            owner.loadMoreListView.showFooter();
            owner.requestFoodPage();
        }
        if (owner.tabType.equals("\u793E\u533A\u533B\u9662")) {
            owner.loadMoreListView.showFooter();
            owner.requestHospitalPage();
            Log.e("TAG", "\u793E\u533A\u533B\u9662\u5217\u8868\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A\u6570\u636E\u4E86");
        }
    }
}
