/*
 * Records the date the user picks in the calendar view into the owning CalendarFragment's
 * currentDate field.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.DateClickListener;

import java.util.Date;

class CalendarDateListener implements DateClickListener {
    final CalendarFragment owner;

    CalendarDateListener(CalendarFragment _owner) {
        this.owner = _owner;
    }

    @Override
    public void onDateSelected(Date date) {
        owner.currentDate = date;
    }

}
