/*
 * Pins PersianCalendar's conversions with known dates: Nowruz 1403, Eid al-Fitr 1445 and the
 * Esfand boundary between a leap year and a common year. Each result is turned into text by the
 * civil, persian or hijri helper, so year, month and day are compared in one assertion. civil
 * joins the fields with dashes and the other two helpers use slashes.
 */
package dates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianCalendarTest {

    private static String civil(CalendarDate d) {
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDayOfMonth();
    }

    private static String persian(CalendarDate2 d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth();
    }

    private static String hijri(ConvertedDate d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth();
    }

    @Test
    public void nowruz1403IsTheTwentiethOfMarch2024() {
        assertEquals("2024-3-20", civil(PersianCalendar.toCivil(new CalendarDate2(1403, 1, 1))));
        assertEquals("1403/1/1", persian(PersianCalendar.toPersian(new CalendarDate(2024, 3, 20))));
        // 22 Bahman 1357 = 11 February 1979, in the second half of the year
        assertEquals("1357/11/22", persian(PersianCalendar.toPersian(new CalendarDate(1979, 2, 11))));
    }

    @Test
    public void eidAlFitr1445IsTheTenthOfApril2024() {
        CalendarDate eid = new CalendarDate(2024, 4, 10);
        // The second argument is a day offset; 0 gives the Hijri date of the given day itself.
        assertEquals("1445/10/1", hijri(PersianCalendar.toIslamic(eid, 0)));
        assertEquals("2024-4-10", civil(PersianCalendar.convertedToGregorian(new ConvertedDate(1445, 10, 1))));
        // The Hijri-to-Persian result must agree with the Gregorian route. 10 April 2024 is 21
        // days after 1 Farvardin on 20 March, which makes it day 22.
        assertEquals("1403/1/22", persian(PersianCalendar.convertedToShamsi(new ConvertedDate(1445, 10, 1))));
        // an offset of -1 gives the Hijri date of the day before: the last day of Ramadan
        assertEquals("1445/9/30", hijri(PersianCalendar.toIslamic(eid, -1)));
    }

    @Test
    public void esfandHasThirtyDaysInLeapYear1403AndTwentyNineIn1404() {
        // getMonthLength takes the Persian year and a month numbered from 1; month 12 is Esfand,
        // and months 6 and 7 sit on either side of the change from 31-day to 30-day months.
        assertEquals(30, PersianCalendar.getMonthLength(1403, 12));
        assertEquals(29, PersianCalendar.getMonthLength(1404, 12));
        assertEquals(31, PersianCalendar.getMonthLength(1404, 6));
        assertEquals(30, PersianCalendar.getMonthLength(1404, 7));
        // 30 Esfand 1403 is followed by 1 Farvardin 1404 = 21 March 2025
        assertEquals("2025-3-20", civil(PersianCalendar.toCivil(new CalendarDate2(1403, 12, 30))));
        // Together with the line before, this places 30 Esfand 1403 on 20 March 2025. That is 366
        // days after 1 Farvardin 1403 on 20 March 2024, matching a 30-day Esfand.
        assertEquals("1404/1/1", persian(PersianCalendar.toPersian(new CalendarDate(2025, 3, 21))));
    }
}
