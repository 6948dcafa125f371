/*
 * Drives MainActivityNotepad, a weekly task list backed by NoteStore and shown in a GridView.
 * Tasks are added and edited through one form submitted by btn_submit, filtered live by the search
 * field, and deleted after a confirmation dialog. The last two tests cover the profile icon, which
 * clears the stored user and opens ProfileActivity, and the online button, which opens
 * OnlineActivity for a user saved through CatalogDao.
 */
package ir.sellaren.calendar.debug.weektodolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sync2.CatalogDao;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.ProfileActivityTest;
import ir.dormeVio.testcalendar.MyContentActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import models.Users;
import notes.Note;
import notes.NoteStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNotepadTest {

    @Test
    public void aWeeklyTaskIsAddedFoundBySearchAndDeleted() {
        MainActivityNotepad activity = Robolectric.buildActivity(MainActivityNotepad.class).setup().get();
        GridView grid = activity.findViewById(R.id.listView);

        fillNewTask(activity, "Dentist", "Take the card");
        activity.findViewById(R.id.btn_submit).performClick();
        // Each check uses a new NoteStore reading the saved notes, so the count shows what was
        // persisted, not what the screen holds.
        assertEquals(1, new NoteStore(activity).getAllNotes().size());

        ((EditText) activity.findViewById(R.id.edt_search)).setText("Dent");
        // Setting the search text refilters at once. The adapter kept in found is checked again
        // after the delete to show that the delete updates it too.
        ListAdapter found = grid.getAdapter();
        assertEquals(1, found.getCount());
        ((EditText) activity.findViewById(R.id.edt_search)).setText("Cinema");
        assertEquals(0, grid.getAdapter().getCount());

        // getView builds a row for the first match so its delete button can be clicked. The delete
        // asks for confirmation, so nothing is removed until the positive button is pressed.
        found.getView(0, null, grid).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new NoteStore(activity).getAllNotes().isEmpty());
        // The delete empties the adapter the grid showed, not only the store.
        assertEquals(0, found.getCount());
    }

    @Test
    public void anEditedTaskKeepsItsDayAndTimesWhenTheyAreNotPickedAgain() {
        MainActivityNotepad activity = Robolectric.buildActivity(MainActivityNotepad.class).setup().get();
        Spinner day = activity.findViewById(R.id.edt_employee_address);
        fillNewTask(activity, "Dentist", "Take the card");
        // The day spinner is set before each submit, so each task stores its own day in its
        // schedule string.
        day.setSelection(2);
        activity.findViewById(R.id.btn_submit).performClick();
        fillNewTask(activity, "Gym", "Shoes");
        day.setSelection(4);
        // Only the second task gets a start time, confirmed in the time picker as 07:30.
        activity.findViewById(R.id.starttime_textview).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // The test takes index 0 to be the Dentist task, the first one added, and keeps its
        // schedule string, which holds the day and times, for comparison after the edit.
        String dentist = new NoteStore(activity).getAllNotes().get(0).getSchedule();

        GridView grid = activity.findViewById(R.id.listView);
        // The edit changes only the title. Because no day or time is picked again, the saved
        // schedule must equal the one read before, not the Gym task's day and time still left in
        // the form.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_edit).performClick();
        ((EditText) activity.findViewById(R.id.edt_employee_name)).setText("Dentist at five");
        activity.findViewById(R.id.btn_submit).performClick();

        Note edited = new NoteStore(activity).getAllNotes().get(0);
        assertEquals("Dentist at five", edited.getTitle());
        assertEquals(dentist, edited.getSchedule());
    }

    /** Opens the form for a new task and types its title and text. */
    private static void fillNewTask(MainActivityNotepad activity, String title, String text) {
        activity.findViewById(R.id.btn_add).performClick();
        ((EditText) activity.findViewById(R.id.edt_employee_name)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_employee_phone)).setText(text);
    }

    @Test
    public void itsProfileIconLogsOutAndClearsTheStoredUser() throws Exception {
        // A user is set up through ProfileActivityTest.logIn first, so the icon has someone to log
        // out.
        ProfileActivityTest.logIn();
        MainActivityNotepad activity = Robolectric.buildActivity(MainActivityNotepad.class).setup().get();
        activity.findViewById(R.id.profile).performClick();
        Intent opened = null;
        // The logout finishes asynchronously, so this polls up to 200 times at 25 ms each, about 5
        // seconds in all, idling the looper on every pass until an activity start is recorded.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        // getUser returning null shows that the stored user was cleared.
        assertNull(new CatalogDao(activity).getUser());
    }

    @Test
    public void itsOnlineButtonOpensTheOnlineScreenForAUserWithNoTokenExpiry() throws Exception {
        MainActivityNotepad activity = Robolectric.buildActivity(MainActivityNotepad.class).setup().get();
        // The saved user's JSON has a name and an access token but no expiry field, which is the
        // case this test covers.
        new CatalogDao(activity).saveUser(new Gson().fromJson(
                "{\"status\":true,\"user\":{\"name\":\"Maryam\",\"accessToken\":\"t\"}}", Users.class));
        activity.findViewById(R.id.navigate_online).performClick();
        assertEquals(OnlineActivity.class.getName(), MyContentActivityTest.nextStarted(activity).getComponent().getClassName());
    }
}
