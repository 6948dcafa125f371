package ir.galnelia.mahdi;

import com.google.android.apps.dashclock.api.DashClockExtension;

import app.widget.WidgetUpdater;

public class DashClockUpdate extends DashClockExtension {
    @Override
    protected void onUpdateData(int reason) {
        setUpdateWhenScreenOn(true);

        // A full update first: only it fills getDashClockData, which is null in a fresh process.
        final WidgetUpdater alarms = WidgetUpdater.getInstance(getApplicationContext());
        alarms.updateWidgets(true);
        publishUpdate(alarms.getDashClockData());
    }
}
