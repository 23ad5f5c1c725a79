/*
 * ScrollView that reports each change of scroll position to a single ScrollChangeListener, passing
 * itself with the new and old offsets.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView
{

    public NotifyingScrollView(final Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }


    public NotifyingScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public NotifyingScrollView(Context context){
        super(context);
    }

    private ScrollChangeListener scrollListener;


    @Override
    protected void onScrollChanged(final int l, final int t, int oldl, int oldt){
        // The listener runs after the superclass has handled the change. With no listener set,
        // scrolling behaves as in a plain ScrollView.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null)
        {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    /**
     * Replaces any previous listener; null turns reporting off.
     */
    public void setOnScrollChangedListener(final ScrollChangeListener listener){
        scrollListener = listener;
    }

}
