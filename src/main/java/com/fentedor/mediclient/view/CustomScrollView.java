/*
 * ScrollView that works alongside a SlidingMenu. While it is scrolled within 10 px of the top, it
 * stays out of the menu's ignored views so the menu can be swiped open. Once scrolled further, it
 * adds itself so that its own gestures win. At the top, touches inside views registered with
 * addIgnoredView are not intercepted, which leaves them to the child. Every scroll change also
 * calls the Callback's onFinish.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fentedor.mediclient.util.ClientUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomScrollView extends ScrollView
{
    /**
     * Returning 0 stops the scroll view from jumping to a child that gains focus.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect)
    {
        return 0;
    }

    private SlidingMenu menu;

    private List ignoredViews = new ArrayList();

    private Callback scrollListener;

    private boolean atTop = false;

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean isInIgnoredView(MotionEvent event)
    {
        Rect rect = new Rect();
        for (Iterator iter = ignoredViews.iterator(); iter.hasNext();)
        {
            View ignoredView = (View) iter.next();
            // getHitRect gives the child's rectangle in this view's coordinates, and that
            // rectangle is compared with the event position.
            ignoredView.getHitRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY()))
            {
                return true;
            }
        }

        return false;
    }

    public void addIgnoredView(View v)
    {
        if (!ignoredViews.contains(v))
            ignoredViews.add(v);
    }

    public SlidingMenu getMenu()
    {
        return menu;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // An ignored area stops interception only at the top; everywhere else the normal
        // ScrollView handling applies.
        if (isInIgnoredView(ev))
        {
            if (atTop)
            {
                ClientUtils.noopStringPair("", "isInIgnoredView");
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){

        if (getScrollY() < 10)
        {
            atTop = true;
            // menu may be unset, so setMenu must be called before any coordination with the menu
            // happens.
            if (menu != null)
                menu.removeIgnoredView(this);
        }
        else
        {
            if (menu != null)
                menu.addIgnoredView(this);
            atTop = false;
        }
        if (scrollListener != null)
        {
            scrollListener.onFinish();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setMenu(SlidingMenu menu)
    {
        this.menu = menu;
    }

    public void setOnScrollChangeListener(Callback listener)
    {
        scrollListener = listener;
    }

}
