package com.fentedor.mediclient.view;

import java.util.Date;

/**
 * Called by CalendarView with the date the user tapped.
 */
public interface DateClickListener {

	void onDateSelected(Date date);

}
