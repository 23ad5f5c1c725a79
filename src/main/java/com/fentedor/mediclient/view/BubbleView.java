package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedor.mediclient.data.DiseaseData;

/**
 * Round label placed over BodyView's image in its FrameLayout: a body-part label or a disease
 * bubble carrying its DiseaseData. The anchor is the bubble's offset from the touch point.
 */
public class BubbleView extends TextView {
	final BodyView owner;
	private String name;
	private String code;
	private DiseaseData data;
	/**
	 * The anchor starts at (0, 0), so a bubble with no anchor set returns to the touch point
	 * itself.
	 */
	private Point anchor = new Point();
	private int width;
	private int height;

	public BubbleView(BodyView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public DiseaseData getData() {
		return data;
	}

	public void setData(DiseaseData data) {
		this.data = data;
	}

	public Point getAnchor() {
		return anchor;
	}

	public void setAnchor(Point anchor) {
		this.anchor = anchor;
	}

	/**
	 * The old margins are carried over so that resizing does not jump the view to the top-left
	 * corner.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		ViewGroup.LayoutParams old = getLayoutParams();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		if (old instanceof FrameLayout.LayoutParams) {
			lp.leftMargin = ((FrameLayout.LayoutParams) old).leftMargin;
			lp.topMargin = ((FrameLayout.LayoutParams) old).topMargin;
		}
		setLayoutParams(lp);
	}

	/**
	 * Centres the view on (x, y), given in BodyView's coordinates; animate slides it there from
	 * where it was.
	 */
	public void showAt(int x, int y, boolean animate) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		// For example, with owner left 20, x 100 and width 60, the margin is 20 + 100 - 30 = 90.
		lp.leftMargin = owner.getLeft() + x - width / 2;
		lp.topMargin = owner.getTop() + y - height / 2;
		ViewGroup.LayoutParams old = getLayoutParams();
		// The first placement has no FrameLayout params yet, so it is never animated.
		if (animate && old instanceof FrameLayout.LayoutParams) {
			// The new params already hold the target, so the animation starts at old minus new and
			// ends at 0. For example, old 40 and new 90 start at -50 and slide right.
			TranslateAnimation move = new TranslateAnimation(((FrameLayout.LayoutParams) old).leftMargin - lp.leftMargin, 0,
					((FrameLayout.LayoutParams) old).topMargin - lp.topMargin, 0);
			move.setDuration(300);
			startAnimation(move);
		}
		setLayoutParams(lp);
	}
}
