package com.fentedor.mediclient.data;

import java.util.Date;

/**
 * One schedule day of a doctor. The period (0 all day, 1 morning, 2 afternoon) is read back as
 * the start minute, and CalendarView stores the day's cell index as the end minute; -1 means
 * unset for both.
 */
public class TimeRange {
	private Date date;
	/**
	 * Both minutes start at -1 (unset) until setPeriod or setEndMinute runs. date stays null until
	 * setDate.
	 */
	private int startMinute = -1;
	private int endMinute = -1;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setPeriod(int period) {
		this.startMinute = period;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}
}
