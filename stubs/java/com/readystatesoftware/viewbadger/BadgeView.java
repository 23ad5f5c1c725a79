// Small replacement for ViewBadger's BadgeView: a TextView shown over a corner of a target view (the target is wrapped in a FrameLayout in its parent); hidden until show().
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	// Positions 1-5: top left, top right, bottom left, bottom right, centre.
	private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(GONE);
		// Unlike ViewBadger, whose show() gives a red rounded background by default, this stub
		// draws none.
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null)
			return;
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[1]));
		parent.addView(container, index, targetParams);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		if (params != null && position >= 1 && position <= GRAVITIES.length) {
			params.gravity = GRAVITIES[position - 1];
			setLayoutParams(params);
		}
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
