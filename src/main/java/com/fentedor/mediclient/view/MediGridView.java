/*
 * GridView meant to sit inside a scrolling parent. It measures to the full height of all its rows
 * and never scrolls itself.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MediGridView extends GridView
{

    public MediGridView(Context context)
    {
        super(context);
    }

    public MediGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // consume move events without dispatching them, so the grid never scrolls itself
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return ev.getAction() == MotionEvent.ACTION_MOVE || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
         // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
         // largest size it can hold. With AT_MOST, the grid takes as much height as its rows need.
         int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
