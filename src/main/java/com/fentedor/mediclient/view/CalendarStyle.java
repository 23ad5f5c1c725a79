/*
 * Holds the drawing state that CalendarView reads. The constructor creates the paints once, and
 * computeLayout must run after density, viewWidth and viewHeight are set, because it derives every
 * size, the rounded background path, the header rectangle and both text sizes from them.
 * backgroundColor is copied into its paint only in the constructor, so changing it later does not
 * recolour the background.
 */
package com.fentedor.mediclient.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Colours, paints and sizes of CalendarView. computeLayout fits the week header and the 7 by 6
 * day grid into viewWidth and viewHeight, which CalendarView.onMeasure sets.
 */
public class CalendarStyle {
	final CalendarView view;

	/**
	 * Pixels per dp. It stays 1 until set, and computeLayout uses it for the border width, the
	 * corner radius and the marker stroke.
	 */
	public float density = 1f;
	public int viewWidth;
	public int viewHeight;
	public float borderWidth;
	/** No month header is drawn in the view; the month title is a TextView of the screen. */
	public float topHeaderHeight = 0f;
	public float weekHeaderHeight;
	public float cellWidth;
	public float cellHeight;

	public int backgroundColor = Color.WHITE;
	public int weekHeaderColor = 0xFF5EC49B;
	public int dateTextColor = 0xFF585858;
	public int otherMonthTextColor = 0xFFCCCCCC;
	public int markerColor = 0xFF5EC49B;
	public int todayColor = 0xFFFF9A3C;

	public String[] weekNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };
	public String[] monthNames = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

	public Paint backgroundPaint;
	public Path backgroundPath = new Path();
	public Paint weekHeaderPaint;
	public RectF weekHeaderRect = new RectF();
	public Paint weekTextPaint;
	public Paint dateTextPaint;
	public Paint markerPaint;

	public CalendarStyle(CalendarView view) {
		this.view = view;
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(backgroundColor);
		weekHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		weekHeaderPaint.setStyle(Paint.Style.FILL);
		weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		weekTextPaint.setColor(Color.WHITE);
		dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void computeLayout() {
		borderWidth = density;
		// The week header takes an eighth of the height, so a viewHeight of 480 gives 60.
		weekHeaderHeight = viewHeight / 8f;
		// Seven columns share the width left after one border on each side, so viewWidth 702 at
		// density 1 gives cells 100 wide.
		cellWidth = (viewWidth - 2 * borderWidth) / 7f;
		// Six rows fit any month; with 480 high, no top header, a 60 header and 2 of border, 418
		// remains, so each cell is about 69.7 high.
		cellHeight = (viewHeight - topHeaderHeight - weekHeaderHeight - 2 * borderWidth) / 6f;

		backgroundPath.reset();
		// The corner radius is 5 dp.
		backgroundPath.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), 5 * density, 5 * density, Path.Direction.CW);
		weekHeaderRect.set(borderWidth, 0, 7 * cellWidth, weekHeaderHeight);

		// Text sizes follow the layout so they scale with the view: 45% of the header height and
		// 40% of the cell height.
		weekTextPaint.setTextSize(weekHeaderHeight * 0.45f);
		dateTextPaint.setTextSize(cellHeight * 0.4f);
		markerPaint.setStrokeWidth(density);
	}
}
