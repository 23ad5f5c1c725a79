package com.fentedor.mediclient.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base adapter of WheelView: each item is a TextView holding getItemText(index) followed by the
 * label. Built with a min and max value it shows the numbers from min to max.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	private int minValue;
	private int maxValue;
	private String label;
	private int textColor = 0xFF585858;
	private int textSize = 20;

	protected AbstractWheelTextAdapter(Context context) {
		// 0 to -1 gives zero items; subclasses supply their own count and texts.
		this(context, 0, -1);
	}

	protected AbstractWheelTextAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Both ends are included: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// Out of range gives null, which getItem shows as empty text.
			return null;
		}
		return String.valueOf(minValue + index);
	}

	/**
	 * Returns the view of the item, reusing convertView when given.
	 */
	TextView getItem(int index, TextView convertView) {
		TextView view = convertView;
		if (view == null) {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		CharSequence text = getItemText(index);
		if (text == null) {
			text = "";
		}
		// The label follows with no space: 5 with label kg shows 5kg.
		view.setText(label != null ? text + label : text);
		// Styling is applied on every call, so a reused view takes the current colour and size.
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// textSize is in sp.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
