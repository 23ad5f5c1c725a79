package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container of a list that loads the next page: pulling up when the list is at its end
 * shows the footer and calls the footer listener; finishRefresh hides the footer again. The
 * touches still go on to the list.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Only stored; no header or pull-down refresh uses this value.
	 */
	private boolean pullRefreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean loading = false;
	private ListPageCallback footerListener;
	private TextView footerView;
	private float lastY;
	private int touchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Moves shorter than the slop are ignored, so a tap does not start loading.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView = new TextView(context);
		footerView.setText("加载中...");
		footerView.setTextColor(0xFF999999);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content from the layout fills the space above the footer.
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				// Height 0 with weight 1 makes the content fill the remaining space, so the footer
				// stays visible at the bottom.
				lp.height = 0;
				lp.weight = 1;
			}
		}
		// The footer is added after the inflated children, so child 0 is the content and fewer
		// than 2 children means there is no content.
		addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y is in screen coordinates, so it is not affected by the list's own scrolling.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is set only on ACTION_DOWN, so the pull is measured from where the finger
			// started. For example, down at 800, now at 760 with a slop of 24 gives 40 > 24.
			if (lastY - ev.getRawY() > touchSlop && loadMoreEnabled && !loading && isContentAtEnd()) {
				// loading is set before calling the listener, so later moves in the same gesture
				// do not load again.
				loading = true;
				footerView.setVisibility(VISIBLE);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			}
			break;
		default:
			break;
		}
		// Events are always passed on, so the list still scrolls during the pull.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True when the content cannot scroll further down; an empty list has no next page.
	 */
	private boolean isContentAtEnd() {
		if (getChildCount() < 2) {
			return false;
		}
		View content = getChildAt(0);
		if (content instanceof AdapterView && ((AdapterView) content).getCount() == 0) {
			return false;
		}
		// canScrollVertically(1) tests scrolling down, toward the end of the list.
		return !content.canScrollVertically(1);
	}

	public void finishRefresh() {
		// Until this is called, loading stays true and no further page is requested.
		loading = false;
		footerView.setVisibility(GONE);
	}

	public void setOnFooterRefreshListener(ListPageCallback listener) {
		this.footerListener = listener;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		this.loadMoreEnabled = enable;
	}

	/**
	 * This view has no header: with no header listener a pull down only scrolls the list, so
	 * the setting is only kept.
	 */
	public void setEnablePullTorefresh(boolean enable) {
		this.pullRefreshEnabled = enable;
	}
}
