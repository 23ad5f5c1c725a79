/*
 * ScrollView that never scrolls by itself to bring a focused child or a requested rectangle on
 * screen, because it reports that scroll delta as 0.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MediScrollView extends ScrollView
{
    public MediScrollView(Context context){
        super(context);
    }


    public MediScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public MediScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }


    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(final Rect rect){
        return 0;
    }
}
