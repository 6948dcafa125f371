/*
 * Exercises the main calendar screen under Robolectric. Plain tests start CalendarActivity with
 * setup(), drain the main looper, and then check today's Persian day, month and year, the order of
 * the seasons, and what month and shift taps start. Syncing tests first start LocalCatalogServer
 * and open the activity with the getData extra. They then alternate real sleeps with simulated
 * looper time so that background requests can reply before the assertions read slogans or the
 * update dialog. One test rewrites the served package.json and puts it back in a finally block,
 * because other tests read the same file.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import app.sync2.CatalogDao;
import com.google.gson.Gson;
import config.AppConfig;
import models.EventProductions;
import stubs.server.LocalCatalogServer;

import fold.activities.OnlineActivity;
import fold.activities.UnfoldableDetailsActivity;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Persian month names, indexed by ICU's zero-based Calendar.MONTH, so index 0 is the first
     * month of the Persian year; each month expectation is looked up here from today's ICU month.
     */
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /** Today in the Persian calendar, worked out by ICU, not by the app. */
    private static Calendar persianToday() {
        // The calendar keyword in the ULocale picks the Persian calendar explicitly, so
        // get(MONTH), get(YEAR) and get(DAY_OF_MONTH) return Persian fields.
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        return persian;
    }

    private static String latinDigits(CharSequence text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Maps the Persian digits U+06F0 to U+06F9 onto ASCII by their offset from the first
            // one; for example U+06F5 gives '0' + 5 = '5'. Every other character passes through
            // unchanged.
            sb.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        }
        // trim drops any padding around the number, so the result can equal String.valueOf of the
        // ICU field exactly.
        return sb.toString().trim();
    }

    private static CalendarActivity open() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // setup() runs create, start and resume, but work those steps post to the paused main
        // looper only runs once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTodaysPersianDate() {
        CalendarActivity activity = open();
        Calendar today = persianToday();

        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                latinDigits(((TextView) activity.findViewById(R.id.time_day)).getText()));
        // The month view holds a leading space and a trailing word after the name, so this
        // comparison is exact rather than a contains check.
        assertEquals(" " + MONTHS[today.get(Calendar.MONTH)] + " ماه",
                ((TextView) activity.findViewById(R.id.time_month)).getText().toString());
        assertEquals(String.valueOf(today.get(Calendar.YEAR)),
                latinDigits(((TextView) activity.findViewById(R.id.time_year)).getText()));
    }

    @Test
    public void putsTheCurrentSeasonFirst() {
        CalendarActivity activity = open();
        int[] seasons = {R.id.spring, R.id.summer, R.id.autumn, R.id.winter};
        ViewGroup parent = activity.findViewById(R.id.parent);

        // Integer division groups three months into each season; for example month index 7 gives 7
        // / 3 = 2, which is autumn. The current season's view must be the parent's first child.
        assertSame(activity.findViewById(seasons[persianToday().get(Calendar.MONTH) / 3]), parent.getChildAt(0));
    }

    @Test
    public void aMonthButtonOpensTheMonthCalendarAtThatMonth() {
        CalendarActivity activity = open();
        // The click must leave the static UnfoldableDetailsActivity.selectedMonth at 8 and start
        // MainActivity. The getActive lookup defaults to true, so the last assertion passes only
        // if the click actually wrote false.
        activity.findViewById(R.id.autumn_month_center).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(8, UnfoldableDetailsActivity.selectedMonth);
        assertFalse(activity.getSharedPreferences("ProductionPrefs", 0).getBoolean("getActive", true));
    }

    @Test
    public void theShiftCalendarChoiceWithoutShiftDatesSaysSo() {
        CalendarActivity activity = open();
        // handleProductionShift is called directly. The test database holds no shift dates, so the
        // method shows an alert, and its message view is read below.
        activity.handleProductionShift();

        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.", message.getText().toString());
    }

    /** Opened as Splash opens it, with getData: onResume syncs from the server stand-in. */
    private static CalendarActivity openSyncing() throws Exception {
        // The server must be running before setup(), because resuming the activity with getData
        // starts requests to it.
        LocalCatalogServer.start();
        // the slogan marquee runs for ever: frames one display interval apart, as on a device
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("getData", true);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // Ten rounds of a real 200 ms sleep, which lets network threads run, each followed by one
        // simulated second on the main looper for their posted results and the paused frames; this
        // takes about two seconds of wall time in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return activity;
    }

    @Test
    public void onResumeSyncsTheChangesAndShowsTheServersSlogans() throws Exception {
        CalendarActivity activity = openSyncing();

        assertEquals("عنوان 1", ((TextView) activity.findViewById(R.id.store_slogan)).getText().toString().trim());
    }

    @Test
    public void aNewerPublishedVersionOffersTheUpdateAndItsDownload() throws Exception {
        LocalCatalogServer.start();
        // The stubs.server.data system property names the directory the server serves from;
        // package.json there holds the published version.
        Path published = Paths.get(System.getProperty("stubs.server.data"), "package.json");
        byte[] sample = Files.readAllBytes(published);
        // Raising the published version from 1 to 99.0 makes it newer than the manifest's version,
        // so the sync should show the update dialog.
        Files.write(published, new String(sample, UTF_8).replace("\"version\": \"1\"", "\"version\": \"99.0\"").getBytes(UTF_8));
        CalendarActivity activity;
        try {
            activity = openSyncing();
        } finally {
            Files.write(published, sample);
        }

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("توضیح 1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting the dialog must start an intent whose data is AppConfig.BASE followed by the
        // file's media path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConfig.BASE + "media/sample.png", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOlderPublishedVersionOffersNoUpdate() throws Exception {
        CalendarActivity activity = openSyncing();  // the manifest's 1.5.4 against the sample's 1

        assertEquals("عنوان 1", ((TextView) activity.findViewById(R.id.store_slogan)).getText().toString().trim());
        // A null latest dialog means no dialog was shown during the whole sync.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theShiftCalendarChoiceOpensTheOneShiftWithDates() throws Exception {
        CalendarActivity activity = open();
        // the server's shift dates, as EventProductionsTask stores them: shift 1 has public dates
        try (FileReader json = new FileReader("stubs/server-data/productiveEvents.json")) {
            // Parsing the same JSON the server serves and saving it through CatalogDao puts the
            // shift dates in the database with no network round trip.
            new CatalogDao(activity).saveEventProductions(new Gson().fromJson(json, EventProductions.class));
        }
        activity.handleProductionShift();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The shift must be the string "1" both in the started intent's productionShift extra and
        // in the stored getShift preference.
        assertEquals("1", started.getStringExtra("productionShift"));
        assertEquals("1", activity.getSharedPreferences("ProductionPrefs", 0).getString("getShift", ""));
    }

    /** The second launch compares the stored published version with the manifest's. */
    @Test
    public void aSecondLaunchOpensTheHomeScreenAgain() throws Exception {
        // Each openSyncing call starts the server and builds a new activity, so this runs the full
        // sync twice within one test.
        openSyncing();
        CalendarActivity activity = openSyncing();

        assertEquals("عنوان 1", ((TextView) activity.findViewById(R.id.store_slogan)).getText().toString().trim());
    }

    @Test
    public void aMenusReplyWithAFalseStatusStillOpensTheOnlineScreen() {
        CalendarActivity activity = open();
        View spinner = activity.findViewById(R.id.navigate_online_progress_bar);
        // The spinner is made visible first, so a later INVISIBLE proves that onPostExecute
        // changed it.
        spinner.setVisibility(View.VISIBLE);
        // onPostExecute is called on a new inner MenusTask with no request made; a reply whose
        // status is false must still hide the spinner and start OnlineActivity.
        activity.new MenusTask().onPostExecute("{\"status\":false}");

        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(OnlineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
