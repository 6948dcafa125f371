/*
 * Runs NotificationSyncTask against two servers and checks what it stores and which alarms it
 * sets. Against the local catalog server, a future message is saved, a preference flag is set and
 * one alarm points AlarmReceiver at it, and a second sync adds no alarm. Against a loopback
 * HttpServer serving built messages, one missed three days ago is rescheduled a minute ahead, and
 * one from ten days ago is neither scheduled nor stored.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import config.AppConfig;
import reminder.NotificationDb;
import reminder.NotificationItem;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationSyncTaskTest {

    @Test
    public void aServedMessageIsSavedAndItsAlarmIsSetForItsTime() throws Exception {
        LocalCatalogServer.start();
        Application app = RuntimeEnvironment.getApplication();

        // as Splash starts it on a first launch
        NotificationSyncTask task = new NotificationSyncTask(app);
        // Each task is started with execute and waited on with get; the main looper is idled
        // afterwards so work posted back to it runs before the assertions.
        task.execute(AppConfig.catalogUrl + AppConfig.apiPath);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationItem saved = NotificationDb.open(app).getItem(3);
        assertEquals("جلسه سالانه", saved.getTitle());
        assertEquals("203006010930", saved.getTimestamp());
        assertTrue(app.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).getBoolean("getNotification", false));

        Calendar due = Calendar.getInstance();
        // due names the same minute as the saved timestamp, but Calendar.getInstance keeps the
        // current milliseconds, so the trigger is compared in whole seconds.
        due.set(2030, Calendar.JUNE, 1, 9, 30, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(due.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("fold.utils.AlarmReceiver", fired.getComponent().getClassName());
        assertEquals(3, fired.getIntExtra("NOTIFICATION_ID", 0));

        // a second sync finds the message already submitted and sets nothing more
        int set = alarms.getScheduledAlarms().size();
        task = new NotificationSyncTask(app);
        task.execute(AppConfig.catalogUrl + AppConfig.apiPath);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the whole count catches any alarm added by the second run.
        assertEquals(set, alarms.getScheduledAlarms().size());
    }

    /**
     * Builds one message JSON with a single schedule whose id is 40 plus the message id and whose
     * gdate is the given time; Locale.ENGLISH keeps the digits independent of the default locale.
     */
    private static String message(int id, Calendar at) {
        String gdate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(at.getTime());
        return "{\"id\":" + id + ",\"packageId\":1,\"title\":\"t" + id + "\",\"description\":\"d\",\"image\":\"i.png\","
                + "\"startDate\":\"2024-01-01\",\"endDate\":\"2030-01-01\",\"sendType\":1,\"notifType\":1,\"subscriberGroupId\":0,"
                + "\"created_at\":\"2024-01-01 10:00:00\",\"updated_at\":\"2024-01-01 10:00:00\",\"deleted_at\":null,"
                + "\"schedules\":[{\"id\":" + (40 + id) + ",\"notificationId\":" + id + ",\"time\":\"09:00\",\"gdate\":\"" + gdate + "\","
                + "\"created_at\":\"2024-01-01 10:00:00\",\"updated_at\":\"2024-01-01 10:00:00\",\"deleted_at\":null}]}";
    }

    @Test
    public void aMessageMissedThisWeekIsShownInAMinuteAndAnOlderOneIsDropped() throws Exception {
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        byte[] body = ("{\"status\":true,\"notificationEnabled\":true,\"notifications\":["
                + message(21, threeDaysAgo) + "," + message(22, tenDaysAgo) + "]}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same body, so the URL path only has to look like the real one.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            NotificationSyncTask task = new NotificationSyncTask(app);
            task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/api/notifications/197");
            task.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally so the port is freed even when the task throws.
            server.stop(0);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only message 21 is scheduled; message 22, ten days old, gets no alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm carries 61, the schedule id 40 + 21, not the message id.
        assertEquals(61, shadowOf(alarm.operation).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
        long inAMinute = System.currentTimeMillis() + 60000;
        // inAMinute is taken after the sync, so a trigger set a minute after the sync falls in
        // this 60 s window.
        assertTrue(alarm.getTriggerAtMs() <= inAMinute && alarm.getTriggerAtMs() > inAMinute - 60000);
        // 62 is the old message's schedule id, 40 + 22; nothing is stored under it.
        assertNull(NotificationDb.open(app).getItem(62));
    }
}
