/*
 * Fills in the cheque form, sets a date through the activity's Persian date callback and saves. It
 * then reads the cheque back from DatabaseHelper to check the title, the comma-grouped amount and
 * the default transaction type.
 */
package ir.sellaren.calendar.debug.check.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import database.DatabaseHelper;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import ir.sellaren.calendar.sadraholding.R;
import records.CheckRecord;

@RunWith(RobolectricTestRunner.class)
public class CreateEditActivityTest {

    @Test
    public void aChequesAmountIsGroupedAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        CreateEditActivity activity = Robolectric.buildActivity(CreateEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notification_title)).setText("Rent");
        EditText amount = activity.findViewById(R.id.notification_content3);
        amount.setText("1234567");
        // The amount field reformats itself as text is set, so 1234567 reads back as 1,234,567,
        // and that grouped text is also what gets stored.
        assertEquals("1,234,567", amount.getText().toString());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        CalendarDate2 persian = PersianCalendar.toPersian(new CalendarDate(tomorrow));
        // onDateSet takes a zero-based month, as Android date pickers do, hence the minus one on
        // the Persian month.
        activity.onDateSet(null, persian.getYear(), persian.getMonth() - 1, persian.getDayOfMonth());
        activity.findViewById(R.id.save_floating).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Id 1 is expected because this is the first cheque saved into a store that starts empty
        // in each test.
        CheckRecord check = db.getCheck(1);
        db.close();
        assertEquals("Rent", check.getTitle());
        assertEquals("1,234,567", check.getAmount());
        // No transaction type was picked, so the paid string is the form's default.
        assertEquals(app.getString(R.string.paid), check.getTransactionType());
    }
}
