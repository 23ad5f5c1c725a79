/*
 * Handles taps on the calendar's two month-navigation buttons. Each tap moves the owning
 * CalendarFragment's calendar view one month, refreshes the month label from the view, and reloads
 * the schedule for the month now shown.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

import com.fentedor.mediorange.R;

class CalendarClickListener implements View.OnClickListener {
    final CalendarFragment owner;

    CalendarClickListener(CalendarFragment _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarRiht: // 下一个月
                owner.calendarView.nextMonth();
                // Read after the move, so that the label and the month sent by loadSchedule both
                // reflect the new month.
                owner.monthText.setText(owner.calendarView.getYearAndmonth());
                owner.loadSchedule();
                break;
            case R.id.calendarLeft: // 上一个月
                owner.calendarView.previousMonth();
                owner.monthText.setText(owner.calendarView.getYearAndmonth());
                owner.loadSchedule();
                break;
            	
        }
    }
}
