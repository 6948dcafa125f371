package app.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import androidx.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import app.adapter.StyledArrayAdapter;
import app.ads.AdDetails;
import app.ads.AdItem;
import app.ads.AdSlot;
import app.ads.AdState;
import app.core.AppSettings;
import app.sync2.CatalogDao;
import astro.prayer.CalculationSettings;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.ConvertedDate;
import dates.PersianCalendar;
import ir.sellaren.calendar.sadraholding.R;
import models.User;
import season.Season;

/**
 * The calendar screens' shared helper: today's date in the three calendars, their names and text
 * in the language AppSettings.language picks (Persian with Persian digits, or English), the
 * holidays and events of a day from the bundled date table (R.raw.date), and the user's calendar
 * settings (Hijri offset, Iran time, widget options).
 */
public class CalendarManager {

    /** The calendars of the converter, in the order of R.array.calendar_type. */
    public enum CalendarType {
        SHAMSI,
        GREGORIAN,
        ISLAMIC
    }

    private static final String[] PERSIAN_MONTHS_FA = {"فروردین", "اردیبهشت", "خرداد", "تیر",
            "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] PERSIAN_MONTHS_EN = {"Farvardin", "Ordibehesht", "Khordad",
            "Tir", "Mordad", "Shahrivar", "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand"};
    private static final String[] GREGORIAN_MONTHS_FA = {"ژانویه", "فوریه", "مارس", "آوریل",
            "مه", "ژوئن", "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    private static final String[] GREGORIAN_MONTHS_EN = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October", "November", "December"};
    private static final String[] ISLAMIC_MONTHS_FA = {"محرم", "صفر", "ربیع‌الاول",
            "ربیع‌الثانی", "جمادی‌الاول", "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال",
            "ذی‌القعده", "ذی‌الحجه"};
    private static final String[] ISLAMIC_MONTHS_EN = {"Muharram", "Safar", "Rabi-al-Awwal",
            "Rabi-al-Thani", "Jumada-al-Awwal", "Jumada-al-Thani", "Rajab", "Shaban", "Ramadan",
            "Shawwal", "Dhu-al-Qadah", "Dhu-al-Hijjah"};
    /** Sunday first, as Calendar.DAY_OF_WEEK - 1. */
    private static final String[] WEEKDAYS_FA = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه", "شنبه"};
    private static final String[] WEEKDAYS_EN = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /** Years the converter's year spinner lists on each side of the current year. */
    private static final int YEAR_SPAN = 100;

    private static final int[] DAY_ICONS = {R.drawable.day1, R.drawable.day2, R.drawable.day3,
            R.drawable.day4, R.drawable.day5, R.drawable.day6, R.drawable.day7, R.drawable.day8,
            R.drawable.day9, R.drawable.day10, R.drawable.day11, R.drawable.day12,
            R.drawable.day13, R.drawable.day14, R.drawable.day15, R.drawable.day16,
            R.drawable.day17, R.drawable.day18, R.drawable.day19, R.drawable.day20,
            R.drawable.day21, R.drawable.day22, R.drawable.day23, R.drawable.day24,
            R.drawable.day25, R.drawable.day26, R.drawable.day27, R.drawable.day28,
            R.drawable.day29, R.drawable.day30, R.drawable.day31};

    private static CalendarManager instance;

    /**
     * True when "today" is taken on Iran's clock (Asia/Tehran) instead of the device's time zone.
     */
    public boolean iranTime;

    private Context context;
    private Typeface typeface;
    private String shift = "";
    private int shownYear;
    /**
     * Holidays and events of R.raw.date and the organisation's events stored by the catalog
     * sync, read on first use; null until then.
     */
    private List<DayEvent> events;
    /** The chosen shift's events ({id, title, type, year, month, day, shiftId}); null until read. */
    private List<String[]> shiftEvents;
    /** Colour (hex, without '#') of each shift event type by id; null until read. */
    private Map<String, String> shiftColors;
    /** Today's prayer times for getOwghat; null until first asked. */
    private Map<PrayerTime, Time> owghat;

