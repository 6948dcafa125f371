// Stand-in for material-calendarview 2.x's MaterialCalendarView (com.prolificinteractive:
// material-calendarview:2.x, which no registry serves; the served 1.4.3 has no long-click listener
// and no LocalDate API): a Gregorian month grid (weeks start on Sunday) with arrows to page months.
// A tap selects a day and tells OnDateSelectedListener, a long press tells OnDateLongClickListener,
// paging tells OnMonthChangedListener. setCurrentDate/setSelectedDate move the grid and the
// selection without calling the listeners. Called as in calendar/ui/CalendarFragment4.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.util.Calendar;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    /** Day 1 of the month shown. */
    private LocalDate shownMonth;
    private LocalDate selected;
    private OnDateSelectedListener dateSelectedListener;
    private OnDateLongClickListener dateLongClickListener;
    private OnMonthChangedListener monthChangedListener;

    private final TextView title;
    private final GridLayout grid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> pageBy(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> pageBy(1));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);

        // Opens on the current month (from the device clock, which needs no time-zone data).
        Calendar today = Calendar.getInstance();
        setCurrentDate(LocalDate.of(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1));
    }

    /** Shows the month of date. */
    public void setCurrentDate(LocalDate date) {
        shownMonth = date.withDayOfMonth(1);
        fillGrid();
    }

    /** Selects date (shown on its month's grid). */
    public void setSelectedDate(LocalDate date) {
        selected = date;
        fillGrid();
    }

    /** The selected day, or null before one is selected. */
    public CalendarDay getSelectedDate() {
        return selected == null ? null : new CalendarDay(selected);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        dateLongClickListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    private void pageBy(int months) {
        shownMonth = shownMonth.plusMonths(months);
        fillGrid();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, new CalendarDay(shownMonth));
        }
    }

    private void fillGrid() {
        grid.removeAllViews();
        title.setText(shownMonth.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + shownMonth.getYear());
        for (String weekDay : WEEK_DAYS) {
            TextView head = new TextView(getContext());
            head.setGravity(Gravity.CENTER);
            head.setText(weekDay);
            grid.addView(head, cell());
        }
        // DayOfWeek runs 1 = Monday ... 7 = Sunday; Sunday opens the week here.
        int blanks = shownMonth.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < blanks; i++) {
            grid.addView(new View(getContext()), cell());
        }
        for (int d = 1; d <= shownMonth.lengthOfMonth(); d++) {
            final LocalDate date = shownMonth.withDayOfMonth(d);
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, 16, 0, 16);
            day.setText(String.valueOf(d));
            if (date.equals(selected)) {
                day.setBackgroundColor(Color.rgb(0, 150, 136));
                day.setTextColor(Color.WHITE);
            }
            day.setOnClickListener(v -> {
                selected = date;
                fillGrid();
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(this, new CalendarDay(date), true);
                }
            });
            day.setOnLongClickListener(v -> {
                if (dateLongClickListener != null) {
                    dateLongClickListener.onDateLongClick(this, new CalendarDay(date));
                }
                return true;
            });
            grid.addView(day, cell());
        }
    }

    private static GridLayout.LayoutParams cell() {
        return new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
    }
}
