// Small replacement for SlidingMenu's SlidingMenu: holds a menu behind the activity's content; showing the menu slides the content aside (a right swipe on the content shows it, a tap or left swipe on the content hides it).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	private static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private int touchModeAbove;
	private int behindOffset;
	private float fadeDegree;
	private boolean fadeEnabled;
	private float behindScrollScale;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private OnOpenListener openListener;
	private float downX;
	private float downY;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	// The menu is as wide as the screen less this offset; that much of the content stays in view.
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behind.setPadding(0, 0, offset, 0);
	}

	// The menu opens at once, with no slide to fade or scale during.
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	// Moves the activity's content into this view and puts this view in its place.
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here and the content view is always moved, as the SlidingMenu
		// library does only for SLIDING_CONTENT. Its SLIDING_WINDOW takes the whole window
		// instead.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// Inflated at once, so the menu's views can be found (and fragments put in them) right after.
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void showMenu() {
		if (menuShowing)
			return;
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		above.setTranslationX(getWidth() - behindOffset);
		if (openListener != null)
			openListener.onOpen();
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(INVISIBLE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	// A swipe that starts on an ignored view is left to that view and does not move the menu.
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view))
			ignoredViews.add(view);
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	private boolean isInIgnoredView(MotionEvent event) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY()))
				return true;
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (menuShowing)
			above.setTranslationX(getWidth() - behindOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			boolean onContent = event.getX() >= above.getTranslationX();
			if (menuShowing) {
				// While the menu shows, the content strip only closes it.
				tracking = onContent;
				return onContent;
			}
			// Any mode but 1 opens only on a swipe starting within behindOffset of the left edge.
			// The library's TOUCHMODE_NONE, which allows no swipe at all, is not honoured.
			tracking = slidingEnabled && !isInIgnoredView(event)
					&& (touchModeAbove == TOUCHMODE_FULLSCREEN || event.getX() < behindOffset);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			return tracking && !menuShowing && dx > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && tracking) {
			float dx = event.getX() - downX;
			if (menuShowing && dx < touchSlop)
				showContent();
			else if (!menuShowing && dx > touchSlop)
				showMenu();
			tracking = false;
		}
		return tracking || event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
