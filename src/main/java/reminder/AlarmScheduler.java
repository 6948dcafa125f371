package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the reminders' alarms: the receiver named by the intent gets the reminder id as the
 * "NOTIFICATION_ID" extra at the given time. An alarm set again under the same id replaces the
 * earlier one.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static void setAlarm(Context context, Intent intent, int id, Calendar calendar) {
        intent.putExtra("NOTIFICATION_ID", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
