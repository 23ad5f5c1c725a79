package com.fentedor.mediclient.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView of the photo browser; a PhotoViewAttacher makes it zoomable and fits each new image.
 */
public class PhotoView extends ImageView {
	/**
	 * Set by the PhotoViewAttacher constructor; null until then.
	 */
	PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// An image set before an attacher exists is fitted by the attacher's own update when it is
		// made.
		if (attacher != null) {
			attacher.update();
		}
	}
}
