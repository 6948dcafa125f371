/*
 * Compares PrayerTimesCalculator results with expected local clock times, within two minutes, for
 * four place and method pairs, and checks that Makkah's isha is 90 minutes after maghrib. Each
 * test sets the JVM default time zone before building its date, so the day and the expected times
 * are local to that zone. The zone saved when the test instance was created is restored after each
 * test.
 */
package astro.prayer;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class PrayerTimesCalculatorTest {
    /**
     * Captured at construction, before any test changes the default zone, so restoreZone can put
     * it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private static void assertNear(String name, int expectedHhmm, Time actual) {
        // Turns an hhmm number into minutes of the day: 1212 gives 12 * 60 + 12 = 732.
        int expected = expectedHhmm / 100 * 60 + expectedHhmm % 100;
        int got = actual.getHours() * 60 + actual.getMinutes();
        // The tolerance is two minutes either way, so 1212 accepts 12:10 through 12:14.
        assertTrue(name + ": expected " + expectedHhmm + " got " + actual.getHhmm(), Math.abs(expected - got) <= 2);
    }

    /** Tehran on Nowruz 1403 (2024-03-20, IRST): the times Tehran's timetables give for that day. */
    @Test
    public void tehranMethodGivesTehranTimesOnNowruz() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from the current time; the 10:00 hour keeps the
        // instant well inside the local day.
        day.set(2024, Calendar.MARCH, 20, 10, 0, 0);

        Map<PrayerTime, Time> times = new PrayerTimesCalculator(CalculationSettings.Tehran)
                .getPrayerTimes(day.getTime(), new Coordinates(35.6892, 51.389));

        assertNear("fajr", 444, times.get(PrayerTime.FAJR));
        assertNear("sunrise", 608, times.get(PrayerTime.SUNRISE));
        assertNear("dhuhr", 1212, times.get(PrayerTime.DHUHR));
        assertNear("sunset", 1816, times.get(PrayerTime.SUNSET));
        assertNear("maghrib", 1834, times.get(PrayerTime.MAGHRIB));
        assertNear("imsak", 434, times.get(PrayerTime.IMSAK));
    }

    /** Makkah's isha is 90 minutes after maghrib, not a sun angle. */
    @Test
    public void minuteBasedIshaCountsFromMaghrib() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 20, 10, 0, 0);

        Map<PrayerTime, Time> times = new PrayerTimesCalculator(CalculationSettings.Makkah)
                .getPrayerTimes(day.getTime(), new Coordinates(21.4225, 39.8262));

        Time maghrib = times.get(PrayerTime.MAGHRIB);
        Time isha = times.get(PrayerTime.ISHA);
        // Both times become minutes of the day; for example, a maghrib at 18:30 and an isha at
        // 20:00 give 1200 - 1110 = 90.
        int gap = isha.getHours() * 60 + isha.getMinutes() - (maghrib.getHours() * 60 + maghrib.getMinutes());
        // Accepts any gap from 89 to 91 minutes.
        assertTrue("gap " + gap, Math.abs(gap - 90) <= 1);
    }

    /** Summer time counts: London's dhuhr on 1 July 2024 is 13:04 BST. */
    @Test
    public void daylightSavingTimeOfTheDateIsApplied() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.JULY, 1, 10, 0, 0);

        Map<PrayerTime, Time> times = new PrayerTimesCalculator(CalculationSettings.MWL)
                .getPrayerTimes(day.getTime(), new Coordinates(51.5074, -0.1278));

        // British summer time is UTC+1, so a result that applied only the standard offset would
        // land near 12:04 and fail the two-minute check.
        assertNear("dhuhr", 1304, times.get(PrayerTime.DHUHR));
    }

    /** Where the noon sun stands north of the zenith (Makkah in June) asr is still 15:42. */
    @Test
    public void asrWhenTheSunPassesNorthOfTheZenith() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.JUNE, 21, 10, 0, 0);

        Map<PrayerTime, Time> times = new PrayerTimesCalculator(CalculationSettings.Makkah)
                .getPrayerTimes(day.getTime(), new Coordinates(21.4225, 39.8262));

        // Accepts 15:40 through 15:44; the June date puts the noon sun north of the zenith at this
        // latitude.
        assertNear("asr", 1542, times.get(PrayerTime.ASR));
    }
}
