package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.sadraholding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterFragmentTest {

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        throw new AssertionError("no " + item);
    }

    /** 1 Farvardin 1403 picked in the Persian calendar is 20 March 2024, in Ramadan 1445. */
    @Test
    public void nowruz1403IsShownInTheOtherCalendars() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConverterFragment fragment = new ConverterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Spinner day = activity.findViewById(R.id.daySpinner);

        select((Spinner) activity.findViewById(R.id.yearSpinner), "۱۴۰۳");
        ((Spinner) activity.findViewById(R.id.monthSpinner)).setSelection(0);
        day.setSelection(0);
        fragment.onItemSelected(day, null, 0, 0);

        assertEquals("چهارشنبه، ۱ فروردین ۱۴۰۳", ((TextView) activity.findViewById(R.id.date0)).getText().toString());
        assertEquals("۲۰ مارس ۲۰۲۴", ((TextView) activity.findViewById(R.id.date1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.date2)).getText().toString().endsWith("رمضان ۱۴۴۵"));
    }
}
