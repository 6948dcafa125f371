/*
 * Starts ApplicationService under Robolectric and inspects the foreground notification it posts:
 * its id and channel, the ongoing flag, a title containing today's date as CalendarManager formats
 * it, and the activity a tap opens. A second test turns the NotifyDate preference off and expects
 * no foreground notification. Before each test the static instance field of WidgetUpdater is
 * cleared by reflection, so the next updater is created with the context of that test.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;

import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdaterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** WidgetUpdater keeps the context of its first caller: each test starts a fresh one. */
    @Before
    public void freshUpdater() throws Exception {
        // Reflection reaches the private field; passing null as the target works because the field
        // is static.
        Field instance = WidgetUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ShadowService startService() {
        // create then startCommand runs onCreate and onStartCommand with flags 0 and start id 1,
        // and the shadow records what the service passed to startForeground.
        return shadowOf(Robolectric.buildService(ApplicationService.class).create().startCommand(0, 1).get());
    }

    @Test
    public void runningServiceShowsTodaysDateInOngoingNotification() {
        ShadowService service = startService();

        assertEquals(1001, service.getLastForegroundNotificationId());
        Notification notification = service.getLastForegroundNotification();
        assertEquals("203", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // contentView is a RemoteViews; apply inflates it into real views so that the title
        // TextView can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        CalendarManager calendar = CalendarManager.getInstance(app);
        String title = ((TextView) shown.findViewById(R.id.title)).getText().toString();
        // The title only has to contain today's formatted date, so other text around it is
        // allowed; on failure the message shows the actual title.
        assertTrue(title, title.contains(calendar.formatDate(calendar.getToday())));
        // a tap opens the calendar
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("Notify", false));
    }

    @Test
    public void noNotificationWhenTheSettingIsOff() {
        // The setting is written before the service starts, so it is already in place when the
        // service runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NotifyDate", false).commit();

        assertNull(startService().getLastForegroundNotification());
    }
}
