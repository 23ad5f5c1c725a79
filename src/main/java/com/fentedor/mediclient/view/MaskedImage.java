/*
 * Abstract ImageView that clips its drawable to a shape. onDraw draws the drawable into an
 * offscreen layer, then draws the subclass's createMask bitmap over it with DST_IN, which keeps
 * the image only where the mask is opaque. The mask is built on the first draw and reused until it
 * is recycled.
 */
package com.fentedor.mediclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	
	private Bitmap maskBitmap;	
	private Paint maskPaint;
	/**
	 * DST_IN keeps the destination pixels scaled by the mask's alpha and ignores the mask's
	 * colour.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	
	public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public abstract Bitmap createMask();
    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(final Canvas canvas) {
    	Drawable drawable = getDrawable();
        if(drawable != null){
        	try {
	        	if(maskPaint == null){
	        		maskPaint = new Paint();
	        		maskPaint.setFilterBitmap(false);
	        		maskPaint.setXfermode(maskXfermode);
	        	}
	            // draw the actual content
	        	final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
	        	// The drawable is stretched to the whole view bounds. super.onDraw is not called,
	        	// so the scale type and image matrix have no effect.
	        	drawable.setBounds(0, 0, getWidth(), getHeight());
	            drawable.draw(canvas);
	            // when calculating the paint we're gonna need the mask
	            if(maskBitmap == null || maskBitmap.isRecycled())
	            	maskBitmap = createMask();
	            // draw the mask (only the shared pixels with the actual content will remain)
	            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
	            // Restoring the layer composites the masked result onto the view's canvas. Without
	            // the layer, DST_IN would also cut away whatever was already drawn beneath.
	            canvas.restoreToCount(saveCount);
        	} 
        	catch (Exception ex){
        		// Any exception while drawing, such as one from a recycled bitmap, skips the image
        		// for this frame and only prints a line.
        		System.out.println("localStringBuilder==Attempting to draw with recycled bitmap. View ID = ");
        	}
        }
    }
}
