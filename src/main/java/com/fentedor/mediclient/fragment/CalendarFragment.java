/*
 * Shows a month calendar of one doctor's schedule and fetches appointment slots for the month on
 * screen. onCreateView inflates the layout, binds the calendar, the navigation buttons and the
 * month label, then calls loadSchedule. The package-level listeners CalendarClickListener,
 * CalendarDateListener and ScheduleResponseHandler reach back into the fields calendarView,
 * monthText, appointmentDates and currentDate. Each month change reloads the schedule, and the
 * asynchronous response fills appointmentDates and redraws the calendar. onResume and onPause
 * report page start and end to the Umeng analytics agent.
 */
package com.fentedor.mediclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.mediclient.view.CalendarView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends BaseFragment {
    private View rootView;
    CalendarView calendarView;
    private ImageButton nextButton, prevButton;
    TextView monthText;//用于显示当前月
    /**
     * Holds the slots of the shown month; loadSchedule empties it at the start of each load, and
     * the response handler replaces it.
     */
    ArrayList appointmentDates = new ArrayList();
    /**
     * Starts as the system time at construction and is overwritten by CalendarDateListener when a
     * date is picked.
     */
    protected Date currentDate = new Date(Calendar.getInstance()
            .getTimeInMillis());  //get system date

    @Override
    public void onResult(String resultStr, boolean result, int requestId) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pagetime, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        bindViews();
        loadSchedule();
    }

    private void bindViews() {
        calendarView = (CalendarView)rootView.findViewById(R.id.calendarView_arragetable);
        calendarView.setOnItemClickListener(new CalendarDateListener(this));
        nextButton = (ImageButton)rootView.findViewById(R.id.calendarRiht);
        prevButton = (ImageButton)rootView.findViewById(R.id.calendarLeft);

        // navClickListener is a field initializer, so it is already built during construction and
        // is non-null here.
        nextButton.setOnClickListener(navClickListener);
        prevButton.setOnClickListener(navClickListener);

        monthText = (TextView)rootView.findViewById(R.id.calendarCenter);
        // Sets the label once at bind time; later updates come from CalendarClickListener after
        // each month move.
        monthText.setText(calendarView.getYearAndmonth());
    }

    //上个月下个月键的点击事件
    private View.OnClickListener navClickListener = new CalendarClickListener(this);

    final void loadSchedule() {
        // Emptied before each request; the response handler then passes this same list into the
        // parser.
        appointmentDates.clear();
        com.loopj.android.http.AsyncHttpClient httpSession = new com.loopj.android.http.AsyncHttpClient();
        StringBuilder sb = new StringBuilder("http://m.clinicservice.example");
        sb.append("/mobile/public/schedule_table/list");
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The month string comes from the calendar view, so calendarView must be bound first; the
        // doctor id is the "id" extra of the hosting activity's intent.
        params.put("month", calendarView.getYearAndmonthForJosn());
        params.put("doctorId", getActivity().getIntent().getStringExtra("id"));
        // A persistent cookie store tied to the activity sends the stored cookies with this
        // request.
        httpSession.setCookieStore(new com.loopj.android.http.PersistentCookieStore(getActivity()));
        // The response arrives asynchronously in ScheduleResponseHandler, which writes its results
        // back into this fragment.
        httpSession.post(sb.toString(), params, new ScheduleResponseHandler(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageTimeFragment"); 
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageTimeFragment"); 
    }

}
