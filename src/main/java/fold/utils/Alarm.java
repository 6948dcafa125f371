/*
 * Runs one background sync of notification data when this broadcast arrives. It holds a partial
 * wake lock for at most 10 minutes, reads the last notification update stamp from CatalogDao and
 * picks the sync URL from it. It then starts a NotificationSyncTask and releases the lock from
 * that task's onPostExecute.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.sync.NotificationSyncTask;
import app.sync2.CatalogDao;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import config.AppConfig;

public class Alarm extends BroadcastReceiver {

    private String serverUrl;
    OkHttpClient httpClient;
    CatalogDao store;

    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the power service is unavailable no lock is created, and the whole sync below is
        // skipped.
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;
        if(powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "myapp:calendar");
        }
        if(wakeLock != null) {

            // 600000 ms caps the lock at 10 minutes, so it is dropped even if the sync never
            // finishes.
            wakeLock.acquire(600000);

            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            store = new CatalogDao(context);
            appContext = context;

            // A null or empty stamp means no earlier sync, so the full catalog URL is used. A
            // stamp such as X gives notificationUrl + apiPath + "/X" instead.
            final String lastDate = store.getNotificationUpdatedAt();

            if (lastDate != null && !lastDate.equals("")) {
                serverUrl = AppConfig.notificationUrl + AppConfig.apiPath + "/" + lastDate;
            } else {
                serverUrl = AppConfig.catalogUrl + AppConfig.apiPath;
            }

            // The lock is released once the sync has finished, not when it starts.
            final PowerManager.WakeLock syncLock = wakeLock;
            NotificationSyncTask notificationSyncTask = new NotificationSyncTask(context) {
                @Override
                protected void onPostExecute(String response) {
                    // The finally releases the lock even if the parent's handling throws. isHeld
                    // skips the release when the 10-minute timeout has already dropped the lock.
                    try {
                        super.onPostExecute(response);
                    } finally {
                        if (syncLock.isHeld())
                            syncLock.release();
                    }
                }
            };
            // execute returns at once, so onReceive ends before the sync does; the wake lock keeps
            // the CPU awake meanwhile.
            notificationSyncTask.execute(serverUrl);

        }
    }
}
