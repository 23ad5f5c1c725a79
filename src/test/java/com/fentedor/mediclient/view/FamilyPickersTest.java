/*
 * Builds each picker popup on a plain Activity and registers a callback that stores the submitted
 * text. Each test turns at most one wheel, clicks the submit view and compares the text. Every
 * popup opens from an initial value, so the tests show how that value positions the wheels.
 */
package com.fentedor.mediclient.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.data.ResultCallback;
import com.fentedor.mediclient.wheelview.WheelView;
import com.fentedor.mediorange.R;

/** The values the data screens' pickers hand back: opened from a value, turned, submitted. */
public class FamilyPickersTest extends AppTestBase {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * A one-element array lets the anonymous callback hand the submitted text back to the test.
	 */
	private final String[] result = new String[1];
	private final ResultCallback keep = new ResultCallback() {
		@Override
		public void onResult(String text, HashMap map) {
			result[0] = text;
		}
	};

	private String submit(PopupWindow popup) {
		popup.getContentView().findViewById(R.id.submit).performClick();
		return result[0];
	}

	private static WheelView wheel(PopupWindow popup, int id) {
		return (WheelView) popup.getContentView().findViewById(id);
	}

	@Test
	public void birthdayKeepsTheDaysOfThePickedYearAndMonth() {
		// 29 February 2000 is accepted, since 2000 is a leap year.
		BirthdayPickerPopup leap = new BirthdayPickerPopup(activity, "2000-2-29");
		leap.setListener(keep);
		assertEquals("2000-2-29", submit(leap));
		BirthdayPickerPopup birthday = new BirthdayPickerPopup(activity, "2001-01-31");
		birthday.setListener(keep);
		// Item 1 is February, so day 31 drops to 28 in 2001; month and day come back without
		// leading zeros.
		wheel(birthday, R.id.month).setCurrentItem(1);
		assertEquals("2001-2-28", submit(birthday));
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		BirthdayPickerPopup today = new BirthdayPickerPopup(activity, thisYear + "-6-15");
		today.setListener(keep);
		// Item 0 of the year wheel is 100 years before the current year.
		wheel(today, R.id.year).setCurrentItem(0);
		assertEquals((thisYear - 100) + "-6-15", submit(today));
	}

	@Test
	public void heightWeightAndWaistStartFromTheShownValue() {
		// An initial 300 submits 140 without any wheel being turned.
		HeightPickerPopup unknown = new HeightPickerPopup(activity, 300);
		unknown.setListener(keep);
		assertEquals("140", submit(unknown));
		WeightPicker weight = new WeightPicker(activity, 70);
		weight.setCallback(keep);
		// The weight picker's wheel uses the id gender; its item 0 submits 25.
		wheel(weight, R.id.gender).setCurrentItem(0);
		assertEquals("25", submit(weight));
		WaistPicker waist = new WaistPicker(activity, 2, 5);
		waist.setCallback(keep);
		// The first argument stays as the large unit, and item 9 of the small wheel gives 9, so 2
		// and 5 become 2尺9.
		wheel(waist, R.id.waist_small).setCurrentItem(9);
		assertEquals("2尺9", submit(waist));
	}
}
