/*
 * Displays a bitmap scaled to fit the view, keeps a square crop frame over it and maps that frame
 * back to bitmap pixels. onSizeChanged sets both imageRect and frame, so drawing, dragging and
 * getCroppedBitmap all rely on layout having run first. Touches move only the frame, and
 * getCroppedBitmap measures the frame against imageRect to find the source pixels.
 */
package com.fentedor.mediclient.imagefactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a square crop frame over it; a drag moves the frame
 * within the picture.
 */
class CropView extends View {
	private Bitmap bitmap;
	/** Where the picture is drawn, in view coordinates. */
	private RectF imageRect = new RectF();
	/**
	 * Crop frame in view coordinates; it is square from onSizeChanged and the drag clamp keeps it
	 * inside imageRect.
	 */
	private RectF frame = new RectF();
	private Paint shadePaint = new Paint();
	private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pointer position of the previous event, so each move applies only the step since then.
	 */
	private float lastX;
	private float lastY;

	CropView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(0xFF000000);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// One scale for both axes keeps the aspect ratio. For example, a 1000x500 bitmap in a
		// 500x800 view gives scale min(0.5, 1.6) = 0.5, an image of 500x250 at top 275, and a
		// frame of side 200 at (150,300)-(350,500).
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		imageRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
		float side = Math.min(width, height) * 0.8f;
		frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2, imageRect.centerX() + side / 2,
				imageRect.centerY() + side / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, null, imageRect, null);
		// Four shade strips around the frame; the side strips span only the frame's height, so no
		// area is darkened twice.
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			lastX = event.getX();
			lastY = event.getY();
			// Limits dx to between imageRect.left - frame.left and imageRect.right - frame.right,
			// so no frame edge passes the image edge; when the frame already touches an edge, that
			// bound is 0.
			dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
			dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
			frame.offset(dx, dy);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The part of the picture inside the frame, at the picture's own resolution.
	 */
	Bitmap getCroppedBitmap() {
		// One factor serves both axes because imageRect has the bitmap's aspect ratio; in the
		// example above the scale is 2 and the frame maps to source (300,50)-(700,450).
		float scale = bitmap.getWidth() / imageRect.width();
		Rect source = new Rect((int) ((frame.left - imageRect.left) * scale), (int) ((frame.top - imageRect.top) * scale),
				(int) ((frame.right - imageRect.left) * scale), (int) ((frame.bottom - imageRect.top) * scale));
		// Float-to-int rounding can push the rectangle past the bitmap, so it is trimmed before
		// createBitmap.
		source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height());
	}
}
