package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prayer.PrayerAlarmUtils;
import ir.galnelia.mahdi.view.activity.AthanActivity;

/**
 * Fired by the alarm clock PrayerAlarmScheduler sets at a prayer time: wakes the screen, opens the
 * athan screen and asks BroadcastReceivers to schedule the next selected prayer.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrayerAlarmUtils.logDebug("AlarmReceiver.onReceive()");
        PrayerAlarmUtils.wakeScreen(context);
        context.startActivity(new Intent(context, AthanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The prayer of the current minute is skipped there, so the next one is chosen.
        context.sendBroadcast(new Intent("BROADCAST_ALARM")
                .setClassName(context, "ir.galnelia.mahdi.service.BroadcastReceivers"));
    }
}
