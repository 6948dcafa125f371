package ir.sellaren.calendar.debug.Installment.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.notification.NotificationAdapter;
import app.notification.NotificationTabsAdapter;
import ir.sellaren.calendar.sadraholding.R;

/** The installments in two pages (to come, already due); a row opens it in ViewActivity. */
public class MainActivity extends AppCompatActivity implements NotificationAdapter.OpenCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_pages);
        ((ViewPager) findViewById(R.id.reminder_pager)).setAdapter(new NotificationTabsAdapter(getSupportFragmentManager()));
    }

    /** The list stays open behind the installment's view (the adapter clears its re-enter transition). */
    @Override
    public void onOpened() {
    }
}
