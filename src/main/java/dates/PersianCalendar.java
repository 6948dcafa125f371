package dates;

/**
 * Conversions between the Gregorian (CalendarDate), Persian (CalendarDate2) and Hijri
 * (ConvertedDate) calendars, all through the Julian day number.
 * <p>
 * The Persian leap years follow the 33-year cycles between the break years of BREAKS, which
 * agree with the vernal-equinox calendar for the years -61..3177; the Hijri calendar is the
 * arithmetic (tabular) Islamic calendar, which callers shift by a number of days to match the
 * observed month start.
 */
public class PersianCalendar {

    /** Years at which the 33-year leap cycle of the Persian calendar restarts. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    /** Julian day number of 1 Muharram 1 AH in the civil tabular Islamic calendar. */
    private static final int ISLAMIC_EPOCH = 1948440;

    private PersianCalendar() {
    }

    public static CalendarDate toCivil(CalendarDate2 persian) {
        return CalendarDate.fromJdn(persianToJdn(persian.getYear(), persian.getMonth(),
                persian.getDayOfMonth()));
    }

    public static CalendarDate2 toPersian(CalendarDate civil) {
        return persianFromJdn(civil.toJdn());
    }

    /**
     * The Hijri date of a Gregorian day; offset days are added first (-1 gives the Hijri date of
     * the day before).
     */
    public static ConvertedDate toIslamic(CalendarDate civil, int offset) {
        return islamicFromJdn(civil.toJdn() + offset);
    }

    public static ConvertedDate shamsiToConverted(CalendarDate2 persian) {
        return islamicFromJdn(persianToJdn(persian.getYear(), persian.getMonth(),
                persian.getDayOfMonth()));
    }

    public static CalendarDate convertedToGregorian(ConvertedDate islamic) {
        return CalendarDate.fromJdn(islamicToJdn(islamic));
    }

    public static CalendarDate2 convertedToShamsi(ConvertedDate islamic) {
        return persianFromJdn(islamicToJdn(islamic));
    }

    /**
     * Throws IllegalArgumentException for a day number below 1 or beyond the length of its month.
     */
    static void checkDay(int day, int monthLength) {
        if (day < 1 || day > monthLength)
            throw new IllegalArgumentException("No day " + day + " in a month of " + monthLength + " days");
    }

    /**
     * Days in a Persian month: 31 for the first six, 30 for the next five, and Esfand 30 in a
     * leap year, else 29.
     */
    public static int getMonthLength(int year, int month) {
        if (month <= 6)
            return 31;
        if (month <= 11)
            return 30;
        return isLeapYear(year) ? 30 : 29;
    }

    public static boolean isLeapYear(int year) {
        return leapState(year) == 0;
    }

    /** Days in a Hijri month of the tabular calendar: odd months 30, even months 29, and Dhu al-Hijja 30 in a leap year. */
    static int getIslamicMonthLength(int year, int month) {
        return islamicToJdn(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, 1)
                - islamicToJdn(year, month, 1);
    }

    // ---- Gregorian ----

    static int gregorianToJdn(int year, int month, int day) {
        int d = (year + (month - 8) / 6 + 100100) * 1461 / 4
                + (153 * ((month + 9) % 12) + 2) / 5 + day - 34840408;
        return d - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /** Returns {year, month, day}. */
    static int[] jdnToGregorian(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int day = (i % 153) / 5 + 1;
        int month = (i / 153) % 12 + 1;
        int year = j / 1461 - 100100 + (8 - month) / 6;
        return new int[]{year, month, day};
    }

    // ---- Persian ----

    /**
     * For a Persian year: {Gregorian year of its start, March day of 1 Farvardin, years since the
     * last leap year (0 means this year is leap)}.
     */
    private static int[] yearInfo(int year) {
        if (year < BREAKS[0] || year >= BREAKS[BREAKS.length - 1])
            throw new IllegalArgumentException("Persian year out of range: " + year);
        int gYear = year + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (year < jm)
                break;
            leapJ = leapJ + jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = year - jp;
        leapJ = leapJ + n / 33 * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ++;
        int leapG = gYear / 4 - (gYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = (((n + 1) % 33) - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{gYear, march, leap};
    }

    private static int leapState(int year) {
        return yearInfo(year)[2];
    }

    static int persianToJdn(int year, int month, int day) {
        checkDay(day, getMonthLength(year, month));
        int[] info = yearInfo(year);
        return gregorianToJdn(info[0], 3, info[1]) + (month - 1) * 31 - month / 7 * (month - 7)
                + day - 1;
    }

    static CalendarDate2 persianFromJdn(int jdn) {
        int gYear = jdnToGregorian(jdn)[0];
        int year = gYear - 621;
        int[] info = yearInfo(year);
        int k = jdn - gregorianToJdn(gYear, 3, info[1]);
        if (k >= 0) {
            if (k <= 185)
                return new CalendarDate2(year, 1 + k / 31, k % 31 + 1);
            k -= 186;
        } else {
            year--;
            k += 179;
            if (info[2] == 1)
                k++;
        }
        return new CalendarDate2(year, 7 + k / 30, k % 30 + 1);
    }

    // ---- Hijri ----

    static int islamicToJdn(int year, int month, int day) {
        return day + (int) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354
                + (int) Math.floor((3 + 11 * year) / 30.0) + ISLAMIC_EPOCH - 1;
    }

    private static int islamicToJdn(ConvertedDate islamic) {
        checkDay(islamic.getDayOfMonth(), getIslamicMonthLength(islamic.getYear(), islamic.getMonth()));
        return islamicToJdn(islamic.getYear(), islamic.getMonth(), islamic.getDayOfMonth());
    }

    static ConvertedDate islamicFromJdn(int jdn) {
        int year = (int) Math.floor((30.0 * (jdn - ISLAMIC_EPOCH) + 10646) / 10631);
        int month = Math.min(12,
                (int) Math.ceil((jdn - (29 + islamicToJdn(year, 1, 1))) / 29.5) + 1);
        int day = jdn - islamicToJdn(year, month, 1) + 1;
        return new ConvertedDate(year, month, day);
    }
}
