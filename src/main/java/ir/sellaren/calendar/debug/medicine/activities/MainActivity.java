/*
 * Loads reminders from NotificationDb into a single list and shows it through NotificationAdapter.
 * The database is opened, queried twice, and closed before the adapter exists, so the adapter only
 * sees rows already in memory.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import ir.sellaren.calendar.sadraholding.R;
import notifications.NotificationAdapter;
import reminder.NotificationDb;
import reminder.NotificationItem;
import utils.DateFormatter;

/** Every reminder, by due time; a row opens it in ViewActivity. */
public class MainActivity extends AppCompatActivity implements NotificationAdapter.Finisher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification_list);
        // Both queries take this one time string, so they split the reminders at the same instant.
        String now = DateFormatter.toDateString(Calendar.getInstance());
        NotificationDb db = NotificationDb.open(this);
        List<NotificationItem> items = db.getItems(false, now);
        // The second query's rows are appended after the first's. This needs getItems to return a
        // modifiable list.
        items.addAll(db.getItems(true, now));
        db.close();
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NotificationAdapter(this, items));
    }

    /** The list stays open behind the reminder's view (the adapter clears its re-enter transition). */
    @Override
    public void onNotificationOpened() {
    }
}
