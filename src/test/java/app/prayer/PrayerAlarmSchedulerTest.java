/*
 * Schedules a prayer alarm for a minute five minutes in the past and checks that the alarm clock
 * fires the next day at that minute, that ongoing notification 2330 shows the time, and that
 * cancelAlarm removes the notification.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmSchedulerTest {

    /** A prayer time already past today rings tomorrow, and the ongoing notification shows it. */
    @Test
    public void passedTimeIsScheduledForTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -5);

        new PrayerAlarmScheduler(app).scheduleAt(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        // getNextAlarmClock sees only alarms set through setAlarmClock.
        at.setTimeInMillis(alarmManager.getNextAlarmClock().getTriggerTime());
        past.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(past.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Compared as minutes of the day, so seconds are ignored: if now is 10:07, past is 10:02,
        // and both sides must equal 602 on the next day.
        assertEquals(past.get(Calendar.HOUR_OF_DAY) * 60 + past.get(Calendar.MINUTE),
                at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The text is the fixed prefix followed by the trigger's hour and minute, zero-padded, for
        // example 09:05.
        assertEquals(String.format("ساعت: %02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
                shadowOf(shadowOf(notifications).getNotification(2330)).getContentText());

        new PrayerAlarmScheduler(app).cancelAlarm();
        assertNull(shadowOf(notifications).getNotification(2330));
    }
}
