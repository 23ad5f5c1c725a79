/*
 * Closes the preview screen on any tap on the photo. It casts the adapter's context to Activity,
 * finishes it, and plays zoom_exit as the exit animation with no enter animation.
 */
package com.fentedor.mediclient.adapter;

import android.app.Activity;
import android.view.View;

import com.fentedor.mediclient.view.photoview.OnViewTapListener;
import com.fentedor.mediorange.R;

class PhotoTapListener implements OnViewTapListener {
    final ImagePagerAdapter adapter;
    
    PhotoTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((Activity)adapter.context).finish();
        ((Activity)adapter.context).overridePendingTransition(0, R.anim.zoom_exit);
    }

}
