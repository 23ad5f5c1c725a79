/*
 * Receives the response to the schedule request posted by CalendarFragment.loadSchedule. On
 * success it asks ResponseParser whether the response is good. A good response is parsed into the
 * fragment's appointment list and drawn on the calendar; otherwise the server messages are shown
 * to the user. A failure is only passed to ClientUtils with a tag and the content.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ScheduleResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final CalendarFragment owner;

    ScheduleResponseHandler(CalendarFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        ClientUtils.noopStringPair("PageTimeFragment", "content="+ content);
        if (ResponseParser.isSuccess(content)) {
            // The parser receives the fragment's list, which loadSchedule emptied, and its return
            // value replaces the field.
            owner.appointmentDates = ResponseParser.parseAppointmentSlots(content,
                    owner.appointmentDates);
            owner.calendarView.setAppointmentDates(owner.appointmentDates);
            // invalidate requests a redraw so the new dates appear at once.
            owner.calendarView.invalidate();
        } else {
            ClientUtils.showResponseMessages(owner.getActivity(), content);
        }
    }

    @Override
    public void onFailure(Throwable arg0, String content) {
        super.onFailure(arg0, content);
        ClientUtils.noopStringPairInt("PageTimeFragment", "content="+ content, Log.INFO);
    }
}
