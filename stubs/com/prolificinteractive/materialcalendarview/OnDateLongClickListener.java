// Stand-in for material-calendarview 2.x's OnDateLongClickListener (not served by any registry):
// told when the user long-presses a day of MaterialCalendarView.
package com.prolificinteractive.materialcalendarview;

public interface OnDateLongClickListener {
    void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
}
