package com.fentedor.mediclient.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes a PhotoView zoomable: the image is fitted to the view, pinch or double tap zooms it (up
 * to 3 times), a drag moves the zoomed image, and a single tap goes to the tap listener. While the
 * image is zoomed the parent (the pager) does not take the drag.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener, View.OnLayoutChangeListener {
	/**
	 * Largest zoom relative to the fit; the smallest is the fit itself, 1.
	 */
	private static final float MAX_SCALE = 3f;

	private final PhotoView view;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/** Fits the image into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and move on top of the fit. */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * baseMatrix followed by suppMatrix; this is what the view draws with.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix values.
	 */
	private final float[] values = new float[9];
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(PhotoView view) {
		this.view = view;
		// Lets PhotoView call update when its image changes.
		view.attacher = this;
		// setImageMatrix only takes effect with the MATRIX scale type.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(view.getContext(), this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	/**
	 * Fits the current image into the view again and drops the zoom.
	 */
	void update() {
		Drawable drawable = view.getDrawable();
		// Nothing can be fitted before layout, or for a drawable without a size. onLayoutChange
		// calls this again once the size is known.
		if (drawable == null || view.getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		apply();
	}

	/**
	 * 1 is the fit, 2 is twice the fit. Only the X scale is read, because every zoom here scales
	 * both axes alike.
	 */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Keeps the image over the view: centred where it is smaller than the view, edge to edge
	 * where it is larger.
	 */
	private void apply() {
		Drawable drawable = view.getDrawable();
		if (drawable == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		int width = view.getWidth();
		int height = view.getHeight();
		if (rect.width() <= width) {
			// Example: a view 1080 wide with an image 540 wide at left 100 gives dx = (1080 - 540)
			// / 2 - 100 = 170, so the image lands at 270.
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		// The correction goes into suppMatrix, so later drags and zooms start from the kept
		// position.
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		view.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event. The scale detector goes first so onScroll can tell that
		// a pinch is running.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (v.getParent() != null) {
			// 1.01 rather than 1 allows for float error after zooming back to the fit. Only at the
			// fit may the pager take the drag.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		}
		// Always true, so the rest of the gesture keeps coming here.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// Clamps the step so the total zoom stays within 1 to 3. At scale 2.5, a factor of 1.5
		// becomes 3 / 2.5 = 1.2.
		factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
		suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		apply();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// At the fit, a drag is left to the pager. During a pinch, the scale detector moves the
		// image.
		if (getScale() > 1.01f && !scaleDetector.isInProgress()) {
			suppMatrix.postTranslate(-distanceX, -distanceY);
			apply();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// When zoomed in, this goes back to the fit; at the fit, it zooms to twice the fit around
		// the tap.
		if (getScale() > 1.01f) {
			suppMatrix.reset();
		} else {
			suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
		}
		apply();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (viewTapListener != null) {
			viewTapListener.onViewTap(view, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a size change refits. A move alone keeps the zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
