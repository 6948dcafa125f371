package ir.sellaren.calendar.debug.meeting.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import database.MeetingDatabase;
import entities.Meeting;
import reminder.AlarmScheduler;
import reminder.ReminderNotifier;
import reminder.RepeatRule;
import utils.DateFormatter;

/**
 * A meeting's alarm: shows the meeting, counts the showing and, while the meeting repeats
 * (forever, or fewer times shown than asked), moves it to its next time and sets the alarm again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MeetingDatabase db = MeetingDatabase.getInstance(context);
        Meeting meet = db.getMeeting(intent.getIntExtra("NOTIFICATION_ID", 0));
        meet.setTimesShown(meet.getTimesShown() + 1);

        ReminderNotifier.show(context, meet.getId(), meet.getIcon(), meet.getTitle(),
                meet.getPlace() + "\n" + meet.getStartTime() + "\n" + meet.getDescription());

        if (meet.getRepeatType() != 0
                && (Boolean.parseBoolean(meet.getForever()) || meet.getNumberToShow() > meet.getTimesShown())) {
            Calendar next = RepeatRule.next(DateFormatter.toCalendar(meet.getDateAndTime()),
                    meet.getRepeatType(), meet.getRepeatInterval(), meet.getDaysOfWeek());
            meet.setDateAndTime(DateFormatter.toDateString(next));
            AlarmScheduler.setAlarm(context, new Intent(context, AlarmReceiver.class), meet.getId(), next);
        }
        db.addMeeting(meet);
        db.close();
    }
}
