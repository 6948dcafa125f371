// Stand-in for material-calendarview 2.x's CalendarDay (com.prolificinteractive:
// material-calendarview:2.x, which no registry serves; the served 1.4.3 lacks this API): one day
// of the calendar, on an org.threeten.bp.LocalDate, month 1-12.
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

public final class CalendarDay {

    private final LocalDate date;

    CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(LocalDate date) {
        return new CalendarDay(date);
    }

    public int getYear() {
        return date.getYear();
    }

    /** 1 = January ... 12 = December. */
    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }
}
