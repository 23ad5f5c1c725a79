/*
 * ListView for use inside a scrolling parent. onMeasure lets it take the height of all its items
 * and move events are swallowed. The static helper sets a list's layout height from its measured
 * items.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MediListView extends ListView
{

    public MediListView(Context context)
    {
        super(context);
    }

    public MediListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // consume move events without dispatching them, so the list never scrolls itself
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return ev.getAction() == MotionEvent.ACTION_MOVE || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // This is the largest size a MeasureSpec can encode, with AT_MOST, so the list reports the
        // full height of its items instead of a scrollable window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Sets the list view's height so that all of its items are shown.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the layout params are left unchanged.
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height. A fresh
        // item view is built for each position.
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the items plus the dividers between them: three items of 50 px and a 2 px
        // divider give 150 + 2 * 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // The cast below requires the list's layout params to be margin params; all four margins
        // become 10 px.
        int left = 10, left1 = 10, left2 = 10;
        ((MarginLayoutParams) params).setMargins(left, left1, left2, left2);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
