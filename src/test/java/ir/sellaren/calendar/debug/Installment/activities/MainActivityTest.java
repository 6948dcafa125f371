package ir.sellaren.calendar.debug.Installment.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import installments.InstallmentDatabase;
import installments.InstallmentModel;
import ir.sellaren.calendar.sadraholding.R;
import utils.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aStoredInstallmentIsListedAndATapOpensIt() {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        InstallmentDatabase db = InstallmentDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addInstallment(new InstallmentModel().setId(7).setTitle("قسط خودرو").setFirstLine("بانک")
                .setSecondLine("۲۰۰۰۰۰۰").setThirdLine("قسط ۳").setDate(DateFormatter.toDateString(due))
                .setGroup(DateFormatter.toDateString(due).substring(0, 8)).setIconName("bell").setColor("#FF8800"));
        db.close();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("قسط خودرو", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, opened).setup().get();
        assertEquals("بانک\n۲۰۰۰۰۰۰\nقسط ۳",
                ((TextView) view.findViewById(R.id.notification_content)).getText().toString());
    }
}
