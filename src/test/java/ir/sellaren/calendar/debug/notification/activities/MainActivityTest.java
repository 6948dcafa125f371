/*
 * Stores one reminder due two hours ahead, opens the notification MainActivity and checks that the
 * first list row shows its body text.
 */
package ir.sellaren.calendar.debug.notification.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

    @Test
    public void anUpcomingReminderIsListed() {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 2);
        NotificationDb db = NotificationDb.open(RuntimeEnvironment.getApplication());
        db.addNotification(new NotificationItem().setId(3).setTitle("جلسه").setBody("ساعت ده")
                .setDateTime(DateFormatter.toDateString(due)).setIcon("bell").setColor("#00AA00"));
        db.close();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets any loading that the screen posted to the main thread finish before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition finds only holders that have been laid out, so a 1080
        // by 1920 measure and layout is forced first to make the list bind its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The notification_content view holds the reminder's body, not its title.
        assertEquals("ساعت ده", ((TextView) row.findViewById(R.id.notification_content)).getText().toString());
    }
}
