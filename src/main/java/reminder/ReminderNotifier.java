/*
 * Builds and posts one high-priority notification with the default sound, vibration and lights;
 * its text shows in full when the notification is expanded, and a tap removes it.
 */
package reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts the notification of a meeting or cheque reminder that is due, under the reminder's id.
 */
public final class ReminderNotifier {

    static final String CHANNEL = "reminders";

    private ReminderNotifier() {
    }

    public static void show(Context context, int id, String iconName, String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // A channel is needed from Android 8 on; it is named after the app label and created
            // on each call, and creating it again leaves an existing channel's user settings as
            // they are.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(
                    context.getApplicationInfo().labelRes), NotificationManager.IMPORTANCE_HIGH));
        }
        // The icon is looked up by name among the app's drawables; the lookup yields 0 when no
        // drawable has that name.
        int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // Posting again under the same id replaces the earlier notification.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
