package utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.AppSettings;
import app.widget.CalendarManager;
import dates.CalendarDate;
import dates.PersianCalendar;

/**
 * Static date and time helpers of the reminders and notes: the text shown for a time or a day,
 * and the "yyyyMMddHHmm" form their records store.
 */
public class DateFormatter {

    private static final String STORAGE_PATTERN = "yyyyMMddHHmm";

    private static final String[] DAY_NAMES_FA = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه", "شنبه"};
    private static final String[] DAY_NAMES_EN = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};

    /**
     * Weekday names in AppSettings.language, Sunday first: index i is Calendar.DAY_OF_WEEK i + 1.
     */
    public static String[] getDayNames() {
        return (AppSettings.language == AppSettings.Language.ENGLISH ? DAY_NAMES_EN : DAY_NAMES_FA)
                .clone();
    }

    /**
     * Hours and minutes, 24-hour or 12-hour as the device is set, with Persian digits in Persian.
     */
    public static String formatTime(Calendar calendar, Context context) {
        boolean english = AppSettings.language == AppSettings.Language.ENGLISH;
        if (DateFormat.is24HourFormat(context))
            return CalendarManager.getInstance(context).formatText(
                    new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.getTime()));
        String time = new SimpleDateFormat("h:mm", Locale.ENGLISH).format(calendar.getTime());
        boolean am = calendar.get(Calendar.AM_PM) == Calendar.AM;
        if (english)
            return time + (am ? " AM" : " PM");
        return CalendarManager.getInstance(context).formatText(time) + (am ? " ق.ظ" : " ب.ظ");
    }

    /**
     * The day of the calendar as a heading: in Persian the weekday and the Persian date, in
     * English the weekday and the Gregorian date.
     */
    public static String formatDate(Context context, Calendar calendar) {
        if (AppSettings.language == AppSettings.Language.ENGLISH)
            return new SimpleDateFormat("EEEE d MMMM yyyy", Locale.ENGLISH).format(calendar.getTime());
        return CalendarManager.getInstance(context)
                .formatFullDate(PersianCalendar.toPersian(new CalendarDate(calendar)));
    }

    /**
     * Reads the stored "yyyyMMddHHmm" form back; text in another form throws
     * IllegalArgumentException.
     */
    public static Calendar toCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(STORAGE_PATTERN, Locale.ENGLISH).parse(value));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a stored date: " + value, e);
        }
        return calendar;
    }

    /**
     * The stored form, "yyyyMMddHHmm" with English digits, e.g. 202403201430.
     */
    public static String toDateString(Calendar calendar) {
        return new SimpleDateFormat(STORAGE_PATTERN, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * The stored form as a number, so that a later minute gives a larger value.
     */
    public static long toDateValue(Calendar calendar) {
        return Long.parseLong(toDateString(calendar));
    }

    /**
     * Date and time for logs, e.g. "2024/03/20 14:30".
     */
    public static String toFullDateString(Calendar calendar) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(calendar.getTime());
    }
}
