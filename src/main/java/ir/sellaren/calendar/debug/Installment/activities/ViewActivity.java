package ir.sellaren.calendar.debug.Installment.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.sadraholding.R;
import reminder.NotificationDb;
import reminder.NotificationItem;
import utils.DateFormatter;

/** One installment (extra NOTIFICATION_ID) opened from the list: its title, lines, day and time. */
public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_view);
        NotificationDb db = NotificationDb.open(this);
        NotificationItem item = db.getItem(getIntent().getIntExtra("NOTIFICATION_ID", 0));
        db.close();
        ((TextView) findViewById(R.id.notification_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.notification_content)).setText(
                item.getContent() + "\n" + item.getSummary() + "\n" + item.getCategory());
        ((TextView) findViewById(R.id.notification_time)).setText(
                DateFormatter.formatDate(this, DateFormatter.toCalendar(item.getTimestamp())) + "  "
                        + DateFormatter.formatTime(DateFormatter.toCalendar(item.getTimestamp()), this));
    }
}
