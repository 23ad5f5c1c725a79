/*
 * TextView whose setText turns null text into an empty string before passing it on.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView
{
    public HandyTextView(Context context){
        super(context);
    }


    public HandyTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public HandyTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setText(CharSequence text, BufferType type){
        // A null text becomes "", and the buffer type is passed on unchanged.
        super.setText(text == null ? "" : text, type);
    }
}
