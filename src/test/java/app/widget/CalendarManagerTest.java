/*
 * Checks the date logic that CalendarManager offers for the test application. It covers which
 * titles getEventsTitle returns for a day, split by its holiday flag, and how dates, week days and
 * free text are rendered with Persian digits. It also checks how the month list from getAdStates
 * lines up with a Saturday-first week. Two tests write an organisation event into the store
 * through CatalogDao and then call loadEvents before asking for titles. One test writes the
 * IslamicOffset preference and expects the Hijri holidays to move by a day.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import app.ads.AdState;
import app.sync2.CatalogDao;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import models.Events;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

    /**
     * The second argument of getEventsTitle picks holidays (true) or non-holiday events (false),
     * as the paired asserts below show.
     */
    private final CalendarManager manager =
            CalendarManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void holidaysOfTheDayComeFromTheDateTable() {
        // a Persian holiday
        assertEquals("عید نوروز", manager.getEventsTitle(new CalendarDate2(1403, 1, 1), true));
        // The same day asked for non-holiday events gives an empty string, so the flag selects one
        // kind of event and never merges the two.
        assertEquals("", manager.getEventsTitle(new CalendarDate2(1403, 1, 1), false));
        // 27 Tir 1403 = 17 July 2024 = 10 Muharram 1446: a Hijri holiday found by conversion
        assertEquals("عاشورای حسینی", manager.getEventsTitle(new CalendarDate2(1403, 4, 27), true));
        // 30 Safar falls on the 29th when Safar has 29 days: 29 Safar 1446 = 14 Shahrivar 1403
        assertTrue(manager.getEventsTitle(new CalendarDate2(1403, 6, 14), true).contains("امام رضا"));
        // an event that is not a holiday
        assertEquals("شب یلدا", manager.getEventsTitle(new CalendarDate2(1403, 9, 30), false));
    }

    @Test
    public void datesAreWrittenWithPersianDigitsAndNames() {
        assertEquals("۱ فروردین ۱۴۰۳", manager.formatDate(new CalendarDate2(1403, 1, 1)));
        // The same formatDate call renders a Gregorian date with a Persian month name and Persian
        // digits.
        assertEquals("۲۰ مارس ۲۰۲۴", manager.formatDate(new CalendarDate(2024, 3, 20)));
        // toIslamic with offset 0 turns 10 April 2024 into 1 Shawwal 1445; the second argument is
        // the day shift that the IslamicOffset test takes from getIslamicOffset.
        assertEquals("۱ شوال ۱۴۴۵", manager.formatDate(
                PersianCalendar.toIslamic(new CalendarDate(2024, 4, 10), 0)));
        assertEquals("چهارشنبه", manager.getWeekDayName(new CalendarDate2(1403, 1, 1)));
        // For this input only the ASCII digits change; the word and the colon are kept as they
        // were.
        assertEquals("ساعت ۰۸:۰۵", manager.formatText("ساعت 08:05"));
    }

    @Test
    public void monthPageHasEveryDayAndMarksToday() {
        CalendarDate2 today = manager.getToday();
        List<AdState> days = manager.getAdStates(0);
        // getAdStates(0) has one entry per day of the current month and no blank leading entries,
        // so its size equals the month length PersianCalendar gives for today.
        assertEquals(PersianCalendar.getMonthLength(today.getYear(), today.getMonth()), days.size());
        // Entries are in day order, so today's entry sits at index day-of-month minus one, and the
        // test expects isLoaded set only together with a target equal to today.
        AdState todayCell = days.get(today.getDayOfMonth() - 1);
        assertTrue(todayCell.isLoaded() && todayCell.getTarget().isSameDate(today));
        // cells before day 1 follow a Saturday-first week
        String firstWeekday = manager.getWeekDayName(new CalendarDate2(today.getYear(), today.getMonth(), 1));
        String[] saturdayFirst = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
        // getPosition of the first entry is its weekday column, counted from Saturday as 0 to
        // Friday as 6; a month starting on Wednesday gives 4.
        assertEquals(firstWeekday, saturdayFirst[days.get(0).getPosition()]);
    }

    @Test
    public void storedOrganisationEventShowsOnItsDayOfThatYearOnly() {
        // Gson builds the payload a sync would deliver: one event with holiday 0, for day 10 of
        // month 5 of year 1403.
        Events synced = new Gson().fromJson("{\"status\":true,\"events\":[{\"id\":\"901\","
                + "\"packageId\":\"1\",\"title\":\"مجمع عمومی سالانه\",\"eventType\":\"0\","
                + "\"type\":\"1\",\"holiday\":\"0\",\"year\":\"1403\",\"month\":\"5\","
                + "\"day\":\"10\",\"subscriberGroupId\":\"0\",\"creatorId\":\"1\","
                + "\"created_at\":\"2024-07-01 10:00:00\",\"updated_at\":\"2024-07-01 10:00:00\","
                + "\"deleted_at\":\"\"}]}", Events.class);
        new CatalogDao(RuntimeEnvironment.getApplication()).saveEvents(synced);
        // loadEvents runs after the save so that the manager reads the stored event before
        // getEventsTitle is asked.
        manager.loadEvents();
        assertEquals("مجمع عمومی سالانه", manager.getEventsTitle(new CalendarDate2(1403, 5, 10), false));
        // The event carries its year, so the same day and month in 1404 yields nothing.
        assertEquals("", manager.getEventsTitle(new CalendarDate2(1404, 5, 10), false));
        // With holiday 0 the event is absent from the holiday titles.
        assertEquals("", manager.getEventsTitle(new CalendarDate2(1403, 5, 10), true));
    }

    @Test
    public void storedOrganisationHolidayIsReportedAsAHoliday() {
        Events synced = new Gson().fromJson("{\"status\":true,\"events\":[{\"id\":\"902\","
                + "\"packageId\":\"1\",\"title\":\"تعطیلی سازمان\",\"eventType\":\"1\","
                + "\"type\":\"1\",\"holiday\":\"1\",\"year\":\"1403\",\"month\":\"5\","
                + "\"day\":\"11\",\"subscriberGroupId\":\"0\",\"creatorId\":\"1\","
                + "\"created_at\":\"2024-07-01 10:00:00\",\"updated_at\":\"2024-07-01 10:00:00\","
                + "\"deleted_at\":\"\"}]}", Events.class);
        new CatalogDao(RuntimeEnvironment.getApplication()).saveEvents(synced);
        manager.loadEvents();
        // With holiday 1 the stored event moves to the holiday side: it is returned for true and
        // not for false.
        assertEquals("تعطیلی سازمان", manager.getEventsTitle(new CalendarDate2(1403, 5, 11), true));
        assertEquals("", manager.getEventsTitle(new CalendarDate2(1403, 5, 11), false));
    }

    @Test
    public void islamicOffsetSettingMovesTheHijriHolidays() {
        // commit writes synchronously, so the very next call already sees the -1 offset.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IslamicOffset", "-1").commit();
        // with the month sighted a day later, 27 Tir 1403 is Tasua and Ashura falls on 28 Tir
        assertEquals("تاسوعای حسینی", manager.getEventsTitle(new CalendarDate2(1403, 4, 27), true));
        assertEquals("عاشورای حسینی", manager.getEventsTitle(new CalendarDate2(1403, 4, 28), true));
        // getIslamicOffset returns the stored -1, so 17 July 2024 converts to 9 Muharram instead
        // of 10.
        assertEquals("۹ محرم ۱۴۴۶", manager.formatDate(
                PersianCalendar.toIslamic(new CalendarDate(2024, 7, 17), manager.getIslamicOffset())));
    }
}
