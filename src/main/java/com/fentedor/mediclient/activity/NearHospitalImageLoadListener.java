/*
 * Image-load callback for the details screen. When loading completes it keeps the bitmap on the
 * activity and shows it in the header image.
 */
package com.fentedor.mediclient.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentedor.mediclient.image.ImageLoadListener;

class NearHospitalImageLoadListener implements ImageLoadListener {

	final NearHospitalDetailsActivity activity;

	NearHospitalImageLoadListener(NearHospitalDetailsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Progress updates are ignored; only the finished bitmap is used.
	 */
	@Override
	public void onProgress(ImageView imageView, int current, int count)
	{
	}

	@Override
	public void onComplete(ImageView imageView, Bitmap bitmap)
	{
		activity.bitmap = bitmap;
		activity.headImage.setImageBitmap(activity.bitmap);
	}

}
