/*
 * Round image view. MaskedImage draws the image and then this mask with DST_IN, so only the part
 * inside the oval stays visible.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 自定义圆形头像控件
 */
public class CircleImage extends MaskedImage
{
    public CircleImage(Context context){
        super(context);
    }


    public CircleImage(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }


    /**
     * 创建view默认的圆形shape mask
     */
    @Override
    public Bitmap createMask(){
        // The mask matches the view's current size, so width and height must be non-zero. The oval
        // fills the whole bounds and becomes an ellipse when the view is not square. Only the
        // alpha of the black fill affects the masking.
        final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.BLACK);
        final float cx = getWidth();
        final float cy = getHeight();
        final RectF oval = new RectF(0, 0, cx, cy);
        canvas.drawOval(oval, paint);
        return mask;
    }
}
