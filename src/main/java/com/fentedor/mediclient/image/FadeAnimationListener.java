/*
 * Fade-out listener created on each setImageBitmapAnim call. When the fade-out ends, it swaps in
 * the pending bitmap and starts the view's fade-in, so the old image fades out before the new one
 * fades in.
 */
package com.fentedor.mediclient.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
	final FadeImageView owner;
	private final Bitmap nextBitmap;
	
	FadeAnimationListener(FadeImageView view, Bitmap bitmap) {
		owner = view;
		nextBitmap = bitmap;
	}
	
	public void onAnimationRepeat(Animation animation) {
	
	}
	
	public void onAnimationEnd(Animation animation) {
		// This uses the view's own resources.
		owner.setImageDrawable(new BitmapDrawable(owner.getResources(), nextBitmap));
		owner.startAnimation(owner.getAlphaIn());
	}
	
	public void onAnimationStart(Animation animation) {
	
	}
}
