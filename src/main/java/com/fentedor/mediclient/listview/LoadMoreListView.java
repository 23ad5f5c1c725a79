/*
 * A ListView that pages data in when the user scrolls to its footer. It listens to its own
 * scrolling, and each time scrolling stops with the footer in view it calls the LoadMoreListener
 * once. It then sets a loading flag, which blocks further calls until the caller runs showFooter
 * or hideFooter. After each page arrives, the caller reports how many rows came back through
 * setResultSize, which compares that count with pageSize to decide whether the end has been
 * reached and whether the footer's text and progress bar show.
 */
package com.fentedor.mediclient.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedor.mediorange.R;

public class LoadMoreListView extends ListView implements
        AbsListView.OnScrollListener {

    // ListView滚动到的第一个条目
    private int firstVisibleItem;

    // 是否已没有更多数据可加载
    private boolean endReached;

    // ListView当前滚动的状态
    private int scrollState;

    // ListView的FooterView
    private View footerView;

    // ListView的FooterView上的文本
    private TextView footerText;

    // ListView的FooterView上的进度条
    private ProgressBar footerProgress;

    // 加载更多数据的Listener
    private LoadMoreListener loadListener;


    /**
     * Gates checkLoadMore; setLoadEnable also adds or removes the footer to match, while
     * setOnLoadListener sets it true without touching the footer.
     */
    private boolean loadEnable = true;;

    // 分页加载时每次加载的条数
    private int pageSize = 10;
    private RotateAnimation arrowUp;
    private RotateAnimation arrowDown;
    private LayoutInflater inflater;

    /**
     * The footer is removed first, so enabling twice still leaves exactly one footer attached.
     */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        this.removeFooterView(footerView);
        if (enable) {
            addFooterView(footerView);
        }
    }


    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stored on every scroll callback; the load check itself uses getLastVisiblePosition
        // instead.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Loading is checked only on state changes, so a list that never scrolls never asks for
        // more.
        checkLoadMore(view, scrollState);
    }

    /**
     * Re-enables loading but does not re-add a footer removed by setLoadEnable(false).
     */
    public void setOnLoadListener(LoadMoreListener loadMoreListener) {
        loadEnable = true;
        this.loadListener = loadMoreListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**************************** 上拉加载接口 ********************************/


    private boolean loading;

    // 用来检查滚动状态并判断是否正在加载更多的方法
    private void checkLoadMore(AbsListView view, int scrollState) {
        if (loadEnable) {
            // When the footer is not in view, getPositionForView yields INVALID_POSITION, so the
            // comparison below fails and any exception is swallowed, in both cases without
            // loading.
            if (scrollState == SCROLL_STATE_IDLE) {// 当ListView空闲，也就是没有滚动的情况下检查
                // 当ListView最后一个条目显示完全，并且没有在加载时表示需要加载更多
                try {
                    int lastVisibleItem = view.getLastVisiblePosition();
                    if (!loading && lastVisibleItem == view.getPositionForView(footerView)) {
                        if (!endReached) {
                            loadMore();
                            // Stays true until showFooter or hideFooter runs, which keeps repeated
                            // idle events from requesting the same page twice.
                            loading = true;
                        }

                    }
                } catch (Exception e) {

                }

            }
        }

    }

    public void loadMore() {
        // With no listener set, nothing is requested, but checkLoadMore still marks the list as
        // loading.
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    /**
     * 显示footer view
     */
    public void showFooter() {
        // Clearing loading here, like in hideFooter, is the only way to allow the next load
        // request, so the caller must call one of the two after each page.
        loading = false;
        footerView.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏footer view
     */
    public void hideFooter() {
        loading = false;
        footerView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    private void init(Context context) {
        // Two 100 ms half-turn rotations about the view's centre that keep their final angle.
        arrowUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        arrowUp.setInterpolator(new LinearInterpolator());
        arrowUp.setDuration(100);
        arrowUp.setFillAfter(true);
        arrowDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        arrowDown.setInterpolator(new LinearInterpolator());
        arrowDown.setDuration(100);
        arrowDown.setFillAfter(true);
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are not applied.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.load_more_tv);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);

        // Adding the footer in the constructor puts it in place before any setAdapter call, which
        // older Android versions require.
        addFooterView(footerView);
        // The view is its own scroll listener; an outside setOnScrollListener call would replace
        // it and stop paging.
        this.setOnScrollListener(this);
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Example with pageSize 10: a result of 0 or 7 sets endReached and hides the footer's text and
     * progress, 10 keeps paging, while 12 or a negative count changes nothing.
     */
    public void setResultSize(int resultSize) {
        if (resultSize == 0) {
            endReached = true;
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else if ((resultSize) > 0 && (resultSize) < pageSize) {//数据适配完毕时候listview显示没有更多内容
            endReached = true;
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else if ((resultSize) == pageSize) {
            endReached = false;
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
        }
    }
}
