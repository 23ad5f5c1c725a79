package com.fentedor.mediclient.view;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Hit area of a body part, made of one or more rectangles in view coordinates.
 */
public class PartRegion {
	private List<RectF> rects = new ArrayList<RectF>();

	void addRect(RectF rect) {
		rects.add(rect);
	}

	/**
	 * Returns true if any rectangle holds the point, so an empty region contains nothing.
	 */
	public boolean contains(float x, float y) {
		for (RectF rect : rects) {
			if (rect.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
}
