package dates;

import java.util.Calendar;

/**
 * A Gregorian (civil) date: year, month 1..12 and day of month.
 */
public class CalendarDate {

    private int year;
    private int month;
    private int dayOfMonth;

    public CalendarDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Takes the calendar's own year, month and day; Calendar.MONTH is zero-based.
     */
    public CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * The Julian day number of this date; a day beyond its month's length is refused.
     */
    int toJdn() {
        PersianCalendar.checkDay(dayOfMonth, PersianCalendar.gregorianToJdn(year, month + 1, 1)
                - PersianCalendar.gregorianToJdn(year, month, 1));
        return PersianCalendar.gregorianToJdn(year, month, dayOfMonth);
    }

    static CalendarDate fromJdn(int jdn) {
        int[] g = PersianCalendar.jdnToGregorian(jdn);
        return new CalendarDate(g[0], g[1], g[2]);
    }
}
