package ir.sellaren.calendar.debug.Installment.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import installments.InstallmentDatabase;
import installments.InstallmentModel;
import ir.sellaren.calendar.sadraholding.R;
import utils.DateFormatter;

/** One installment (extra NOTIFICATION_ID) opened from the list: its title, lines, day and time. */
public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_view);
        InstallmentDatabase db = InstallmentDatabase.getInstance(this);
        InstallmentModel item = db.getInstallment(getIntent().getIntExtra("NOTIFICATION_ID", 0));
        db.close();
        ((TextView) findViewById(R.id.notification_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.notification_content)).setText(
                item.getFirstLine() + "\n" + item.getSecondLine() + "\n" + item.getThirdLine());
        ((TextView) findViewById(R.id.notification_time)).setText(
                DateFormatter.formatDate(this, DateFormatter.toCalendar(item.getDate())) + "  "
                        + DateFormatter.formatTime(DateFormatter.toCalendar(item.getDate()), this));
    }
}
