// Small replacement for com.tencent.mm.ui's MMPullDownView: a FrameLayout around a list; pulling down while the list is at its top (and top refresh is not closed) calls the refresh listener.
package com.tencent.mm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MMPullDownView extends FrameLayout {

	private final int touchSlop;
	private boolean topViewInitialize;
	private boolean closeTopRefresh;
	private boolean hasBottomViewWithoutScroll;
	private ScrollListener refreshListener;
	private TopChecker topChecker;
	private BottomChecker bottomChecker;
	private float downY;

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTopViewInitialize(boolean initialize) {
		topViewInitialize = initialize;
	}

	public void setIsCloseTopAllowRefersh(boolean close) {
		closeTopRefresh = close;
	}

	public void setHasbottomViewWithoutscroll(boolean hasBottomView) {
		hasBottomViewWithoutScroll = hasBottomView;
	}

	public void setOnRefreshAdapterDataListener(ScrollListener listener) {
		refreshListener = listener;
	}

	public void setOnListViewTopListener(TopChecker checker) {
		topChecker = checker;
	}

	public void setOnListViewBottomListener(BottomChecker checker) {
		bottomChecker = checker;
	}

	// This replacement shows no loading view above the list, so it takes no height.
	public int getTopViewHeight() {
		return 0;
	}

	private boolean canRefresh() {
		return !closeTopRefresh && refreshListener != null && topChecker != null && topChecker.isAtTop();
	}

	// Refreshes when the list rests at its top, unless top refresh is closed.
	public void refreshAtTop() {
		if (canRefresh())
			refreshListener.onRefresh();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && canRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > touchSlop)
			refreshAtTop();
		return true;
	}
}
