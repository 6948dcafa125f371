/*
 * Builds one notification per reminder from its stored fields and posts it under the reminder id,
 * so that cancel with the same id removes it. Sound, vibration, light colour and light timing come
 * from the item, and all three PendingIntents use the id as their request code.
 */
package reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fold.utils.DismissReceiver;
import fold.utils.SnoozeActionReceiver;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.sellaren.calendar.sadraholding.R;

/**
 * Posts the notification of a due message reminder under the reminder's id: a tap opens the
 * messages inbox; "dismiss" and "snooze" go to DismissReceiver and SnoozeActionReceiver.
 */
public final class ReminderScheduler {

    static final String CHANNEL = "messages";

    private ReminderScheduler() {
    }

    public static void schedule(Context context, NotificationItem item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.messages_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_UPDATE_CURRENT puts the latest extras into an existing PendingIntent with the same
        // request code; FLAG_IMMUTABLE stops other apps from changing its contents.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent open = PendingIntent.getActivity(context, item.getId(),
                new Intent(context, OneSignalActivity.class), flags);
        // Both broadcasts use the item id as request code but target different receivers, so they
        // stay separate PendingIntents.
        PendingIntent dismiss = PendingIntent.getBroadcast(context, item.getId(),
                new Intent(context, DismissReceiver.class).putExtra("NOTIFICATION_ID", item.getId()), flags);
        PendingIntent snooze = PendingIntent.getBroadcast(context, item.getId(),
                new Intent(context, SnoozeActionReceiver.class).putExtra("NOTIFICATION_ID", item.getId()), flags);
        // Example: vibrate 1 and sound 0 give DEFAULT_VIBRATE alone; any value other than 1 turns
        // that default off.
        int defaults = (item.getVibrate() == 1 ? NotificationCompat.DEFAULT_VIBRATE : 0)
                | (item.getSound() == 1 ? NotificationCompat.DEFAULT_SOUND : 0);
        // parseColor throws IllegalArgumentException for colour text it cannot read;
        // setDeleteIntent sends the dismiss broadcast also when the user swipes the notification
        // away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(item.getContent()).setSummaryText(item.getSummary()))
                .setDefaults(defaults)
                .setLights(Color.parseColor(item.getColorHex()), item.getLedDuration(), item.getLedDuration())
                .setContentIntent(open)
                .setDeleteIntent(dismiss)
                .addAction(0, context.getString(R.string.messages_dismiss), dismiss)
                .addAction(0, context.getString(R.string.messages_snooze), snooze)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManagerCompat.from(context).notify(item.getId(), builder.build());
    }

    /** Takes the reminder's notification away. */
    public static void cancel(Context context, int id) {
        // Removes only the shown notification; the stored row stays.
        NotificationManagerCompat.from(context).cancel(id);
    }
}
