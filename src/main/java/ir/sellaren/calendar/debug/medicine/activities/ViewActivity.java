/*
 * Shows one stored reminder: the id comes from the launching intent, the item is loaded once from
 * NotificationDb, and its title, content and formatted time fill three text views.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.sadraholding.R;
import reminder.NotificationDb;
import reminder.NotificationItem;
import utils.DateFormatter;

/** One reminder (extra NOTIFICATION_ID) opened from the reminder list: its title, text and time. */
public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.activity_reminder_view);
        NotificationDb db = NotificationDb.open(this);
        // A missing NOTIFICATION_ID extra reads as 0, so the lookup then asks for id 0.
        NotificationItem item = db.getItem(getIntent().getIntExtra("NOTIFICATION_ID", 0));
        // The database is closed right after the one lookup; only the returned item is used after
        // this.
        db.close();
        ((TextView) findViewById(R.id.notification_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.notification_content)).setText(item.getContent());
        ((TextView) findViewById(R.id.notification_time)).setText(
                DateFormatter.formatTime(DateFormatter.toCalendar(item.getTimestamp()), this));
    }
}
