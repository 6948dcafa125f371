/*
 * Handles a fired reminder alarm. It loads the stored notification by id, increments its fire
 * count and saves it, then passes it to ReminderScheduler. It schedules the next alarm while more
 * fires remain or repeating is on, and finally asks in-app listeners to refresh.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AesCipher;

import reminder.AlarmScheduler;
import reminder.NotificationDb;
import reminder.NotificationItem;
import reminder.ReminderScheduler;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AesCipher.initKey(context);

        NotificationItem notification;

        NotificationDb db = NotificationDb.open(context);
        // A missing extra gives id 0.
        notification = db.getItem(intent.getIntExtra("NOTIFICATION_ID", 0));

        notification.setCount(notification.getCount() + 1);

        db.update(notification);

        ReminderScheduler.schedule(context, notification);

        // With maxCount 3, count 2 schedules again, but count 3 stops unless the repeat flag
        // parses as "true", ignoring case.
        if(notification.getMaxCount() > notification.getCount() || Boolean.parseBoolean(notification.getRepeatFlag())) {
            AlarmScheduler.scheduleAlarm(context, notification, db);
        }

        Intent refreshIntent = new Intent("BROADCAST_REFRESH");

        // Local broadcasts reach only receivers inside this app's process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(refreshIntent);

        db.close();

    }
}
