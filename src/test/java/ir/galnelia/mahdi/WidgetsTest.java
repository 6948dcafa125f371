/*
 * Checks that one widget update broadcast writes today's Persian date into all three widget sizes
 * and starts ApplicationService. The Launcher shadow maps the provider-wide updateAppWidget onto
 * the per-id version, so updates sent by provider reach the fake widgets. The test creates one
 * widget of each size, sends the update broadcast to Widget2x2 only, idles the main looper, and
 * then compares each widget's views with CalendarManager's texts for today.
 */
package ir.galnelia.mahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;

import app.widget.CalendarManager;
import app.widget.WidgetUpdater;
import dates.CalendarDate2;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Launcher.class)
public class WidgetsTest {

    /** Robolectric's widget host lacks the update by provider; a launcher applies it to each widget. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Finds every widget id bound to the provider and applies the views to them by id,
            // which the base shadow supports.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** WidgetUpdater keeps the context of its first caller: each test starts a fresh one. */
    @Before
    public void freshUpdater() throws Exception {
        // The static field can't be reached directly, so reflection clears it, and the next
        // getInstance creates an updater with this test's context.
        Field instance = WidgetUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetBroadcastPutsTodaysPersianDateIntoEveryWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget binds a widget of the given provider and layout and returns its id; its
        // view is read back through getViewFor.
        int small = widgets.createWidget(Widget1x1.class, R.layout.widget1x1);
        int square = widgets.createWidget(Widget2x2.class, R.layout.widget2x2);
        int wide = widgets.createWidget(Widget4x1.class, R.layout.widget4x1);

        // the launcher's update broadcast to one provider, delivered through the manifest
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget2x2.class));
        // Runs the receiver and everything it posts before the views are read.
        shadowOf(getMainLooper()).idle();

        CalendarManager calendar = CalendarManager.getInstance(app);
        CalendarDate2 today = calendar.getToday();
        String date = calendar.formatDate(today);
        // The 1x1 widget shows the day of the month through formatText, and the headline in its
        // second field.
        assertEquals(calendar.formatText(String.valueOf(today.getDayOfMonth())),
                text(widgets.getViewFor(small), R.id.textPlaceholder1_1x1));
        assertEquals(calendar.getDateHeadline(today), text(widgets.getViewFor(small), R.id.textPlaceholder2_1x1));
        // The 4x1 and 2x2 widgets were not sent the broadcast, yet their text contains the date.
        assertTrue(text(widgets.getViewFor(wide), R.id.textPlaceholder2_4x1).contains(date));
        assertTrue(text(widgets.getViewFor(square), R.id.date_2x2).contains(date));
        // the service that keeps them current was not running, so the widget started it
        assertEquals(ApplicationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
