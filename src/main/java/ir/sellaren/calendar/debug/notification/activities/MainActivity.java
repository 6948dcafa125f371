package ir.sellaren.calendar.debug.notification.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ir.sellaren.calendar.sadraholding.R;
import notifications.NotificationAdapter;
import notifications.NotificationPagerAdapter;

/** The reminders in two pages (to come, already due); a row opens it in the reminder's view. */
public class MainActivity extends AppCompatActivity implements NotificationAdapter.Finisher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_pages);
        ((ViewPager) findViewById(R.id.reminder_pager)).setAdapter(new NotificationPagerAdapter(getSupportFragmentManager()));
    }

    /** The list stays open behind the reminder's view (the adapter clears its re-enter transition). */
    @Override
    public void onNotificationOpened() {
    }
}
