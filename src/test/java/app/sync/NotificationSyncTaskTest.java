package app.sync;

import static org.junit.Assert.assertEquals;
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

import java.util.Calendar;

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
        task.execute(AppConfig.catalogUrl + AppConfig.apiPath);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationItem saved = NotificationDb.open(app).getItem(3);
        assertEquals("جلسه سالانه", saved.getTitle());
        assertEquals("203006010930", saved.getTimestamp());
        assertTrue(app.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).getBoolean("getNotification", false));

        Calendar due = Calendar.getInstance();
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
        assertEquals(set, alarms.getScheduledAlarms().size());
    }
}
