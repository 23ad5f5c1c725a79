/*
 * Handles the async load for one preview page. When a bitmap arrives, it sets the bitmap on the
 * PhotoView and only then adds the view to the pager container at full width and height. A null
 * bitmap leaves the page unattached, and progress updates are ignored.
 */
package com.fentedor.mediclient.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedor.mediclient.image.ImageLoadListener;
import com.fentedor.mediclient.view.photoview.PhotoView;

class PhotoLoadCallback implements ImageLoadListener{
    private final PhotoView photoView;
    private final ViewGroup container;
    final ImagePagerAdapter adapter;
    
    PhotoLoadCallback(ImagePagerAdapter adapter,PhotoView photoView,ViewGroup container) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.container = container;
    }

    @Override
    public void onProgress(ImageView arg0, int arg1, int arg2) {
    }

    @Override
    public void onComplete(ImageView arg0, Bitmap completebitmap) {
        // Without a bitmap the view is never added, so that page stays blank.
        if(completebitmap != null)
        {
            photoView.setImageBitmap(completebitmap);
            // 把PhotoView加入到容器ViewPager中
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
