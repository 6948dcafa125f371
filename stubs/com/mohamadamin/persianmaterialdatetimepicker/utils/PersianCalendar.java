// Stand-in for PersianMaterialDateTimePicker's utils.PersianCalendar (com.mohamadamin:
// PersianMaterialDateTimePicker), which no registry serves: a GregorianCalendar that also gives its
// date in the Persian (Shamsi / Jalali) calendar. Months are 0-based, as DatePickerDialog takes them.
// The Shamsi arithmetic is the 33-year-cycle algorithm with its table of break years.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    /** Persian years at which the leap cycle breaks. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635,
            2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    /** Today. */
    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    /** 0 = Farvardin ... 11 = Esfand. */
    public int getPersianMonth() {
        return toPersian()[1] - 1;
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    /** Moves this calendar to a Persian date (month 0-based); used by the date picker's grid. */
    public void setPersianDate(int year, int month, int day) {
        int[] g = dayNumberToGregorian(persianToDayNumber(year, month + 1, day));
        set(g[0], g[1] - 1, g[2]);
    }

    /** Days in a Persian month (month 0-based). */
    public static int getDaysInPersianMonth(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return cycle(year)[0] == 0 ? 30 : 29;
    }

    /** {year, month 1-12, day} of this calendar's date. */
    private int[] toPersian() {
        int dayNumber = gregorianToDayNumber(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
        int gy = dayNumberToGregorian(dayNumber)[0];
        int jy = gy - 621;
        int[] c = cycle(jy);
        int k = dayNumber - gregorianToDayNumber(gy, 3, c[1]);
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            jy -= 1;
            k += 179;
            if (c[0] == 1) {
                k += 1;
            }
        }
        return new int[]{jy, 7 + k / 30, k % 30 + 1};
    }

    /**
     * {leap, march}: leap is the year's place after the last leap year (0 = a leap year), and
     * march is the day of March on which Farvardin 1 of that year falls.
     */
    private static int[] cycle(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ += 1;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, march};
    }

    private static int persianToDayNumber(int jy, int jm, int jd) {
        int[] c = cycle(jy);
        return gregorianToDayNumber(jy + 621, 3, c[1]) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    /** Julian day number of a Gregorian date (month 1-12). */
    private static int gregorianToDayNumber(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /** {year, month 1-12, day} of a Julian day number. */
    private static int[] dayNumberToGregorian(int dayNumber) {
        int j = 4 * dayNumber + 139361631;
        j = j + (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = j % 1461 / 4 * 5 + 308;
        int gd = i % 153 / 5 + 1;
        int gm = i / 153 % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new int[]{gy, gm, gd};
    }
}
