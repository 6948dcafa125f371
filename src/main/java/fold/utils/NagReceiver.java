/*
 * When a nag fires, shows a stored reminder again if its id is set and still present in the
 * database.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reminder.NotificationDb;
import reminder.NotificationItem;
import reminder.ReminderScheduler;

public class NagReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationItem notification;

        NotificationDb db = NotificationDb.open(context);

        int id = intent.getIntExtra("NOTIFICATION_ID", 0);
        // Id 0 marks a missing extra; the exists check skips reminders deleted since the nag was
        // set.
        if (id != 0) {
            if (db.exists(id)) {
                notification = db.getItem(id);
                ReminderScheduler.schedule(context, notification);
            }
        }

        // Closed on every path, including a skipped id.
        db.close();

    }
}
