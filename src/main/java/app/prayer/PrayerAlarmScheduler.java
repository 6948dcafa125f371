/*
 * Schedules one alarm-clock entry with AlarmManager and keeps shared preferences and an ongoing
 * notification in step with it. The constructor builds a single broadcast PendingIntent aimed at
 * AlarmReceiver. startAlarm hands that PendingIntent to setAlarmClock along with an intent that
 * opens AthanActivity, records the trigger time and posts notification 2330. cancelAlarm cancels
 * the same PendingIntent, clears the started flag and removes that notification. scheduleAt turns
 * an hour and minute into the next future occurrence before calling startAlarm.
 */
package app.prayer;

import alarm.AlarmReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ir.galnelia.mahdi.view.activity.AthanActivity;

import java.util.Calendar;

public class PrayerAlarmScheduler {
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    private boolean alarmSet;
    Context context;

    public PrayerAlarmScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        // Android 12 and later demand an explicit mutability flag. Reusing this one PendingIntent
        // in both startAlarm and cancelAlarm is what lets cancel match the alarm that was set.
        alarmIntent = PendingIntent.getBroadcast(context, 0, i, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        this.context = context;
    }

    // Pads hour and minute to two digits, e.g. "07:05"
    private String formatTime(String hours, String minute) {
        return String.format("%s:%s", new Object[]{hours.length() == 1 ? '0' + hours : hours, minute.length() == 1 ? '0' + minute : minute});
    }

    private void markAlarmStarted() {
        PrayerAlarmUtils.putPrefBoolean(context, "PREF_KEY_ALARM_STARTED", true);
    }

    private void clearAlarmStarted() {
        PrayerAlarmUtils.putPrefBoolean(context, "PREF_KEY_ALARM_STARTED", false);
    }

    public void cancelAlarm() {
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        clearAlarmStarted();
        PrayerAlarmUtils.cancelNotification(context, 2330);
        alarmSet = false;
    }

    public void scheduleAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // a time already passed today is scheduled for tomorrow
        if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
            // At 14:30, scheduleAt(5, 10) first yields 05:10 today, which is already past, so it
            // becomes 05:10 tomorrow; a target equal to the current millisecond moves too. add
            // carries into the next month or year, so 31 January becomes 1 February.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        startAlarm(calendar.getTimeInMillis());
    }

    public void startAlarm(long millis) {
        PrayerAlarmUtils.logDebug("MainActivity.startAlarm()");
        alarmSet = false;
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, new Intent(this.context, AthanActivity.class), flags);
        // The show intent opens AthanActivity when the alarm-clock entry is tapped in the system
        // UI, while alarmIntent is what fires at millis and reaches AlarmReceiver.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(millis, pendingIntent), alarmIntent);
        PrayerAlarmUtils.putPrefLong(context, "PREF_KEY_ALARM_TIME_MILLIS", millis);
        markAlarmStarted();
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(millis);
        String hours = String.valueOf(selected.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(selected.get(Calendar.MINUTE));
        // The logged and stored text uses unpadded fields, such as 7 and 5, whereas the
        // notification text below uses the padded form from formatTime.
        String str = String.format("Alarm Time: %s:%s = %d", hours, minute, millis);
        PrayerAlarmUtils.logDebug(str);
        PrayerAlarmUtils.putPrefString(context, "PREF_KEY_ALARM_TIMESTAMP", str);
        String time = formatTime(hours, minute);
        PrayerAlarmUtils.showAthanNotification(context, 2330, true, "ساعت: "+time);
    }
}
