/*
 * When a reminder notification is dismissed, cancels it by id. If the nagging setting is on, it
 * also schedules a nag that later delivers to NagReceiver.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import reminder.AlarmScheduler;
import reminder.ReminderScheduler;

public class DismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which NagReceiver ignores.
        final int id = intent.getIntExtra("NOTIFICATION_ID", 0);
        ReminderScheduler.cancel(context, id);

        // Enable reminder if user has enabled this feature:
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The setting counts as off until the user has saved it.
        final boolean shouldRepeat = preferences.getBoolean("checkBoxNagging", false);
        if(shouldRepeat) {
            Intent nagIntent = new Intent(context, NagReceiver.class);
            AlarmScheduler.scheduleNag(context, nagIntent, id);
        }
    }

}
