/*
 * Stores two reminders in NotificationDb, one due five hours from now and one five hours past. It
 * then opens the medicine MainActivity and checks that its list holds both, not only the upcoming
 * one.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import ir.sellaren.calendar.sadraholding.R;
import reminder.NotificationDb;
import reminder.NotificationItem;
import utils.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The due time is now plus the given hours, so a negative count such as -5 gives a time
     * already past; it is saved as a string made by DateFormatter.
     */
    private static void store(NotificationDb db, int id, int hoursFromNow) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        db.addNotification(new NotificationItem().setId(id).setTitle("قرص").setBody("یک عدد")
                .setDateTime(DateFormatter.toDateString(due)).setIcon("bell").setColor("#0000FF"));
    }

    @Test
    public void dueAndComingRemindersAreBothListed() {
        NotificationDb db = NotificationDb.open(RuntimeEnvironment.getApplication());
        store(db, 2, 5);
        store(db, 1, -5);
        db.close();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The item count comes from the adapter's data, so unlike a row lookup it needs no layout
        // pass.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
