package com.fentedor.mediclient.view;

/**
 * Called by PullToRefreshView when the list is pulled up at its end to load the next page.
 */
public interface ListPageCallback {

	/**
	 * This is called once per pull. No further call comes until view.finishRefresh() is called.
	 */
	void onFooterRefresh(PullToRefreshView view);

}
