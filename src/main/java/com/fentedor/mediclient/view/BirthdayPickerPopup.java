/*
 * Popup with year, month and day wheels that tracks the chosen date as a "year-month-day" string
 * and passes it to a ResultCallback on submit. The constructor turns an optional existing birthday
 * into wheel indices, builds the month and year adapters, then calls updateDays twice around
 * setting the day index. BirthdayWheelListener calls updateDays on each wheel change; it rebuilds
 * the day adapter for the selected month's length, clamps the day and rewrites birthday. The
 * package-visible root and wheel fields let the helper listener classes reach into this popup.
 */
package com.fentedor.mediclient.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

import java.util.Calendar;

public class BirthdayPickerPopup extends PopupWindow implements OnClickListener {
	private Activity activity;
	private Button submitButton;
	private Button cancelButton;
	private ViewFlipper flipper;
	private String[] dateUnits;
	/**
	 * Default wheel positions, replaced by parsed values when a birthday containing a dash is
	 * given.
	 */
	private int yearIndex = 80;
	private int monthIndex = 5;
	private int dayIndex = 14;
	private DateWheelAdapter yearAdapter;
	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;
	private String birthday;
	public ResultCallback listener;
	View rootView;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	@SuppressLint("InflateParams")
	public BirthdayPickerPopup(Activity activity, String birthday) {

		super(activity);
		this.activity = activity;
		this.birthday = birthday;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_select_birthday, null);
		flipper = new ViewFlipper(activity);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		submitButton = (Button) rootView.findViewById(R.id.submit);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		OnWheelChangedListener listener = new BirthdayWheelListener(this);
		// Expects numeric "year-month-day"; fewer than three parts or non-digit parts make the
		// parsing below throw.
		if (this.birthday != null && this.birthday.contains("-")) {
			String[] ds = this.birthday.split("-");
			// The year index counts from 100 years ago: a birth year 30 years before now gives 100
			// - 30 = 70.
			yearIndex = 100 - (year - Integer.parseInt(ds[0]));
			// Months and days are one-based in the string and zero-based on the wheels.
			monthIndex = Integer.parseInt(ds[1]) - 1;
			dayIndex = Integer.parseInt(ds[2]) - 1;
		}
		dateUnits = this.activity.getResources().getStringArray(R.array.date);
		// Month wheel holds the values 1 to 12, so index 4 shows 5.
		monthAdapter = new DateWheelAdapter(this, activity, 1, 12, 5);
		monthAdapter.setLabel(dateUnits[1]);
		monthAdapter.setTextColor(Color.WHITE);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.addChangingListener(listener);
		// Year wheel spans 100 years back to 100 years ahead, so index 100 is the current year.
		yearAdapter = new DateWheelAdapter(this, activity, year - 100, year + 100, 80);
		yearAdapter.setLabel(dateUnits[0]);
		yearAdapter.setTextColor(Color.WHITE);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(listener);
		// The first call gives the day wheel an adapter before its index is set; the second clamps
		// dayIndex to the month's length and builds birthday from all three wheels.
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(dayIndex);
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(listener);
		flipper.addView(rootView);
		flipper.setFlipInterval(6000000);
		setContentView(flipper);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popupAnimation);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		rootView.setOnTouchListener(new BirthdayTouchListener(this));
		update();

	}

	/**
	 * Runs during setup and on every wheel change, so birthday always reflects the last
	 * recomputation.
	 */
	@SuppressWarnings("boxing")
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// Today's day is read before the calendar is moved; it only serves as the default index
		// handed to the day adapter.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Setting the day to 1 first stops the calendar from rolling into the next month when
		// today's day is past the target month's end, such as the 31st against a 30-day month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year wheel starts 100 years before the current year, so index 100 is this year; the
		// month's length depends on it.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// For example, month index 1 in a leap year gives 29.
		int maxnum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateWheelAdapter(this, this.activity, 1, maxnum, today - 1);
		dayAdapter.setLabel(dateUnits[2]);
		day.setViewAdapter(dayAdapter);
		dayAdapter.setTextColor(Color.WHITE);
		// Clamps the old day: index 30 (day 31) in a 30-day month gives curDay 30, so index 29.
		int curDay = Math.min(maxnum, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		int year1 = calendar.get(Calendar.YEAR);
		// Parts are not zero-padded, e.g. month index 4 and day index 8 end the string in "-5-9".
		birthday = year1 + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
	}

	@SuppressWarnings("boxing")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (listener != null) {
				// Sends the last string built by updateDays, with no map.
				listener.onResult(birthday, null);
			}
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("javadoc")
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping starts only once the popup is shown; the flipper holds just rootView, and the
		// interval is 6000000 ms.
		flipper.startFlipping();
	}
}
