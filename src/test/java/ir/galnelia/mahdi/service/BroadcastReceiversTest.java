/*
 * Tests that the prayer alarm receiver sets an alarm clock for the first selected prayer still
 * ahead today, and clears it when none is left. setUp picks a default time zone in which it is now
 * 14:00, and stores a custom place whose longitude puts solar noon near 12:00 in that zone;
 * restoreZone puts the original zone back. receive stores the AthanAlarm selection and calls
 * onReceive directly with BROADCAST_ALARM.
 */
package ir.galnelia.mahdi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import astro.prayer.CalculationSettings;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiversTest {
    /**
     * Read when the test instance is built, before setUp changes the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private Application app;
    private AlarmManager alarmManager;
    private double longitude;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A zone in which it is now 14:00, and a place whose solar noon is near 12:00 in it:
        // dhuhr has passed and asr is still ahead.
        int utcMinutes = (int) (System.currentTimeMillis() / 60000 % 1440);
        // Example: at 10:00 UTC utcMinutes is 600 and the offset is 240 minutes, so local time is
        // 14:00; the longitude is 240 / 4 = 60 degrees, since the sun moves one degree every four
        // minutes.
        int offsetMinutes = 14 * 60 - utcMinutes;
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "test"));
        longitude = offsetMinutes / 4.0;
        // Offsets run from -599 to 840 minutes, giving longitudes up to 210; anything past 180
        // wraps around, so 210 becomes -150.
        if (longitude > 180) longitude -= 360;
        // commit writes synchronously, so the receiver sees the place and method at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Location", "CUSTOM")
                .putString("Latitude", "10")
                .putString("Longitude", String.valueOf(longitude))
                .putString("SelectedPrayTimeMethod", "Tehran")
                .commit();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private void receive(String athanAlarm) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AthanAlarm", athanAlarm).commit();
        new BroadcastReceivers().onReceive(app, new Intent("BROADCAST_ALARM"));
    }

    @Test
    public void schedulesTheFirstSelectedPrayerStillAhead() {
        receive("DHUHR,ASR");

        // Asr is computed with the same method and coordinates that were stored, for today.
        Time asr = new PrayerTimesCalculator(CalculationSettings.Tehran)
                .getPrayerTimes(new Date(), new Coordinates(10, longitude)).get(PrayerTime.ASR);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        assertNotNull(next);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerTime());
        // getHhmm packs the time as hours * 100 + minutes, so 15:42 is 1542; the alarm's local
        // time is packed the same way.
        assertEquals(asr.getHhmm(), at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    public void noSelectedPrayerAheadCancelsTheAlarm() {
        receive("ASR");
        // First confirms that an alarm exists, so the null below shows a cancel and not a missing
        // schedule.
        assertNotNull(alarmManager.getNextAlarmClock());

        // Imsak counts as fajr, which is long past at 14:00, as is dhuhr.
        receive("IMSAK,DHUHR");
        assertNull(alarmManager.getNextAlarmClock());
    }
}
