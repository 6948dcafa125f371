/*
 * Starts the app service when it is not running, then fully updates the widgets, whatever the
 * incoming broadcast's action.
 */
package ir.galnelia.mahdi;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.widget.CalendarManager;
import app.widget.WidgetUpdater;

import ir.galnelia.mahdi.service.ApplicationService;

public class Widget2x2 extends AppWidgetProvider {
    /**
     * Not calling super.onReceive skips AppWidgetProvider's per-action dispatch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CalendarManager.getInstance(context).isServiceRunning(ApplicationService.class))
            context.startService(new Intent(context, ApplicationService.class));
        WidgetUpdater.getInstance(context).updateWidgets(true);
    }
}
