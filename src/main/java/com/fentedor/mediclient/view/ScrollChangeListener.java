package com.fentedor.mediclient.view;

import android.widget.ScrollView;

/**
 * Scroll callback of NotifyingScrollView, with the offsets of ScrollView.onScrollChanged.
 */
public interface ScrollChangeListener {

	/**
	 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the previous
	 * ones.
	 */
	void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);

}
