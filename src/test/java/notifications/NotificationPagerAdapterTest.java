/*
 * Hosts NotificationPagerAdapter in a bare ViewPager activity and checks its first page. Of two
 * stored reminders, one a day ahead and one a day past, only the coming one is listed. Tapping it
 * starts the medicine ViewActivity with the reminder's id and calls the host back through
 * NotificationAdapter.Finisher.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
public class NotificationPagerAdapterTest {

    /** A screen with the two reminder pages, as the reminders screen hosts them. */
    public static class Host extends FragmentActivity implements NotificationAdapter.Finisher {
        /**
         * Set by onNotificationOpened, so the test can see that the adapter called its host back.
         */
        boolean opened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ViewPager pager = new ViewPager(this);
            // The ViewPager needs an id of its own because the fragment manager places the page
            // fragments in a container found by id.
            pager.setId(View.generateViewId());
            setContentView(pager);
            pager.setAdapter(new NotificationPagerAdapter(getSupportFragmentManager()));
        }

        @Override
        public void onNotificationOpened() {
            opened = true;
        }
    }

    /**
     * Stores a reminder dated the given number of days from now, opening and closing
     * NotificationDb for each one.
     */
    private static void store(int id, String title, int daysFromNow) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, daysFromNow);
        NotificationDb db = NotificationDb.open(RuntimeEnvironment.getApplication());
        db.addNotification(new NotificationItem().setId(id).setTitle(title).setBody("متن").setSummary("متن")
                .setCategory("1").setDateTime(DateFormatter.toDateString(at)).setIcon("bell").setColor("#FFFFFF"));
        db.close();
    }

    @Test
    public void theFirstPageListsTheRemindersToComeAndATapOpensOne() {
        store(5, "فردا", 1);
        store(6, "دیروز", -1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The idle lets the pager's fragment transactions commit, so the first page's list exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the reminder dated tomorrow is listed; yesterday's does not appear on the first
        // page.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("فردا", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The row starts the medicine ViewActivity, named here by its class name string, with the
        // reminder's id 5 as the NOTIFICATION_ID extra.
        assertEquals("ir.sellaren.calendar.debug.medicine.activities.ViewActivity", opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("NOTIFICATION_ID", 0));
        assertTrue(host.opened);
    }
}
