/*
 * Opens MainActivity under Robolectric with Farvardin chosen through static fields of
 * UnfoldableDetailsActivity, and tests the month calendar it shows. The grid holds every day of
 * the month, a tap shows the day's date and holiday, a long press starts an insert intent for the
 * phone's calendar, and the today controls bring the pager back to item 2500. The grid on screen
 * is the child page whose OFFSET_ARGUMENT equals the pager's current item minus 2500. The shift
 * tests first store the server's shift dates from a stub JSON file through CatalogDao and switch
 * shift mode on in ProductionPrefs. They then check the day colours and the floating button's type
 * list. The main looper is idled after each step that posts work.
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.Calendar;
import android.provider.CalendarContract;
import android.icu.util.ULocale;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileReader;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.sync2.CatalogDao;
import com.google.gson.Gson;
import models.EventProductions;

import fold.activities.UnfoldableDetailsActivity;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class MonthFragmentTest {

    /** The grid of the page the month calendar shows, once Farvardin has been chosen on the home screen. */
    private static RecyclerView farvardinGrid(MainActivity host) {
        // The calendar fragment is found by its class name used as the tag; its child fragment
        // manager holds the month pages.
        CalendarFragment2 calendar = (CalendarFragment2) host.getSupportFragmentManager()
                .findFragmentByTag(CalendarFragment2.class.getName());
        ViewPager pager = calendar.rootView.findViewById(R.id.calendar_pager);
        for (Fragment page : calendar.getChildFragmentManager().getFragments()) {
            // Page offsets are relative to item 2500, so item 2503 matches the page with offset 3.
            if (page.getArguments().getInt("OFFSET_ARGUMENT") == pager.getCurrentItem() - 2500)
                return page.getView().findViewById(R.id.RecyclerView);
        }
        throw new AssertionError("no page at " + pager.getCurrentItem());
    }

    private static MainActivity openFarvardin() {
        // Set before the activity is built, so that the activity already sees Farvardin chosen
        // when it starts.
        UnfoldableDetailsActivity.selectedMonth = 1;
        UnfoldableDetailsActivity.pendingFlag = false;
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted fragment and pager work so that the grid has its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static View dayCell(RecyclerView grid, String day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView num = cell.findViewById(R.id.num);
            // The first seven adapter positions are skipped, as are cells whose number is hidden.
            // Numbers are compared as Persian-digit text, so "۱" matches day 1.
            if (grid.getChildAdapterPosition(cell) >= 7 && num.getVisibility() == View.VISIBLE
                    && num.getText().toString().equals(day))
                return cell;
        }
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void aMonthPageShowsEveryDayOfItsMonth() {
        RecyclerView grid = farvardinGrid(openFarvardin());
        // ICU's Persian calendar supplies the expected length; MONTH is zero-based, so 0 is
        // Farvardin of the current Persian year.
        Calendar farvardin = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        farvardin.setTime(new Date());
        farvardin.set(Calendar.MONTH, 0);

        int days = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (grid.getChildAdapterPosition(cell) >= 7
                    && cell.findViewById(R.id.num).getVisibility() == View.VISIBLE)
                days++;
        }
        // getChildCount counts only laid-out children, so every day of the month must be laid out
        // for the count to match.
        assertEquals(farvardin.getActualMaximum(Calendar.DAY_OF_MONTH), days);
    }

    @Test
    public void tappingADayShowsItsDateAndEvents() {
        MainActivity host = openFarvardin();
        RecyclerView grid = farvardinGrid(host);
        dayCell(grid, "۱").performClick();
        // The click's effect is posted, so the looper is idled before the date and holiday views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView shamsi = host.findViewById(R.id.shamsi_date);
        assertTrue(shamsi.getText().toString(), shamsi.getText().toString().startsWith("۱ فروردین"));
        TextView holiday = host.findViewById(R.id.holiday_title);
        // Day 1 of Farvardin is Nowruz, so the holiday line mentions it.
        assertTrue(holiday.getText().toString(), holiday.getText().toString().contains("نوروز"));
    }

    @Test
    public void longPressingADayOffersItToThePhonesCalendar() {
        MainActivity host = openFarvardin();
        dayCell(farvardinGrid(host), "۱").performLongClick();

        // getNextStartedActivity returns the intent the long press passed to startActivity.
        Intent insert = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        // the all-day event falls on 1 Farvardin of this Persian year, as ICU converts it
        Calendar nowruz = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        // The ICU date keeps the current time of day; only the year and day of year are compared
        // below, so the hour does not matter.
        nowruz.setTime(new Date());
        nowruz.set(Calendar.MONTH, 0);
        nowruz.set(Calendar.DAY_OF_MONTH, 1);
        // Reading the ICU instant through java.util.Calendar in the default zone gives the
        // Gregorian year and day of year that the begin time must match.
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.setTime(nowruz.getTime());
        java.util.Calendar begin = java.util.Calendar.getInstance();
        // A missing extra reads as 0, the epoch, which would not match.
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(expected.get(java.util.Calendar.YEAR), begin.get(java.util.Calendar.YEAR));
        assertEquals(expected.get(java.util.Calendar.DAY_OF_YEAR), begin.get(java.util.Calendar.DAY_OF_YEAR));
    }

    /** A custom place whose latitude was typed empty counts as no place: the month still opens. */
    @Test
    public void anEmptyStoredLatitudeStillOpensTheMonth() {
        // A CUSTOM location with an empty latitude string; the test passes as long as the month
        // grid builds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Location", "CUSTOM").putString("Latitude", "").commit();

        // There is no assert here: dayCell throws if day 1 is missing, and any exception while
        // opening also fails the test.
        dayCell(farvardinGrid(openFarvardin()), "۱");
    }

    /** With shift mode never chosen the prayer times show, and the today card goes back to today's month. */
    @Test
    public void theHomeScreenShowsPrayerTimesAndItsTodayCardReturnsToToday() {
        MainActivity host = openFarvardin();
        // The owghat view must be visible while ProductionPrefs holds no shift setting.
        assertEquals(View.VISIBLE, host.findViewById(R.id.owghat).getVisibility());
        ViewPager pager = host.findViewById(R.id.calendar_pager);
        // Moves three pages away from item 2500 before the today card is tapped.
        pager.setCurrentItem(2503);
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.today_icon_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2500, pager.getCurrentItem());
    }

    /** Shift mode switched on while a month is shown: the today button still clears and returns. */
    @Test
    public void switchingShiftModeOnWhileAMonthIsShownStillLetsTodayClearTheSelection() {
        MainActivity host = openFarvardin();
        // Shift mode is switched on only after the month is already on screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductionPrefs", 0).edit()
                .putBoolean("getActive", true).commit();

        // This taps the today view, a different view from the today_icon_card tapped in the test
        // above.
        host.findViewById(R.id.today).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = host.findViewById(R.id.calendar_pager);
        assertEquals(2500, pager.getCurrentItem());
    }

    /** The month as the profile's shift item opens it for shift 1, the server's shift dates stored. */
    private static MainActivity openShiftMonth() throws Exception {
        // the server's shift dates, as EventProductionsTask stores them: shift 1 has 11 Farvardin 1403
        // of type 1 and 13 Farvardin of type 2
        try (FileReader json = new FileReader("stubs/server-data/productiveEvents.json")) {
            // The relative path resolves against the test's working directory;
            // saveEventProductions stores the parsed dates as EventProductionsTask would.
            new CatalogDao(RuntimeEnvironment.getApplication())
                    .saveEventProductions(new Gson().fromJson(json, EventProductions.class));
        }
        // getActive and getShift switch shift mode on for shift 1, matching the extras on the
        // intent below.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductionPrefs", 0).edit()
                .putBoolean("getActive", true).putString("getShift", "1").commit();
        UnfoldableDetailsActivity.selectedMonth = 1;
        UnfoldableDetailsActivity.pendingFlag = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("productionActive", true).putExtra("productionShift", "1");
        // Passing the intent to buildActivity makes it the activity's starting intent, so the
        // productionActive and productionShift extras are present at launch.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // back to Farvardin 1403, a page per month
        Calendar today = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        today.setTime(new Date());
        ViewPager pager = host.findViewById(R.id.calendar_pager);
        // The item is 2500 plus the number of months back to Farvardin 1403: with ICU year 1404
        // and MONTH 1 it is 2500 + 12 + 1 = 2513.
        pager.setCurrentItem(2500 + (today.get(Calendar.YEAR) - 1403) * 12 + today.get(Calendar.MONTH));
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The shift month shows the server's shift dates in their type's colour. */
    @Test
    public void theShiftMonthMarksTheShiftsDatesInTheirColour() throws Exception {
        MainActivity host = openShiftMonth();
        View day = dayCell(farvardinGrid(host), "۱۱");
        // Day 11 carries a stored shift date, so its event marker is shown.
        assertEquals(View.VISIBLE, day.findViewById(R.id.event).getVisibility());
        GradientDrawable box = (GradientDrawable) day.findViewById(R.id.num).getBackground();
        // getLastSetColor reads the last colour given to the number's background; this type-1
        // colour is also the first one the list test expects.
        assertEquals(0xFF2196F3, shadowOf(box).getLastSetColor());
        // Day 12 has no stored shift date, so its event marker stays gone.
        assertEquals(View.GONE, dayCell(farvardinGrid(host), "۱۲").findViewById(R.id.event).getVisibility());
        GradientDrawable type2 = (GradientDrawable) dayCell(farvardinGrid(host), "۱۳").findViewById(R.id.num).getBackground();
        // Day 13 is of type 2 and gets the second colour.
        assertEquals(0xFFF44336, shadowOf(type2).getLastSetColor());
    }

    /** In the shift month the floating button lists each type that has dates, in its colour. */
    @Test
    public void theShiftMonthsFloatingButtonListsTheTypesInTheirColours() throws Exception {
        MainActivity host = openShiftMonth();
        host.findViewById(R.id.floating_dialog_menu).performClick();
        // Idling lets the dialog show before getLatestAlertDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter types = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // The stub has dates only for types 1 and 2, so the list has two rows.
        assertEquals(2, types.getCount());
        int[] colours = {0xFF2196F3, 0xFFF44336};
        for (int i = 0; i < 2; i++) {
            // With a null convertView, getView builds each row fresh inside a throwaway parent.
            TextView row = (TextView) types.getView(i, null, new FrameLayout(host));
            // Rows follow type order, so row 0 reads the title for type 1.
            assertEquals("عنوان " + (i + 1), row.getText().toString());
            // In the relative order start, top, end, bottom, index 2 is the end drawable that
            // carries the colour circle.
            GradientDrawable circle = (GradientDrawable) row.getCompoundDrawablesRelative()[2];
            assertEquals(colours[i], shadowOf(circle).getLastSetColor());
        }
    }
}