    /**
     * One holiday or event: a fixed day of the Persian or of the Hijri calendar, every year
     * (year 0) or in one Persian year.
     */
    private static class DayEvent {
        final boolean hijri;
        final int year;
        final int month;
        final int day;
        final String title;
        final boolean holiday;

        DayEvent(boolean hijri, int year, int month, int day, String title, boolean holiday) {
            this.hijri = hijri;
            this.year = year;
            this.month = month;
            this.day = day;
            this.title = title;
            this.holiday = holiday;
        }
    }

    private CalendarManager(Context context) {
        this.context = context;
        readSettings();
    }

    /**
     * The one shared instance; it keeps the application context of the latest caller.
     */
    public static CalendarManager getInstance(Context context) {
        if (instance == null)
            instance = new CalendarManager(context.getApplicationContext());
        else
            instance.context = context.getApplicationContext();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void readSettings() {
        iranTime = prefs().getBoolean("IranTime", false);
    }

    private static boolean english() {
        return AppSettings.language == AppSettings.Language.ENGLISH;
    }

    // ---- today ----

    /**
     * A calendar set to the given moment, on Iran's clock when iranTime is set.
     */
    public Calendar toCalendar(Date date) {
        Calendar calendar = iranTime
                ? Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"))
                : Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Today's Persian date.
     */
    public CalendarDate2 getToday() {
        return PersianCalendar.toPersian(new CalendarDate(toCalendar(new Date())));
    }

    /**
     * Days to add before a Gregorian day is turned into its Hijri date (setting "IslamicOffset",
     * e.g. -1 when the month was sighted a day later than the arithmetic calendar says).
     */
    public int getIslamicOffset() {
        return Integer.parseInt(prefs().getString("IslamicOffset", "0"));
    }

    public Season getSeason() {
        switch ((getToday().getMonth() - 1) / 3) {
            case 0:
                return Season.SPRING;
            case 1:
                return Season.SUMMER;
            case 2:
                return Season.FALL;
            default:
                return Season.WINTER;
        }
    }

    // ---- text ----

    /**
     * The text with its digits in the app's language: Persian digits in Persian, unchanged in
     * English.
     */
    public String formatText(String text) {
        if (english())
            return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return sb.toString();
    }

    public String formatYear(int year) {
        return formatText(String.valueOf(year));
    }

    public String getMonthName(CalendarDate2 date) {
        return (english() ? PERSIAN_MONTHS_EN : PERSIAN_MONTHS_FA)[date.getMonth() - 1];
    }

    /**
     * "day month year", e.g. "۱ فروردین ۱۴۰۳"; the month name is one word.
     */
    public String formatDate(CalendarDate2 date) {
        return formatText(date.getDayOfMonth() + " " + getMonthName(date) + " " + date.getYear());
    }

    public String formatDate(CalendarDate date) {
        return formatText(date.getDayOfMonth() + " "
                + (english() ? GREGORIAN_MONTHS_EN : GREGORIAN_MONTHS_FA)[date.getMonth() - 1]
                + " " + date.getYear());
    }

    public String formatDate(ConvertedDate date) {
        return formatText(date.getDayOfMonth() + " "
                + (english() ? ISLAMIC_MONTHS_EN : ISLAMIC_MONTHS_FA)[date.getMonth() - 1]
                + " " + date.getYear());
    }

    /**
     * The weekday followed by formatDate, e.g. "چهارشنبه ۱ فروردین ۱۴۰۳".
     */
    public String formatFullDate(CalendarDate2 date) {
        return getWeekDayName(date) + " " + formatDate(date);
    }

    public String getWeekDayName(CalendarDate date) {
        Calendar calendar = new GregorianCalendar(date.getYear(), date.getMonth() - 1,
                date.getDayOfMonth());
        return (english() ? WEEKDAYS_EN : WEEKDAYS_FA)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String getWeekDayName(CalendarDate2 date) {
        return getWeekDayName(PersianCalendar.toCivil(date));
    }

    /**
     * The month and year of a Persian date, e.g. "آذر ۱۴۰۵".
     */
    public String getDateHeadline(CalendarDate2 date) {
        return getMonthName(date) + " " + formatYear(date.getYear());
    }

    /**
     * Hours and minutes of the calendar, e.g. "۰۸:۰۵".
     */
    public String getTimeTitle(Calendar calendar) {
        return formatText(String.format(Locale.ENGLISH, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    public String formatTime(Time time) {
        return formatText(String.format(Locale.ENGLISH, "%02d:%02d", time.getHours(),
                time.getMinutes()));
    }

    /**
     * The three dates of a Persian day, one a line, then its holidays and events.
     */
    public String getDayDescription(CalendarDate2 date) {
        CalendarDate civil = PersianCalendar.toCivil(date);
        StringBuilder sb = new StringBuilder();
        sb.append(formatFullDate(date)).append('\n').append(formatDate(civil)).append('\n')
                .append(formatDate(PersianCalendar.toIslamic(civil, getIslamicOffset())));
        String holidays = getEventsTitle(date, true);
        String others = getEventsTitle(date, false);
        if (!holidays.isEmpty())
            sb.append('\n').append(holidays);
        if (!others.isEmpty())
            sb.append('\n').append(others);
        return sb.toString();
    }

    // ---- events ----

    public String readRawResource(int id) {
        InputStream stream = context.getResources().openRawResource(id);
        try (Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * (Re)reads the settings, the holidays and events of R.raw.date and the organisation's events
     * the catalog sync stored (those of subscribers too while the user's subscription runs).
     * R.raw.date's "events" array holds {"calendar": "persian" or "hijri", "month", "day",
     * "title", "holiday"}.
     */
    public void loadEvents() {
        readSettings();
        typeface = null;
        shiftEvents = null;
        shiftColors = null;
        List<DayEvent> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(readRawResource(R.raw.date)).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new DayEvent("hijri".equals(item.getString("calendar")), 0,
                        item.getInt("month"), item.getInt("day"), item.getString("title"),
                        item.getBoolean("holiday")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("R.raw.date is not a valid event table", e);
        }
        CatalogDao catalog = new CatalogDao(context);
        List<AdSlot> stored = new ArrayList<>(catalog.loadEvents());
        stored.addAll(catalog.getEvents(isSubscriber(catalog)));
        for (AdSlot slot : stored) {
            CalendarDate2 date = slot.getTarget();
            list.add(new DayEvent(false, date.getYear(), date.getMonth(), date.getDayOfMonth(),
                    slot.getName(), slot.isEnabled()));
        }
        events = list;
    }

    /**
     * Whether a user is signed in whose subscription has not expired yet.
     */
    private boolean isSubscriber(CatalogDao catalog) {
        User user = catalog.getUser();
        if (user == null)
            return false;
        try {
            Date expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .parse(user.getExpireToken());
            return expires.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Drops the events read so far; the next lookup reads them again.
     */
    public void close() {
        events = null;
        shiftEvents = null;
        shiftColors = null;
    }

    private List<DayEvent> events() {
        if (events == null)
            loadEvents();
        return events;
    }

    /**
     * The events falling on a Persian day. A Hijri event on day 30 also falls on day 29 when that
     * month has only 29 days.
     */
    private List<DayEvent> eventsOf(CalendarDate2 date) {
        CalendarDate civil = PersianCalendar.toCivil(date);
        ConvertedDate hijri = PersianCalendar.toIslamic(civil, getIslamicOffset());
        boolean lastOfShortMonth = hijri.getDayOfMonth() == 29
                && PersianCalendar.toIslamic(civil, getIslamicOffset() + 1).getDayOfMonth() == 1;
        List<DayEvent> result = new ArrayList<>();
        for (DayEvent event : events()) {
            if (event.hijri) {
                if (event.month == hijri.getMonth() && (event.day == hijri.getDayOfMonth()
                        || lastOfShortMonth && event.day == 30))
                    result.add(event);
            } else if ((event.year == 0 || event.year == date.getYear())
                    && event.month == date.getMonth() && event.day == date.getDayOfMonth()) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * The titles of the day's holidays (holiday true) or of its other events (holiday false),
     * joined by " - "; empty when there are none.
     */
    public String getEventsTitle(CalendarDate2 date, boolean holiday) {
        StringBuilder sb = new StringBuilder();
        for (DayEvent event : eventsOf(date)) {
            if (event.holiday != holiday)
                continue;
            if (sb.length() > 0)
                sb.append(" - ");
            sb.append(event.title);
        }
        return sb.toString();
    }

    /**
     * For the shift calendar: the day's holidays (holiday true), or the events of the work shift
     * chosen with setShift on that day, joined by " - ".
     */
    public String getShiftEventsTitle(CalendarDate2 date, boolean holiday) {
        if (holiday)
            return getEventsTitle(date, true);
        StringBuilder sb = new StringBuilder();
        for (String[] event : shiftEventsOf(date)) {
            if (sb.length() > 0)
                sb.append(" - ");
            sb.append(event[1]);
        }
        return sb.toString();
    }

    private List<String[]> shiftEventsOf(CalendarDate2 date) {
        if (shiftEvents == null) {
            CatalogDao catalog = new CatalogDao(context);
            boolean subscriber = isSubscriber(catalog);
            List<String[]> list = catalog.getProductiveEvents(shift, subscriber);
            shiftEvents = list != null ? list : new ArrayList<String[]>();
            shiftColors = new HashMap<>();
            List<String[]> types = catalog.getProductiveTypes(subscriber);
            if (types != null)
                for (String[] type : types)
                    shiftColors.put(type[0], type[2]);
        }
        List<String[]> result = new ArrayList<>();
        for (String[] event : shiftEvents)
            if (Integer.parseInt(event[3]) == date.getYear()
                    && Integer.parseInt(event[4]) == date.getMonth()
                    && Integer.parseInt(event[5]) == date.getDayOfMonth())
                result.add(event);
        return result;
    }

    /**
     * Fridays and the days of a holiday event.
     */
    private boolean isHoliday(CalendarDate2 date) {
        Calendar calendar = new GregorianCalendar();
        CalendarDate civil = PersianCalendar.toCivil(date);
        calendar.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
            return true;
        for (DayEvent event : eventsOf(date))
            if (event.holiday)
                return true;
        return false;
    }

    public void setShift(String shift) {
        if (!shift.equals(this.shift)) {
            shiftEvents = null;
            shiftColors = null;
        }
        this.shift = shift;
    }

    /**
     * The year the month pages show now.
     */
    public void updateYear(int year) {
        this.shownYear = year;
    }

    // ---- month pages ----

    /**
     * The Persian month monthOffset months before today's (negative: after).
     */
    private CalendarDate2 monthStart(int monthOffset) {
        CalendarDate2 today = getToday();
        int months = today.getYear() * 12 + today.getMonth() - 1 - monthOffset;
        return new CalendarDate2(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1);
    }

    /**
     * Grid cells before day 1 in a week starting on Saturday.
     */
    private int leadingCells(CalendarDate2 first) {
        CalendarDate civil = PersianCalendar.toCivil(first);
        Calendar calendar = new GregorianCalendar(civil.getYear(), civil.getMonth() - 1,
                civil.getDayOfMonth());
        return calendar.get(Calendar.DAY_OF_WEEK) % 7;
    }

    /**
     * One entry per day of the month monthOffset months before today's: its cell position, its
     * number as label, the date as target, whether it has events (visited), whether it is a
     * holiday (enabled) and whether it is today (loaded).
     */
    public List<AdState> getAdStates(int monthOffset) {
        CalendarDate2 first = monthStart(monthOffset);
        CalendarDate2 today = getToday();
        int lead = leadingCells(first);
        int length = PersianCalendar.getMonthLength(first.getYear(), first.getMonth());
        List<AdState> days = new ArrayList<>();
        for (int day = 1; day <= length; day++) {
            CalendarDate2 date = new CalendarDate2(first.getYear(), first.getMonth(), day);
            AdState state = new AdState();
            state.setPosition(lead + day - 1);
            state.setLabel(formatText(String.valueOf(day)));
            state.setTarget(date);
            state.setVisited(!eventsOf(date).isEmpty());
            state.setEnabled(isHoliday(date));
            state.setLoaded(today.isSameDate(date));
            days.add(state);
        }
        return days;
    }

    /**
     * The same month for the shift calendar: the day number as url, the date as target, the
     * colour of its shift event's type as title (hex without '#', null on a day without one),
     * whether it has shift events (clicked), whether it is a holiday (visible).
     */
    public List<AdDetails> getAdDetails(int monthOffset) {
        CalendarDate2 first = monthStart(monthOffset);
        int lead = leadingCells(first);
        int length = PersianCalendar.getMonthLength(first.getYear(), first.getMonth());
        List<AdDetails> days = new ArrayList<>();
        for (int day = 1; day <= length; day++) {
            CalendarDate2 date = new CalendarDate2(first.getYear(), first.getMonth(), day);
            AdDetails details = new AdDetails();
            details.setPosition(lead + day - 1);
            details.setUrl(formatText(String.valueOf(day)));
            details.setTarget(date);
            List<String[]> dayEvents = shiftEventsOf(date);
            if (!dayEvents.isEmpty())
                details.setTitle(shiftColors.get(dayEvents.get(0)[2]));
            details.setClicked(!dayEvents.isEmpty());
            details.setVisible(isHoliday(date));
            days.add(details);
        }
        return days;
    }

    // ---- converter ----

    public CalendarType getCalendarType(int position) {
        return CalendarType.values()[position];
    }

    /**
     * Fills the year, month and day spinners for the calendar picked in typeSpinner and selects
     * today in it. Returns the year of the year spinner's first row, to be added to its position.
     */
    public int setupSpinners(Context context, Spinner typeSpinner, Spinner yearSpinner,
                             Spinner monthSpinner, Spinner daySpinner) {
        CalendarDate civil = new CalendarDate(toCalendar(new Date()));
        int year, month, day;
        String[] months;
        switch (getCalendarType(typeSpinner.getSelectedItemPosition())) {
            case ISLAMIC:
                ConvertedDate hijri = PersianCalendar.toIslamic(civil, getIslamicOffset());
                year = hijri.getYear();
                month = hijri.getMonth();
                day = hijri.getDayOfMonth();
                months = english() ? ISLAMIC_MONTHS_EN : ISLAMIC_MONTHS_FA;
                break;
            case GREGORIAN:
                year = civil.getYear();
                month = civil.getMonth();
                day = civil.getDayOfMonth();
                months = english() ? GREGORIAN_MONTHS_EN : GREGORIAN_MONTHS_FA;
                break;
            default:
                CalendarDate2 persian = PersianCalendar.toPersian(civil);
                year = persian.getYear();
                month = persian.getMonth();
                day = persian.getDayOfMonth();
                months = english() ? PERSIAN_MONTHS_EN : PERSIAN_MONTHS_FA;
                break;
        }
        int offset = year - YEAR_SPAN;
        String[] years = new String[2 * YEAR_SPAN + 1];
        for (int i = 0; i < years.length; i++)
            years[i] = formatYear(offset + i);
        String[] days = new String[31];
        for (int i = 0; i < days.length; i++)
            days[i] = formatText(String.valueOf(i + 1));
        yearSpinner.setAdapter(spinnerAdapter(context, years));
        monthSpinner.setAdapter(spinnerAdapter(context, months));
        daySpinner.setAdapter(spinnerAdapter(context, days));
        yearSpinner.setSelection(YEAR_SPAN);
        monthSpinner.setSelection(month - 1);
        daySpinner.setSelection(day - 1);
        return offset;
    }

    private ArrayAdapter<String> spinnerAdapter(Context context, String[] items) {
        ArrayAdapter<String> adapter = new StyledArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    // ---- place and prayer times ----

    /**
     * "fa" unless the language setting ("AppLanguage") says otherwise.
     */
    public String getLanguage() {
        String language = prefs().getString("AppLanguage", "fa");
        return language.isEmpty() ? "fa" : language;
    }

    /**
     * The cities of R.raw.cities: id, English name (title), Persian name (imageUrl), country code
     * (text), English and Persian country name (link, linkTitle) and coordinates (request).
     * Sorted: by country code, descending (so Iran comes first), then by name in the app language.
     */
    public List<AdItem> getCityItems(boolean sorted) {
        List<AdItem> cities = new ArrayList<>();
        try {
            JSONObject countries = new JSONObject(readRawResource(R.raw.cities));
            for (Iterator<String> codes = countries.keys(); codes.hasNext(); ) {
                String code = codes.next();
                JSONObject country = countries.getJSONObject(code);
                JSONObject items = country.getJSONObject("cities");
                for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject city = items.getJSONObject(key);
                    cities.add(new AdItem(key, city.getString("en"), city.getString("fa"), code,
                            country.getString("en"), country.getString("fa"),
                            new Coordinates(city.getDouble("latitude"), city.getDouble("longitude"))));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("R.raw.cities is not a valid city list", e);
        }
        if (sorted) {
            final boolean english = getLanguage().equals("en");
            AdItem[] array = cities.toArray(new AdItem[0]);
            Arrays.sort(array, new Comparator<AdItem>() {
                @Override
                public int compare(AdItem left, AdItem right) {
                    int compare = right.getText().compareTo(left.getText());
                    if (compare != 0)
                        return compare;
                    return english ? left.getTitle().compareTo(right.getTitle())
                            : left.getImageUrl().compareTo(right.getImageUrl());
                }
            });
            cities = Arrays.asList(array);
        }
        return cities;
    }

    /**
     * The city picked in the "Location" setting, or null for none or a custom place ("CUSTOM").
     */
    private AdItem getCity() {
        String id = prefs().getString("Location", "Tehran");
        if (id.isEmpty() || id.equals("CUSTOM"))
            return null;
        for (AdItem city : getCityItems(false))
            if (city.getId().equals(id))
                return city;
        return null;
    }

    /**
     * The picked city's coordinates; for a custom place the stored "Latitude", "Longitude" and
     * "Altitude" (Tehran's when unset). Null when the stored place is 0, 0 (no place set) or
     * unreadable (such as "" or "-").
     */
    public Coordinates getCoordinates() {
        AdItem city = getCity();
        if (city != null)
            return city.getRequest();
        Coordinates coordinates;
        try {
            coordinates = new Coordinates(
                    Double.parseDouble(prefs().getString("Latitude", "35.68")),
                    Double.parseDouble(prefs().getString("Longitude", "51.42")),
                    Double.parseDouble(prefs().getString("Altitude", "0")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (coordinates.getLatitude() == 0 && coordinates.getLongitude() == 0)
            return null;
        return coordinates;
    }

    /**
     * The method picked in "SelectedPrayTimeMethod", by name (Tehran when unset).
     */
    public CalculationSettings getCalculationMethod() {
        return CalculationSettings.valueOf(prefs().getString("SelectedPrayTimeMethod", "Tehran"));
    }

    /**
     * The picked city's name in the app language; for a custom place the stored "cityname", or,
     * when that is empty and withCoordinates is set, the coordinates.
     */
    public String getCityName(boolean withCoordinates) {
        AdItem city = getCity();
        if (city != null)
            return english() ? city.getTitle() : city.getImageUrl();
        String name = prefs().getString("cityname", "");
        if (name.isEmpty() && withCoordinates && getCoordinates() != null)
            return formatCoordinates(getCoordinates(), " ");
        return name;
    }

    /**
     * Latitude and longitude with four decimals and their labels, parted by separator.
     */
    public String formatCoordinates(Coordinates coordinates, String separator) {
        return formatText(String.format(Locale.ENGLISH, "%s: %.4f%s%s: %.4f",
                english() ? "Latitude" : "عرض جغرافیایی", coordinates.getLatitude(), separator,
                english() ? "Longitude" : "طول جغرافیایی", coordinates.getLongitude()));
    }

    /**
     * The next of today's prayer times after now, as "name: hh:mm"; after Isha, midnight.
     * refresh recomputes the times (a new day or place); null when no place is set.
     */
    public String getOwghat(Time now, boolean refresh) {
        Coordinates coordinates = getCoordinates();
        if (coordinates == null)
            return null;
        if (refresh || owghat == null)
            owghat = new PrayerTimesCalculator(getCalculationMethod())
                    .getPrayerTimes(toCalendar(new Date()).getTime(), coordinates);
        PrayerTime[] order = {PrayerTime.FAJR, PrayerTime.SUNRISE, PrayerTime.DHUHR,
                PrayerTime.SUNSET, PrayerTime.MAGHRIB, PrayerTime.MIDNIGHT};
        String[] names = english()
                ? new String[]{"Fajr", "Sunrise", "Dhuhr", "Sunset", "Maghrib", "Midnight"}
                : new String[]{"اذان صبح", "طلوع آفتاب", "اذان ظهر", "غروب آفتاب", "اذان مغرب",
                "نیمه‌شب شرعی"};
        int i = 0;
        while (i < order.length - 1 && owghat.get(order[i]).getHhmm() <= now.getHhmm())
            i++;
        return names[i] + ": " + formatTime(owghat.get(order[i]));
    }

    /**
     * The athan sound played at prayer times (R.raw.athan).
     */
    public Uri getAthanUri() {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.athan);
    }

    // ---- views ----

    /**
     * The font picked in the font setting ("MyFont" preferences, "fontkey"), from the assets.
     */
    private Typeface getTypeface() {
        if (typeface == null) {
            String font = context.getSharedPreferences("MyFont", Context.MODE_PRIVATE)
                    .getString("fontkey", "casablanca.ttf");
            typeface = Typeface.createFromAsset(context.getAssets(), font);
        }
        return typeface;
    }

    public void prepareTextView(TextView textView) {
        textView.setTypeface(getTypeface());
    }

    /**
     * Copies the clicked date text to the clipboard and says so.
     */
    public void copyToClipboard(View view) {
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("date", text));
        Toast.makeText(context, "«" + text + "»", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the title and subtitle of the activity's action bar, when it has one.
     */
    public void setActivityTitleAndSubtitle(Activity activity, String title, String subtitle) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setTitle(formatText(title));
        actionBar.setSubtitle(formatText(subtitle));
    }

    // ---- widget and notification settings ----

    /**
     * The widgets' text colour, setting "WidgetTextColor" as "#aarrggbb".
     */
    public String getColorHex() {
        return prefs().getString("WidgetTextColor", "#ffffffff");
    }

    /**
     * Whether the widgets show the clock above the dates (setting "WidgetClock").
     */
    public boolean isDualCalendar() {
        return prefs().getBoolean("WidgetClock", true);
    }

    /**
     * Whether today's date stays in the notification area (setting "NotifyDate").
     */
    public boolean isNotificationEnabled() {
        return prefs().getBoolean("NotifyDate", true);
    }

    /**
     * Whether the month grids show week numbers (AppSettings.showWeekNumbers).
     */
    public boolean isOptionEnabled() {
        return AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON;
    }

    /**
     * The notification icon showing a day of the month, 1 to 31.
     */
    public int getIconRes(int day) {
        return DAY_ICONS[day - 1];
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }
}
