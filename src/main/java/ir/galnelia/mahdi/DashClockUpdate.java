package ir.galnelia.mahdi;

import com.google.android.apps.dashclock.api.DashClockExtension;

import app.widget.WidgetUpdater;

public class DashClockUpdate extends DashClockExtension {
    @Override
    protected void onUpdateData(int reason) {
        k(true);

        // Widgets are refreshed first so that getDashClockData reflects the current state.
        final WidgetUpdater alarms = WidgetUpdater.getInstance(getApplicationContext());
        alarms.updateWidgets(false);
        j(alarms.getDashClockData());
    }
}
