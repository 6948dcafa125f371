package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import reminder.AlarmScheduler;

public class SnoozeActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Unlike DismissReceiver, this does not cancel the reminder. It only schedules the nag
        // when enabled.
        final int id = intent.getIntExtra("NOTIFICATION_ID", 0);

        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        final boolean shouldRepeat = preferences.getBoolean("checkBoxNagging", false);
        if(shouldRepeat) {
            Intent nagIntent = new Intent(context, NagReceiver.class);
            AlarmScheduler.scheduleNag(context, nagIntent, id);
        }
        // Collapses the notification shade so it does not stay open after the action is tapped;
        // from Android 12 the system collapses it itself and refuses this broadcast from apps.
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) context.sendBroadcast(it);
    }
}
