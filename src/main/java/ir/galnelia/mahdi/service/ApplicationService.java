package ir.galnelia.mahdi.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.widget.WidgetUpdater;

/**
 * Keeps the app's date notification and widgets current: while it runs, BroadcastReceivers gets
 * the minute ticks, date and time changes and screen-on broadcasts, which only a registered
 * receiver can receive. WidgetUpdater posts the date notification through the running instance.
 */
public class ApplicationService extends Service {
    private static ApplicationService instance;
    private final BroadcastReceivers receiver = new BroadcastReceivers();

    public static Service getService() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetUpdater.getInstance(this).updateWidgets(true);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
