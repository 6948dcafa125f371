/*
 * Checks the other home-screen activities and one of their syncs. showsToday builds a screen and
 * drains the looper, then folds Persian digits to ASCII in the month and year texts. It requires
 * that text to contain ICU's month name and year. The settings test writes rows straight into the
 * app's SQLite file, opens the ads-box screen with getData, and polls the row count until the sync
 * has added a second settings row.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Date;

import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

/** The other skins of the home screen: each starts and shows today's Persian month and year (in its month and year views). */
@RunWith(RobolectricTestRunner.class)
public class HomeSkinsTest {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static void showsToday(Class<? extends Activity> skin) {
        Activity activity = Robolectric.buildActivity(skin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        today.setTime(new Date());
        StringBuilder shown = new StringBuilder();
        // The month and year texts are joined with a space and converted one character at a time;
        // each digit from U+06F0 to U+06F9 becomes 0 to 9, so a year in Persian digits can match
        // String.valueOf of ICU's year.
        for (char c : (((TextView) activity.findViewById(R.id.time_month)).getText() + " "
                + ((TextView) activity.findViewById(R.id.time_year)).getText()).toCharArray()) {
            shown.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        }
        // Both checks use indexOf, so extra words or padding around the month and year do not
        // matter; the screen's name and the text go into the failure message.
        assertTrue(skin.getSimpleName() + ": " + shown, shown.indexOf(MONTHS[today.get(Calendar.MONTH)]) >= 0
                && shown.indexOf(String.valueOf(today.get(Calendar.YEAR))) >= 0);
    }

    @Test
    public void theAdsSkinShowsToday() {
        showsToday(CalendarAdsActivity.class);
    }

    @Test
    public void theAdsBoxSkinShowsToday() {
        showsToday(CalendarAdsBoxActivity.class);
    }

    @Test
    public void aPendingSettingsChangeFetchesTheSettingsChangedSinceTheStoredOnes() throws Exception {
        LocalCatalogServer.start();
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The CatalogDao is built only for its side effect. openDatabase below uses OPEN_READWRITE
        // without the create flag, so the database file must already exist.
        new CatalogDao(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Clearing settings and inserting one row leaves exactly one row, so a count of 2 means
        // the sync added one.
        db.execSQL("delete from settings");
        db.execSQL("insert or replace into settings (id, title, updated_at) values (1, 'عنوان 1', '2024-02-01 10:00:00')");
        // update_table keeps a timestamp for each table; the settings entry is set to the stored
        // row's updated_at.
        db.execSQL("insert or replace into update_table (table_name, updated_at) values ('settings', '2024-02-01 10:00:00'), ('ad', '2030-01-01 00:00:00')");
        Robolectric.buildActivity(CalendarAdsBoxActivity.class, new Intent(app, CalendarAdsBoxActivity.class).putExtra("getData", true)).setup();
        long rows = 0;
        // Up to 100 rounds of 100 ms of real and 100 ms of simulated time, ending early once the
        // table holds two rows.
        for (int i = 0; i < 100 && rows < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows = DatabaseUtils.queryNumEntries(db, "settings");
        }
        db.close();
        assertEquals(2, rows);
    }

    @Test
    public void theDrawerSkinShowsToday() {
        showsToday(CalendarSliderActivity.class);
    }
}
