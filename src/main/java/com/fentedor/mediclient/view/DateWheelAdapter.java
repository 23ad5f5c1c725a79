/*
 * Numeric wheel adapter for the birthday popup covering minValue to maxValue, with text size 24
 * and a sans-serif face. getItemText records the last index requested in selectedIndex, while
 * defaultIndex keeps the constructor's last argument.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.fentedor.mediclient.wheelview.AbstractWheelTextAdapter;

class DateWheelAdapter extends AbstractWheelTextAdapter {
	public DateWheelAdapter(BirthdayPickerPopup owner, Context context, int minValue, int maxValue, int digit) {
		super(context, minValue, maxValue);
		this.owner = owner;
		this.defaultIndex = digit;
		setTextSize(24);
	}

	final BirthdayPickerPopup owner;
	int selectedIndex;
	int defaultIndex;

	@Override
	public CharSequence getItemText(int index) {
		this.selectedIndex = index;
		return super.getItemText(index);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
