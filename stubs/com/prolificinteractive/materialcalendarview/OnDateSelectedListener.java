// Stand-in for material-calendarview 2.x's OnDateSelectedListener (not served by any registry):
// told when the user taps a day of MaterialCalendarView.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
