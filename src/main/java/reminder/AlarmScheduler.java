package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import fold.utils.AlarmReceiver;
import utils.DateFormatter;

/**
 * Sets the reminders' alarms: the receiver named by the intent gets the reminder id as the
 * "NOTIFICATION_ID" extra at the given time. An alarm set again under the same id replaces the
 * earlier one.
 */
public final class AlarmScheduler {

    static final int NAG_MINUTES = 10;

    private AlarmScheduler() {
    }

    public static void setAlarm(Context context, Intent intent, int id, Calendar calendar) {
        intent.putExtra("NOTIFICATION_ID", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /** Sets the next firing of a repeating reminder, one day after its last due time. */
    public static void scheduleAlarm(Context context, NotificationItem item, NotificationDb db) {
        Calendar next = DateFormatter.toCalendar(item.getTimestamp());
        next.add(Calendar.DAY_OF_MONTH, 1);
        item.setDateTime(DateFormatter.toDateString(next));
        db.update(item);
        setAlarm(context, new Intent(context, AlarmReceiver.class), item.getId(), next);
    }

    /** Reminds again after NAG_MINUTES minutes. */
    public static void scheduleNag(Context context, Intent intent, int id) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, NAG_MINUTES);
        setAlarm(context, intent, id, at);
    }
}
