/*
 * Holds a Persian date as three plain ints with no range checks; the no-argument constructor reads
 * today's Gregorian date from Calendar.getInstance, converts it through PersianCalendar.toPersian
 * via the Julian day number, and copies the result. Setters change fields freely, so a day beyond
 * its month is refused only when PersianCalendar converts the date.
 */
package dates;

import java.util.Calendar;

/**
 * A Persian (Shamsi, solar Hijri) date: year, month 1..12 (1 is Farvardin) and day of month.
 */
public class CalendarDate2 {

    private int year;
    private int month;
    private int dayOfMonth;

    public CalendarDate2(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Today's Persian date by the device clock.
     */
    public CalendarDate2() {
        // A constructor cannot replace this with another object, so a temporary date is built and
        // its three fields copied over.
        CalendarDate2 today = PersianCalendar.toPersian(new CalendarDate(Calendar.getInstance()));
        this.year = today.year;
        this.month = today.month;
        this.dayOfMonth = today.dayOfMonth;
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

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Compares field by field; null gives false rather than throwing.
     */
    public boolean isSameDate(CalendarDate2 other) {
        return other != null && year == other.year && month == other.month
                && dayOfMonth == other.dayOfMonth;
    }
}
