/*
 * Draws a month calendar as a 6-row by 7-column grid under a week-day header, and lets the user
 * pick a day by touch. Each onDraw rebuilds the grid from currentDate with computeMonthLayout,
 * which fills dayNumbers and sets firstWeekOffset and lastDayIndex. markAppointments then writes
 * each appointment's grid index into it, and the markers, the today ring and the day numbers are
 * drawn from these values. previousMonth and nextMonth move currentDate and redraw. A touch down
 * turns its position into clickedDate, and the touch up makes it the selection and passes it to
 * the click listener.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fentedor.mediclient.data.TimeRange;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener
{

    public CalendarView(final Context context){
        super(context);
        init();
    }


    public CalendarView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        init();
    }


    // 根据触摸坐标计算点击的日期
    private void selectDayAt(final float x, final float y)
    {
        // Touches on the month or week-day headers select nothing but still trigger a redraw.
        if (y > style.topHeaderHeight + style.weekHeaderHeight)
        {
            // Column and row are 1-based. With cellWidth 100, x = 250 gives column 3; a y in the
            // second grid row gives row 2, so downIndex = (2 - 1) * 7 + 3 - 1 = 9. The border
            // width is not subtracted here.
            int startDayColumn = (int) (Math.floor(x / style.cellWidth) + 1);
            int startDayRow = (int) (Math.floor((y - (style.topHeaderHeight + style.weekHeaderHeight)) / ((float) (style.cellHeight))) + 1);
            downIndex = (startDayRow - 1) * 7 + startDayColumn - 1;
            Log.d("anCalendar", "downIndex:" + downIndex);
            // dayNumbers holds only day numbers, so the month comes from currentDate, shifted by
            // one for leading or trailing cells of the neighbouring months. This relies on
            // dayNumbers, firstWeekOffset and lastDayIndex from the last onDraw.
            calendar.setTime(currentDate);
            if (isBeforeMonth(downIndex))
                calendar.add(Calendar.MONTH, -1);
            else if (isAfterMonth(downIndex))
                calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[downIndex]);

            // Kept until the touch up in onTouch turns it into the selection.
            clickedDate = calendar.getTime();
        }
        invalidate();
    }


    /**
     * Draws an appointment marker centred in the cell of a grid index. markerType 0 fills a
     * circle. Types 1 and 2 draw the morning and afternoon bitmaps, scaled into a square of side
     * cellHeight. Any other type draws nothing. onDraw passes the appointment's start minute as
     * the type.
     */
    private void drawMarker(final Canvas canvas, final int index, final int markerType, final int color){
        int column = getColumn(index);
        int row = getRow(index);
        style.markerPaint.setColor(color);
        style.markerPaint.setStyle(Paint.Style.FILL);
        style.markerPaint.setAntiAlias(true);
        // This is the centre of the cell. Column 3 with cellWidth 100 and borderWidth 1 gives cx =
        // 200 + 1 + 50 = 251. The vertical centre first adds both header heights.
        float cx = (column - 1) * style.cellWidth + style.borderWidth + style.cellWidth / 2.0F;
        float cy = style.topHeaderHeight + style.weekHeaderHeight + (row - 1) * style.cellHeight + style.borderWidth + style.cellHeight / 2.0F;
        RectF rect = new RectF(cx - style.cellHeight / 2.0F, cy - style.cellHeight / 2.0F, cx + style.cellHeight / 2.0F, cy + style.cellHeight / 2.0F);
        switch (markerType){
            // plain circle
            case 0:
                canvas.drawCircle(cx, cy, style.cellHeight / 2.0F, style.markerPaint);
                canvas.drawCircle(cx, cy, style.cellHeight / 2.0F, style.markerPaint);
                break;
            // morning
            case 1:
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.am_big)).getBitmap(), null, rect, style.markerPaint);
                break;
            // afternoon
            case 2:
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pm_big)).getBitmap(), null, rect, style.markerPaint);
                break;
        }

    }


    /**
     * Outlines today's cell with a stroked circle of diameter cellHeight, so the day number inside
     * stays visible.
     */
    private void drawTodayRing(final Canvas canvas, final int index, final int color, boolean ifHasTime){
        int column = getColumn(index);
        int row = getRow(index);
        style.markerPaint.setColor(color);
        style.markerPaint.setStyle(Paint.Style.STROKE);
        float cx = (column - 1) * style.cellWidth + style.borderWidth + style.cellWidth / 2.0F;
        float cy = style.topHeaderHeight + style.weekHeaderHeight + (row - 1) * style.cellHeight + style.borderWidth + style.cellHeight / 2.0F;
        canvas.drawCircle(cx, cy, style.cellHeight / 2.0F, style.markerPaint);
    }


    /**
     * Centres the day number horizontally by its measured width. The baseline sits at three
     * quarters of the cell height, raised by 5 px.
     */
    private void drawDayText(Canvas canvas, final int index, final String day, final int color){
        int column = getColumn(index);
        int row = getRow(index);
        style.dateTextPaint.setColor(color);
        float x = (column - 1) * style.cellWidth + (style.cellWidth - style.dateTextPaint.measureText(day)) / 2.0F;
        float y = style.topHeaderHeight + style.weekHeaderHeight + (row - 1) * style.cellHeight + style.cellHeight * 3.0F / 4.0F - 5.0F;
        canvas.drawText(day, x, y, style.dateTextPaint);
    }


    /**
     * Grid indices below firstWeekOffset hold days of the previous month.
     */
    private boolean isBeforeMonth(int pos){
        return pos < firstWeekOffset;
    }


    /**
     * lastDayIndex is one past the month's last day, so it and every later index belong to the
     * next month.
     */
    private boolean isAfterMonth(int pos){
        return pos >= lastDayIndex;
    }


    /**
     * getColumn and getRow are 1-based: index 9 is column 3 in row 2.
     */
    private int getColumn(final int idx){
        return idx % 7 + 1;
    }


    /**
     * Stores each appointment's grid index in its end minute. Appointments in other months get
     * an end minute of -1, which onDraw treats as "not shown".
     */
    private void markAppointments(){
        // Nothing is marked until setAppointmentDates has supplied a list.
        if (appointments == null)
            return;
        // 获取有数据的日期和当前日期,比较月份是否一样...
        cachedDates.clear();
        calendar.setTime(currentDate);
        // The year and the zero-based month are joined into a key. An appointment matches when its
        // key equals the key of currentDate.
        String month = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        for (int i = 0; i < appointments.size(); i++)
        {
            // 获取第i个timrange的month...
            calendar.setTime(appointments.get(i).getDate());
            String month2 = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
            if (month.equals(month2))
            {
                // Day of month plus the offset of the 1st, minus one: the 15th with
                // firstWeekOffset 3 lands at index 17. firstWeekOffset must already be computed
                // for currentDate, which is why onDraw runs computeMonthLayout first.
                int tempIndex = calendar.get(Calendar.DAY_OF_MONTH) + firstWeekOffset - 1;
                appointments.get(i).setEndMinute(tempIndex);
                Log.i("tempIndex", tempIndex + "");
            }
            else
                appointments.get(i).setEndMinute(-1);

        }
    }


    private int getRow(final int index){
        return index / 7 + 1;
    }


    /**
     * Starts on today's month with today selected. style must exist before setBackgroundColor
     * reads its colour. The view registers itself as its own touch listener.
     */
    private void init(){
        today = new Date();

        selectedStartDate = selectedEndDate = today;
        currentDate = today;

        // Use Calendar to compute the month's table cells
        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Init styles and layout data
        style = new CalendarStyle(this);
        style.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(style.backgroundColor);
        setOnTouchListener(this);
    }


    /**
     * Compute the dates to be displayed on the calendar.
     * <p>
     * The algorithm will place the dates in a matrix of 7 columns and 6 rows,
     * filling the cells before and after the month with days of the neighbouring months.
     */
    private void computeMonthLayout(){
        // Moving to the 1st of the displayed month makes DAY_OF_WEEK return that day's weekday.
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("anCalendar", "day in week:" + day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and the grid starts on Sunday. A month that
        // starts on Sunday moves to the second row, so firstWeekOffset is between 1 and 7 and at
        // least one previous-month day is shown. A Wednesday start gives 4 - 1 = 3.
        if (day == 1)
            day = 8;
        firstWeekOffset = day - 1;
        int i, offset, val;
        dayNumbers[firstWeekOffset] = 1;
        if (firstWeekOffset > 0)
        {
            // Insert offset days from previous month
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int lastDayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
            val = lastDayInMonth;
            for (i = firstWeekOffset - 1, offset = 0; i >= offset; --i, --val)
                dayNumbers[i] = val;
            // The calendar is still in the previous month here, so this yields the date of the
            // first cell.
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
        }
        firstDayDate = calendar.getTime();

        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        // Day 0 of the following month is the last day of this month, which gives the month's
        // length.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int lastDayInCurrentMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Index firstWeekOffset already holds 1, so filling starts at day 2.
        for (i = 1, val = 2; i < lastDayInCurrentMonth; ++i, ++val)
            dayNumbers[firstWeekOffset + i] = val;
        // With offset 3 and a 30-day month, lastDayIndex is 33, and indices 33 to 41 get days 1 to
        // 9 of the next month.
        lastDayIndex = firstWeekOffset + lastDayInCurrentMonth;
        // Complete the last row of next month
        for (i = firstWeekOffset + lastDayInCurrentMonth, val = 1; i < 42; i++, val++)
            dayNumbers[i] = val;
        // Steps from the month's last day to the 1st of the next month, so setting dayNumbers[41]
        // gives lastDayDate, e.g. the 9th.
        if (lastDayIndex < 42)
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
        lastDayDate = calendar.getTime();
    }


    /**
     * Moves back one month and schedules a redraw, which rebuilds the grid. Calendar.add clamps
     * the day, so the 31st moved into a 30-day month becomes the 30th; only the year and month
     * matter here.
     */
    public String previousMonth(){
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        currentDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }


    /**
     * Moves forward one month. The day is clamped and the redraw is scheduled in the same way.
     */
    public String nextMonth(){
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        currentDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }


    public Date getSelectedEndDate(){
        return selectedEndDate;
    }


    public Date getSelectedStartDate(){
        return selectedStartDate;
    }


    /**
     * Returns the year, a dot and the monthNames entry for the zero-based month. previousMonth and
     * nextMonth return this label.
     */
    public String getYearAndmonth(){
        calendar.setTime(currentDate);
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.YEAR) + "." + (style.monthNames)[month];
    }


    /**
     * Returns the year followed by a two-digit, one-based month: zero-based month 2 becomes 3 and
     * then "03".
     */
    public String getYearAndmonthForJosn(){
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String tempMonth = month + "";
        if (month < 10)
            tempMonth = "0" + month;
        return year + tempMonth;
    }


    /**
     * computeMonthLayout runs on every draw, so a change of month needs only an invalidate.
     */
    @Override
    protected void onDraw(final Canvas canvas){
        Log.d("anCalendar", "onDraw");
        // Draw the background
        canvas.drawPath(style.backgroundPath, style.backgroundPaint);

        // Baseline of the day-of-week labels
        float y = style.topHeaderHeight + style.weekHeaderHeight * 3.0F / 4.0F;

        // Draw days of week
        style.weekHeaderPaint.setColor(style.weekHeaderColor);
        canvas.drawRect(style.borderWidth, 5, 7 * style.cellWidth, style.weekHeaderHeight, style.weekHeaderPaint);
        canvas.drawRoundRect(style.weekHeaderRect, 5, 5, style.weekHeaderPaint);
        float dowX;
        for (int i = 0; i < style.weekNames.length; i++)
        {
            // Each week-day name is centred in its column by its measured width.
            dowX = i * style.cellWidth + (style.cellWidth - style.weekTextPaint.measureText(style.weekNames[i])) / 2.0F;
            canvas.drawText(style.weekNames[i], dowX, y, style.weekTextPaint);
        }

        // Compute the days of the month
        computeMonthLayout();
        String text;
        int textColor;
        int markerColor = style.markerColor;
        int todayColor = style.todayColor;
        // Stays -1 unless today lies in the displayed month; -1 leaves out the today ring.
        int todayIndex = -1;
        boolean ifHasTime = false;
        calendar.setTime(currentDate);
        String month = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String month2 = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        if (month.equals(month2))
            todayIndex = calendar.get(Calendar.DAY_OF_MONTH) + firstWeekOffset - 1;
        // 计算有数据的日期在日历中的位置,并判断今天是否有数据
        markAppointments();
        // Markers are drawn before the day numbers, so the text lands on top of them. An end
        // minute of -1 marks an appointment outside this month.
        if (appointments != null)
        {
            for (int i = 0; i < appointments.size(); i++)
            {
                if (appointments.get(i).getEndMinute() != -1)
                {
                    drawMarker(canvas, ((TimeRange) appointments.get(i)).getEndMinute(), appointments.get(i).getStartMinute(),
                            markerColor);
                    // Records whether today has an appointment; the result is passed to
                    // drawTodayRing.
                    if (appointments.get(i).getEndMinute() == todayIndex)
                        ifHasTime = true;
                }
            }
        }
        // All 42 cells get a number. Cells of the neighbouring months use otherMonthTextColor.
        for (int i = 0; i < 42; i++)
        {
            textColor = style.dateTextColor;
            if (isBeforeMonth(i) || isAfterMonth(i))
                textColor = style.otherMonthTextColor;
            if (todayIndex != -1)
            {
                if (i == todayIndex)
                {
                    drawTodayRing(canvas, i, todayColor, ifHasTime);
                    ifHasTime = false;
                }
            }

            text = String.valueOf(dayNumbers[i]);
            drawDayText(canvas, i, text, textColor);
        }
        // Appointment days with a start minute of 0 or more are drawn again in white, over the
        // marker and over the first number.
        if (appointments != null)
        {
            for (int i = 0; i < appointments.size(); i++)
            {
                if (appointments.get(i).getEndMinute() != -1 && appointments.get(i).getStartMinute() >= 0)
                    drawDayText(canvas, appointments.get(i).getEndMinute(),
                            dayNumbers[appointments.get(i).getEndMinute()] + "", Color.WHITE);
            }
        }

        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(final boolean changed, int left, int top, int right, int bottom){

        Log.d("anCalendar", "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top +
                " right:" + right + " bottom:" + bottom);

        // Only a size change recomputes the cell sizes and paths in style, which onDraw and
        // selectDayAt read.
        if (changed)
            style.computeLayout();
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){

        // The size comes from the screen, not from the parent: 95% of the screen width and two
        // fifths of its height. A 1080 x 1920 screen gives 1026 x 768.
        style.viewWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.95f);
        style.viewHeight = getResources().getDisplayMetrics().heightPixels * 2 / 5;

        int widthSpec = MeasureSpec.makeMeasureSpec(style.viewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(style.viewHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthSpec, heightSpec);

        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event){

        // The method returns true for every action, so this view keeps receiving the MOVE and UP
        // events of the gesture.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                selectDayAt(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                // Only a touch down inside the grid sets clickedDate, so an up after a header
                // touch does nothing. Clearing it afterwards stops a later up from selecting
                // again.
                if (clickedDate != null)
                {
                    selectedStartDate = selectedEndDate = clickedDate;
                    clickListener.onDateSelected(selectedStartDate);
                    clickedDate = null;
                    invalidate();
                }
                break;
        }

        // return true to tell the parent view we handled the touch event
        return true;
    }


    /**
     * Keeps the list itself. The end minute of each TimeRange is overwritten on every draw, and
     * nothing is redrawn until the next invalidate.
     */
    public void setAppointmentDates(ArrayList dates){
        this.appointments = dates;
    }


    public void setOnItemClickListener(final DateClickListener clickListener){
        this.clickListener = clickListener;
    }

    CalendarStyle style;

    private Calendar calendar;

    private Date selectedStartDate;

    private Date selectedEndDate;

    private DateClickListener clickListener;

    private Date today;

    /**
     * Any date in the displayed month; only its year and month are used for the grid.
     */
    private Date currentDate;

    /**
     * Date under the last touch down. It is null until a touch lands in the grid, and again after
     * the touch up commits it.
     */
    private Date clickedDate;

    private ArrayList<TimeRange> appointments;

    private ArrayList cachedDates = new ArrayList();

    private Date firstDayDate;

    private Date lastDayDate;

    private int downIndex;

    /**
     * Grid index just past the displayed month's last day.
     */
    private int lastDayIndex;

    /**
     * Grid index of the 1st of the displayed month, from 1 to 7.
     */
    private int firstWeekOffset;

    /**
     * Day numbers of the 6 x 7 grid in row order, filled by computeMonthLayout.
     */
    private int[] dayNumbers = new int[42];

}
