// Stand-in for the pull-down list's ScrollListener (com.tencent.mm.ui): told to refresh when the list is pulled down at its top.
package com.tencent.mm.ui;

public interface ScrollListener {

	void onRefresh();
}
