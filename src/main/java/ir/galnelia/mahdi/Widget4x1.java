/*
 * Handles each broadcast to this provider alike: start the app service if it isn't running, then
 * refresh every widget with a full update.
 */
package ir.galnelia.mahdi;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.widget.CalendarManager;
import app.widget.WidgetUpdater;

import ir.galnelia.mahdi.service.ApplicationService;

public class Widget4x1 extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CalendarManager.getInstance(context).isServiceRunning(ApplicationService.class)) {
            context.startService(new Intent(context, ApplicationService.class));
        }

        // Runs even when the service was just started.
        WidgetUpdater.getInstance(context).updateWidgets(true);
    }
}
