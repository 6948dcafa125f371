/*
 * Drives ConverterFragment inside a bare AppCompatActivity through its calendar type, year, month
 * and day spinners, and reads the converted dates from the date0, date1 and date2 text views.
 * After setting a selection, the tests call onItemSelected themselves with the day spinner, and
 * with the type spinner when the calendar changes; year and month are only selected. The second
 * test checks that days beyond their month's length show the date_exception text and that the
 * more_date view is hidden.
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
        // Year items are Persian-digit strings, so the row is found by matching the adapter text
        // instead of an index; an item that is not found fails the test with its label.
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
        // commitNow attaches the fragment and creates its views before findViewById is used.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Spinner day = activity.findViewById(R.id.daySpinner);

        // Months and days are chosen by zero-based index, so index 0 is the first month and day 1.
        select((Spinner) activity.findViewById(R.id.yearSpinner), "۱۴۰۳");
        ((Spinner) activity.findViewById(R.id.monthSpinner)).setSelection(0);
        day.setSelection(0);
        // The fragment's listener is called directly with the day spinner at position 0 so that it
        // converts the chosen date.
        fragment.onItemSelected(day, null, 0, 0);

        assertEquals("چهارشنبه، ۱ فروردین ۱۴۰۳", ((TextView) activity.findViewById(R.id.date0)).getText().toString());
        assertEquals("۲۰ مارس ۲۰۲۴", ((TextView) activity.findViewById(R.id.date1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.date2)).getText().toString().endsWith("رمضان ۱۴۴۵"));
    }

    /** Picks calendar type (its spinner row), year, month and day as a user does; returns the first row shown. */
    private static String convert(AppCompatActivity activity, ConverterFragment fragment, int type,
                                  String year, int month, int day) {
        Spinner types = activity.findViewById(R.id.calendarTypeSpinner);
        // Type rows as this test uses them: 0 is Persian, 1 is Gregorian and 2 is Hijri.
        types.setSelection(type);
        // The listener call after the type change comes before the year is looked up by its text.
        fragment.onItemSelected(types, null, type, 0);
        select((Spinner) activity.findViewById(R.id.yearSpinner), year);
        ((Spinner) activity.findViewById(R.id.monthSpinner)).setSelection(month - 1);
        Spinner daySpinner = activity.findViewById(R.id.daySpinner);
        daySpinner.setSelection(day - 1);
        // Month and day are 1-based parameters and become spinner indexes by subtracting one, so
        // day 31 is index 30.
        fragment.onItemSelected(daySpinner, null, day - 1, 0);
        return ((TextView) activity.findViewById(R.id.date0)).getText().toString();
    }

    /** 31 Mehr, 30 Esfand of the common year 1405, 30 February and 30 Safar (a 29-day month) show the error text. */
    @Test
    public void aDayBeyondItsMonthsLengthShowsTheErrorText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConverterFragment fragment = new ConverterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String error = activity.getString(R.string.date_exception);

        // Mehr, month 7, has 30 days, so day 31 gives the error text.
        assertEquals(error, convert(activity, fragment, 0, "۱۴۰۵", 7, 31));
        // After an error the extra date section stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.more_date).getVisibility());
        assertEquals(error, convert(activity, fragment, 0, "۱۴۰۵", 12, 30));
        assertEquals(error, convert(activity, fragment, 1, "۲۰۲۵", 2, 30));
        assertEquals(error, convert(activity, fragment, 2, "۱۴۴۶", 2, 30));
        // the last day of the month still converts: 28 February 2025 is 10 Esfand 1403
        assertEquals("جمعه، ۲۸ فوریه ۲۰۲۵", convert(activity, fragment, 1, "۲۰۲۵", 2, 28));
        assertEquals("۱۰ اسفند ۱۴۰۳", ((TextView) activity.findViewById(R.id.date1)).getText().toString());
    }
}
