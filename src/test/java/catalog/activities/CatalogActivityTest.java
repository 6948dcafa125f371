/*
 * Exercises CatalogActivity. The tests check that the header shows today's Persian month and that
 * picking a tab moves the ViewPager and the tab border. They also check that contact-us fetches
 * the about-us page from LocalCatalogServer, and that false-status replies to the banners and
 * services tasks leave the stored calendar in place. The network test pauses the choreographer and
 * alternates real sleeps with simulated looper time until an activity start is recorded.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Date;

import app.sync2.CatalogDao;
import com.google.gson.Gson;
import models.Calendars;
import models.Changes;
import stubs.server.LocalCatalogServer;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static CatalogActivity open() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTodaysPersianMonth() {
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        CatalogActivity activity = open();
        // The day and month texts are joined and checked with contains, so their exact formatting
        // is not pinned; the joined text also serves as the failure message.
        String shown = ((TextView) activity.findViewById(R.id.day)).getText() + " "
                + ((TextView) activity.findViewById(R.id.month)).getText();
        assertTrue(shown, shown.contains(MONTHS[persian.get(Calendar.MONTH)]));
    }

    @Test
    public void aTabShowsItsPageAndTakesTheBorder() {
        CatalogActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager opens on page 1, the second tab, before any tab is picked.
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's custom view gains a background drawable and the tab it left loses its
        // own, so the border follows the selection.
        assertNotNull(tabs.getTabAt(2).getCustomView().getBackground());
        assertNull(tabs.getTabAt(1).getCustomView().getBackground());
    }

    @Test
    public void contactUsFetchesTheAboutUsPageFromTheServer() throws Exception {
        LocalCatalogServer.start();
        ShadowChoreographer.setPaused(true);
        CatalogActivity activity = open();
        // A pending about_us change at version 1 is recorded before the click; the title asserted
        // at the end is the one the server returns.
        new CatalogDao(activity).saveChanges(new Gson().fromJson(
                "{\"changes\":[{\"tableName\":\"about_us\",\"version\":1}]}", Changes.class));
        activity.findViewById(R.id.contact_us).performClick();
        Intent started = null;
        // Polls up to 20 times, each with 100 ms of real and 100 ms of simulated time, and stops
        // once an activity start is recorded; if none appears, started stays null and the next
        // line throws.
        for (int i = 0; i < 20 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("عنوان 1", new CatalogDao(activity).getAboutUs().getTitle());
    }

    @Test
    public void aBannersOrServicesReplyWithAFalseStatusKeepsTheStoredCalendar() {
        CatalogActivity activity = open();
        CatalogDao dao = new CatalogDao(activity);
        // A calendar row is stored first, so the final check shows the row survived the false
        // replies rather than never having existed.
        dao.saveCalendars(new Gson().fromJson("{\"status\":true,\"calendar\":{\"id\":1,\"calendarId\":\"1\","
                + "\"name\":\"n\",\"file\":\"media/sample.png\",\"updated_at\":\"2024-02-01 10:00:00\"}}", Calendars.class));
        assertNotNull(dao.getCalendar());

        // Both tasks' onPostExecute methods are called directly with status false, so no request
        // is made.
        activity.new BannersTask().onPostExecute("{\"status\":false}");
        activity.new ServicesCategoriesTask().onPostExecute("{\"status\":false}");

        assertNotNull(dao.getCalendar());
    }
}
