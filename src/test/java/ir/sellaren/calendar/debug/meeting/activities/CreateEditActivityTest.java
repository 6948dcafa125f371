/*
 * Exercises the meeting editor and its alarm. Saving a new meeting stores it in MeetingDatabase
 * and schedules an AlarmManager alarm aimed at AlarmReceiver, and reopening the editor with a
 * NOTIFICATION_ID extra reloads the meeting. Firing the receiver counts a showing, moves the
 * stored time to the next repeat, resets the alarm and posts a notification. Other tests cover the
 * weekday repeat dialog, refusing a show count not above the times shown, refusing a past date,
 * the colour picker and its history, and the meeting list opening the editor.
 */
package ir.sellaren.calendar.debug.meeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import database.MeetingDatabase;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import entities.Meeting;
import ir.sellaren.calendar.debug.meeting.receivers.AlarmReceiver;
import ir.sellaren.calendar.sadraholding.R;
import utils.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class CreateEditActivityTest {

    /**
     * Robolectric gives each test a fresh application, so the stores opened through it start empty
     * in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs everything queued on the paused main looper, such as showing a dialog or handling a
     * click, so later lookups see the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Converts today plus the given days into the Persian calendar and feeds it to onDateSet as a
     * date picker would, with the month made zero-based; a negative count gives a past date.
     */
    private static void pickPersianDate(CreateEditActivity activity, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        CalendarDate2 persian = PersianCalendar.toPersian(new CalendarDate(day));
        activity.onDateSet(null, persian.getYear(), persian.getMonth() - 1, persian.getDayOfMonth());
    }

    /**
     * Opens the store, reads one meeting and closes the store again, so each check sees what was
     * committed to the database rather than what the activity holds.
     */
    private Meeting stored(int id) {
        MeetingDatabase db = MeetingDatabase.getInstance(app);
        Meeting meet = db.getMeeting(id);
        db.close();
        return meet;
    }

    @Test
    public void weeklyMeetingIsSavedReloadsAndSetsItsAlarm() {
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notification_title)).setText("Budget");
        pickPersianDate(activity, 1);
        // The repeat row opens a list dialog, and clicking item 3 picks the weekly repeat, the
        // same index that getRepeatType must return below.
        activity.findViewById(R.id.repeat_row).performClick();
        idle();
        AlertDialog repeats = (AlertDialog) ShadowDialog.getLatestDialog();
        repeats.getListView().performItemClick(null, 3, 3);
        idle();
        activity.findViewById(R.id.save_floating).performClick();
        idle();

        // The new meeting is expected under id 1, the first id in an empty store.
        Meeting meet = stored(1);
        assertEquals("Budget", meet.getTitle());
        assertEquals(3, meet.getRepeatType());
        // A successful save closes the editor.
        assertTrue(activity.isFinishing());

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Robolectric records scheduled alarms instead of firing them; the PendingIntent's saved
        // intent shows which receiver the alarm targets and which meeting id it carries.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(1, fired.getIntExtra("NOTIFICATION_ID", 0));
        // the alarm is set in the stored minute (its seconds are zeroed)
        assertEquals(DateFormatter.toCalendar(meet.getDateAndTime()).getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        // Reopening with NOTIFICATION_ID 1 loads the stored meeting. The repeat row shows the
        // repeat_array label at the stored repeat type, so the type numbers and the array order
        // must stay aligned.
        CreateEditActivity again = Robolectric.buildActivity(CreateEditActivity.class,
                new Intent(app, CreateEditActivity.class).putExtra("NOTIFICATION_ID", 1)).setup().get();
        assertEquals("Budget", ((EditText) again.findViewById(R.id.notification_title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.repeat_array)[3],
                ((TextView) again.findViewById(R.id.repeat_day)).getText().toString());
    }

    @Test
    public void theAlarmShowsTheMeetingAndMovesItAWeekOn() {
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notification_title)).setText("Budget");
        pickPersianDate(activity, 1);
        // Calling onRepeatSelected directly skips the dialog and gives the same weekly type 3 that
        // the list click gives in the test above.
        activity.onRepeatSelected(null, 3, "weekly");
        ((EditText) activity.findViewById(R.id.show_times_number)).setText("2");
        activity.findViewById(R.id.save_floating).performClick();
        // The stored time is read right after the save, before any firing, as the base that the
        // receiver should move a week on.
        Calendar first = DateFormatter.toCalendar(stored(1).getDateAndTime());

        AlarmManager set = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(set).getNextScheduledAlarm().operation).getSavedIntent();
        // The receiver is called by hand with the intent the alarm would deliver, since
        // Robolectric fires no alarms on its own.
        new AlarmReceiver().onReceive(app, fired);

        Meeting meet = stored(1);
        // With a show count of 2, one firing raises timesShown to 1 and moves the stored time
        // exactly one week, so a meeting set for one Monday at 10:00 becomes the next Monday at
        // 10:00.
        assertEquals(1, meet.getTimesShown());
        first.add(Calendar.WEEK_OF_YEAR, 1);
        assertEquals(DateFormatter.toDateString(first), meet.getDateAndTime());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The receiver was given the application context, so its new alarm is looked up there and
        // must match the moved time to the millisecond.
        assertEquals(first.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void aWeekdayMeetingKeepsItsDaysAndItsAlarmMovesToTheNextTickedDay() {
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notification_title)).setText("Class");
        pickPersianDate(activity, 1);
        activity.findViewById(R.id.repeat_row).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        idle();
        // Item 6 in the repeat list opens a second dialog of weekdays, whose rows start with
        // Sunday at 0, so Calendar.MONDAY - 1, which is 1, is the Monday row.
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getListView().performItemClick(null, Calendar.MONDAY - 1, Calendar.MONDAY - 1);
        days.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The repeat row then shows the ticked day names from DateFormatter.getDayNames, indexed
        // the same way as the dialog rows.
        assertEquals(DateFormatter.getDayNames()[Calendar.MONDAY - 1],
                ((TextView) activity.findViewById(R.id.repeat_day)).getText().toString());
        ((EditText) activity.findViewById(R.id.show_times_number)).setText("2");
        activity.findViewById(R.id.save_floating).performClick();

        Meeting meet = stored(1);
        assertEquals(6, meet.getRepeatType());
        assertTrue(meet.getDaysOfWeek()[Calendar.MONDAY - 1]);
        // A bare intent holding only the id extra is enough to drive the receiver here.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", 1));
        Calendar next = DateFormatter.toCalendar(stored(1).getDateAndTime());
        assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
        // 86400000 is the number of milliseconds in a day. The next ticked Monday lies 1 to 7 days
        // after the stored date; if that date is itself a Monday, the gap is 7.
        long gap = (next.getTimeInMillis() - DateFormatter.toCalendar(meet.getDateAndTime()).getTimeInMillis()) / 86400000L;
        assertTrue(gap >= 1 && gap <= 7);
    }

    @Test
    public void aCountNotAboveTheTimesShownIsRefused() {
        MeetingDatabase db = MeetingDatabase.getInstance(app);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        // The meeting is written straight into the database with 3 showings allowed and 2 already
        // shown, then opened for editing by id 7.
        db.addMeeting(new Meeting().setId(7).setTitle("Review").setDateAndTime(DateFormatter.toDateString(later))
                .setRepeatType(2).setRepeatInterval(1).setForever("false").setNumberToShow(3).setTimesShown(2)
                .setIcon("ic_reminder").setColour("#2196F3"));
        db.close();
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class,
                new Intent(app, CreateEditActivity.class).putExtra("NOTIFICATION_ID", 7)).setup().get();

        ((EditText) activity.findViewById(R.id.show_times_number)).setText("2");
        activity.findViewById(R.id.save_floating).performClick();

        // A count of 2 is not above the 2 times already shown, so the error view appears and the
        // stored count stays at 3.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.error_show).getVisibility());
        assertEquals(3, stored(7).getNumberToShow());
    }

    @Test
    public void thePickedColourIsShownAndKeptInTheHistory() {
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        // The chooser is added as a fragment, and the idle lets the fragment manager commit it so
        // it can be found by its tag.
        activity.showColourPicker();
        idle();
        ColorChooserDialog chooser = (ColorChooserDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("[MD_COLOR_CHOOSER]");
        assertTrue(chooser.getDialog().isShowing());
        // The callback is called directly with an opaque green. The label shows it as #RRGGBB with
        // the alpha dropped, so 0xFF4CAF50 becomes #4CAF50, and the colour heads the history that
        // getColours returns.
        activity.onColorSelection(chooser, 0xFF4CAF50);

        assertEquals("#4CAF50", ((TextView) activity.findViewById(R.id.select_colour_text)).getText().toString());
        MeetingDatabase db = MeetingDatabase.getInstance(app);
        assertEquals(0xFF4CAF50, db.getColours()[0]);
        db.close();
    }

    @Test
    public void theListOpensTheEditorOnAStoredMeeting() {
        MeetingDatabase db = MeetingDatabase.getInstance(app);
        db.addMeeting(new Meeting().setId(4).setTitle("Board").setDateAndTime("202601011000").setForever("false"));
        db.close();
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.reminder_list);
        // The row text begins with the meeting's title.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Board"));

        // Clicking row 0 should start the editor for meeting 4, passing its id as the
        // NOTIFICATION_ID extra.
        rows.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("NOTIFICATION_ID", 0));
    }

    @Test
    public void aPastDateIsRefused() {
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        // A date one day in the past is refused with an alert dialog, and the date label keeps its
        // today text instead of showing the picked day.
        pickPersianDate(activity, -1);

        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(app.getString(R.string.date_today),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
    }
}
