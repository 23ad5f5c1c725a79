/*
 * ImageView that changes bitmaps with a 200 ms fade-out followed by a 200 ms fade-in;
 * FadeAnimationListener swaps the image between the two animations.
 */
package com.fentedor.mediclient.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class FadeImageView extends ImageView {
	Context context;
	
	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;

	/**
	 * Both animations are built lazily once and then reused. setFillAfter keeps the end alpha, so
	 * the view stays invisible after the fade-out until the fade-in starts.
	 */
	final AlphaAnimation getAlphaIn() {
		if (fadeInAnim != null) {
			return fadeInAnim;
		}
		fadeInAnim = new AlphaAnimation(0f, 1f);
		fadeInAnim.setFillAfter(true);
		fadeInAnim.setDuration(200);
		return fadeInAnim;
	}

	private AlphaAnimation getAlphaOut() {
		if (fadeOutAnim != null) {
			return fadeOutAnim;
		}
		fadeOutAnim = new AlphaAnimation(1f, 0f);
		fadeOutAnim.setFillAfter(true);
		fadeOutAnim.setDuration(200);
		return fadeOutAnim;
	}

	/**
	 * 此方法必须在主线程中调用
	 * 
	 * @param bitmap
	 */
	public void setImageBitmapAnim(Bitmap bitmap) {
		// Each call replaces the listener on the shared fade-out animation before restarting it.
		getAlphaOut().setAnimationListener(new FadeAnimationListener(this, bitmap));
		startAnimation(getAlphaOut());
	}

	protected FadeImageView() {
		super(null);
	}
}
