/*
 * Robolectric tests of the reminder receivers. Each test stores a NotificationItem in
 * NotificationDb and fires AlarmReceiver, then checks through the shadow managers what is posted
 * and what alarm is set. DismissReceiver, SnoozeActionReceiver and NagReceiver are then driven
 * with the "checkBoxNagging" preference off or on. A last test checks that the sync alarm's wake
 * lock is held until the sync has finished.
 */
package fold.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import ir.dormeVio.testcalendar.MyContentActivityTest;
import reminder.NotificationDb;
import reminder.NotificationItem;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves one reminder under the given id and closes the database, so each receiver opens the
     * database itself. The id is also the one sent as NOTIFICATION_ID.
     */
    private void store(int id) {
        NotificationDb db = NotificationDb.open(app);
        db.addNotification(new NotificationItem().setId(id).setTitle("جلسه").setBody("ساعت ۹").setSummary("ساعت ۹")
                .setCategory("1").setDateTime("203006010930").setRepeatType(0).setDone("false").setVibrate(1)
                .setSound(1).setIcon("media/sample.png").setColor("#FFFFFF").setLedDuration(1000));
        db.close();
    }

    @Test
    public void theAlarmPostsTheMessageOnce() {
        store(7);

        // The notification is posted under the same id as the stored item.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("NOTIFICATION_ID", 7));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification posted = notifications.getNotification(7);
        assertEquals("جلسه", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("ساعت ۹", posted.extras.getString(Notification.EXTRA_TEXT));
        // Firing the alarm raises the item's stored count to 1.
        assertEquals(1, NotificationDb.open(app).getItem(7).getCount());
        // a message reminder fires once: no further alarm
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void dismissWithNaggingOnRemindsAgainLater() {
        store(8);
        // Only the NOTIFICATION_ID extra is supplied here; the intent names no component.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 8));
        // Nagging is turned on after the alarm has fired and before the dismiss, so only the
        // dismiss sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkBoxNagging", true).commit();
        // Taken before the dismiss, so the trigger time minus this equals the nag delay plus a few
        // milliseconds. Rounding whole minutes absorbs that gap: for example 600,040 ms / 60000.0
        // = 10.0007, which rounds to 10.
        long before = System.currentTimeMillis();

        new DismissReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 8));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNull(notifications.getNotification(8));
        ShadowAlarmManager.ScheduledAlarm nag = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(10, Math.round((nag.getTriggerAtMs() - before) / 60000.0));
        // The saved intent inside the alarm's PendingIntent shows which receiver the alarm will
        // run.
        Intent nagIntent = shadowOf(nag.operation).getSavedIntent();
        assertEquals(NagReceiver.class.getName(), nagIntent.getComponent().getClassName());

        // Running the nag posts the same title again under id 8.
        new NagReceiver().onReceive(app, nagIntent);
        assertEquals("جلسه", notifications.getNotification(8).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void snoozeKeepsTheMessageAndRemindsAgainOnlyWithNaggingOn() {
        store(9);
        new AlarmReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 9));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        new SnoozeActionReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 9));
        // With nagging off, snooze sets no alarm. Peek leaves any alarm in the queue for the later
        // check.
        assertNull(alarms.peekNextScheduledAlarm());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkBoxNagging", true).commit();
        new SnoozeActionReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 9));
        assertEquals(NagReceiver.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Snooze leaves the message posted.
        assertEquals("جلسه", notifications.getNotification(9).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theSyncAlarmKeepsTheDeviceAwakeUntilTheSyncHasFinished() throws Exception {
        // The sync alarm talks to the server stub, so the stub is started first.
        LocalCatalogServer.start();
        new Alarm().onReceive(app, new Intent(app, Alarm.class));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock is already held when onReceive returns, and the wait below passes only once it
        // has been released.
        assertTrue(lock.isHeld());
        MyContentActivityTest.waitUntil(() -> !lock.isHeld());
    }
}
