package reminder;

import java.util.Calendar;

/**
 * The next time of a repeating reminder. Repeat types: 1..5 every interval hours, days, weeks,
 * months or years; 6 the next ticked weekday, with the flags indexed Sunday first
 * (flag i is Calendar.DAY_OF_WEEK i + 1, as utils.DateFormatter.getDayNames lists the days).
 */
public final class RepeatRule {

    private static final int[] FIELDS = {0, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH,
            Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};

    private RepeatRule() {
    }

    public static Calendar next(Calendar time, int repeatType, int interval, boolean[] days) {
        Calendar next = (Calendar) time.clone();
        if (repeatType == 6) {
            do {
                next.add(Calendar.DAY_OF_MONTH, 1);
            } while (!days[next.get(Calendar.DAY_OF_WEEK) - 1]);
        } else {
            next.add(FIELDS[repeatType], interval);
        }
        return next;
    }
}
