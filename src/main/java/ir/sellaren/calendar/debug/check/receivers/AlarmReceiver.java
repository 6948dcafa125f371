package ir.sellaren.calendar.debug.check.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import database.DatabaseHelper;
import records.CheckRecord;
import reminder.AlarmScheduler;
import reminder.ReminderNotifier;
import reminder.RepeatRule;
import utils.DateFormatter;

/**
 * A cheque's alarm: shows the cheque, counts the showing and, while the cheque repeats (forever,
 * or fewer times shown than asked), moves it to its next time and sets the alarm again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        CheckRecord check = db.getCheck(intent.getIntExtra("NOTIFICATION_ID", 0));
        check.setNumberShown(check.getNumberShown() + 1);

        ReminderNotifier.show(context, check.getId(), check.getIcon(), check.getTitle(),
                check.getTransactionType() + " " + check.getAmount() + "\n" + check.getPayee()
                        + "\n" + check.getBank() + " " + check.getCheckNumber());

        if (check.getRepeatType() != 0
                && (Boolean.parseBoolean(check.getForever()) || check.getNumberToShow() > check.getNumberShown())) {
            Calendar next = RepeatRule.next(DateFormatter.toCalendar(check.getDateAndTime()),
                    check.getRepeatType(), check.getInterval(), check.getDaysOfWeek());
            check.setDateAndTime(DateFormatter.toDateString(next));
            AlarmScheduler.setAlarm(context, new Intent(context, AlarmReceiver.class), check.getId(), next);
        }
        db.saveCheck(check);
        db.close();
    }
}
