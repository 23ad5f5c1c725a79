/*
 * Callback through which LoadMoreListView asks its owner for the next page.
 */
package com.fentedor.mediclient.listview;

public interface LoadMoreListener {

    public void onLoadMore();

}
