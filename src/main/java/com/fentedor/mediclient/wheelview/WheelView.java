package com.fentedor.mediclient.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows five items of its adapter around the current one, scrolls with a
 * drag or a fling, settles on the nearest item and reports every change of the current item to
 * the changing listeners.
 */
public class WheelView extends View {
	/**
	 * The current item plus two above and two below. This also sets the measured height.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * How far the items are moved down from their rest position, in pixels; always less than one
	 * item height away from the current item.
	 */
	private int scrollingOffset = 0;
	/**
	 * Pixels per item: text height plus 16 dp. It is 0 until the first measure.
	 */
	private int itemHeight = 0;
	/**
	 * One TextView is reused to measure and draw every item.
	 */
	private TextView itemView;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Scroller scroller;
	private Runnable scrollTask = new WheelScrollTask(this);
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private float lastTouchY;
	private int lastScrollY;
	private boolean touching = false;
	/**
	 * True while the scroll is a settle. A settle may run up to an end item; a fling is stopped
	 * there.
	 */
	private boolean justifying = false;
	/** Set when the last scroll step hit the first or last item. */
	private boolean atEnd = false;
	private Paint linePaint;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A running fling must not go on through the new adapter's items.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter's items is ignored. The listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The wheel moves to the item at once, animated or not.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// With no adapter, or an out-of-range index, nothing changes.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		// Same index: the listeners are not called.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onWheelChanged(this, old, index);
		}
	}

	private int computeItemHeight() {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			// With no items, the last height is kept, or 40 dp on first use.
			return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
		}
		itemView = viewAdapter.getItem(0, itemView);
		itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Text height plus 8 dp above and below: 50 px text at density 2 gives 50 + 32 = 82 px.
		itemHeight = itemView.getMeasuredHeight() + (int) (16 * getResources().getDisplayMetrics().density);
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = computeItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		// The width comes from item 0 as measured in computeItemHeight.
		int width = itemView != null ? itemView.getMeasuredWidth() : 0;
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int h = computeItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the centre slot. Example: h 80, inner height 400 puts it at padding top + 160.
		int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
		// Three items on each side, one more than shown, so an item sliding in during a scroll is
		// drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		int count = viewAdapter.getItemsCount();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			// A positive scrollingOffset moves every item down.
			int top = centerTop + (i - currentItem) * h + scrollingOffset;
			itemView = viewAdapter.getItem(i, itemView);
			itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			itemView.layout(0, 0, width, h);
			// Items away from the centre are drawn faded.
			int distance = Math.abs(top - centerTop);
			// 255 at the centre, falling by 160 per item height, never below 60: one item away
			// gives 95.
			int alpha = Math.max(60, 255 - distance * 160 / Math.max(h, 1));
			// A layer per item applies the alpha to the whole text.
			int saveCount = canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + h, alpha);
			canvas.translate(getPaddingLeft(), top);
			itemView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
		// These lines mark the centre slot.
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	/**
	 * Moves the items by delta pixels; whole items passed change the current item.
	 */
	private void doScroll(int delta) {
		if (viewAdapter == null) {
			return;
		}
		int itemsCount = viewAdapter.getItemsCount();
		if (itemsCount == 0) {
			scrollingOffset = 0;
			return;
		}
		int h = itemHeight > 0 ? itemHeight : computeItemHeight();
		scrollingOffset += delta;
		// Whole items passed. Division truncates toward zero: offset 170 with h 80 gives 2, so
		// current 5 becomes 3 with 10 left over.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		atEnd = false;
		// Clamped at the first and last item. atEnd then stops a fling.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
			atEnd = true;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
			atEnd = true;
		}
		// Leaves a remainder smaller than one item height.
		scrollingOffset -= count * h;
		// Past the first or last item the wheel gives at most half an item.
		if (pos == 0 && scrollingOffset > h / 2) {
			scrollingOffset = h / 2;
			atEnd = true;
		}
		if (pos == itemsCount - 1 && scrollingOffset < -h / 2) {
			scrollingOffset = -h / 2;
			atEnd = true;
		}
		changeCurrentItem(pos);
		invalidate();
	}

	/**
	 * Scrolls to the nearest item so that it rests in the centre.
	 */
	private void justify() {
		if (viewAdapter == null || scrollingOffset == 0) {
			return;
		}
		int h = itemHeight > 0 ? itemHeight : computeItemHeight();
		int offset = scrollingOffset;
		// Past half an item, the wheel settles on the neighbour instead, unless this is an end
		// item. Example: h 80, offset 50 becomes -30, so scrolling 30 down brings the item above
		// to the centre.
		if (offset > h / 2 && currentItem > 0) {
			offset -= h;
		} else if (offset < -h / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
			offset += h;
		}
		// The scroller starts at 0; scrollStep turns its positions into deltas from lastScrollY.
		lastScrollY = 0;
		justifying = true;
		// Over 300 ms, moves by -offset so that scrollingOffset ends at zero.
		scroller.startScroll(0, 0, 0, -offset, 300);
		postOnAnimation(scrollTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// A touch stops any fling or settle where it is.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				// Adds only the truncated delta, so fractions of a pixel carry over to the next
				// move.
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// There is no fling from an end item; the wheel settles instead.
			if (Math.abs(velocity) > minFlingVelocity && !atEnd) {
				lastScrollY = 0;
				justifying = false;
				// Unbounded range; doScroll stops at the ends.
				scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				postOnAnimation(scrollTask);
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * One frame of a fling or a settle; runs again on the next frame until the scroller stops,
	 * then settles the wheel on the nearest item.
	 */
	void scrollStep() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling stops at an end item, but a settle runs to its end.
			if (atEnd && !justifying) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				postOnAnimation(scrollTask);
				return;
			}
		}
		justifying = false;
		// After a fling the wheel settles on the nearest item. While a finger is down, it is left
		// alone.
		if (!touching && scrollingOffset != 0) {
			justify();
		}
	}
}
