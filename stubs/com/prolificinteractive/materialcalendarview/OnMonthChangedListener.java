// Stand-in for material-calendarview 2.x's OnMonthChangedListener (not served by any registry):
// told the first day of the month MaterialCalendarView pages to.
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
