/*
 * Reacts to system and app broadcasts by keeping widgets, the app service and a prayer-time alarm
 * current, and by starting a notification sync when the screen turns on. Each onReceive first
 * binds the context, calendar manager and widget updater to fields, then branches on the action.
 * Boot, restart, alarm and date or time changes run the same computation: read the chosen prayer
 * names, method and location from default preferences, compute today's times, then schedule the
 * earliest one still ahead or cancel. The helpers read the context and prefs fields, and prefs is
 * assigned only in the alarm-computing branches.
 */
package ir.galnelia.mahdi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdItem;

import app.sync.NotificationSyncTask;

import app.sync2.CatalogDao;

import app.core.AesCipher;

import app.prayer.PrayerAlarmScheduler;

import app.widget.CalendarManager;
import app.widget.WidgetUpdater;

import astro.prayer.CalculationSettings;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;

import okhttp3.OkHttpClient;

import ir.sellaren.calendar.sadraholding.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastReceivers extends BroadcastReceiver {
    /**
     * Id last looked up by getCurrentCity, paired with cachedCity, so a repeated id skips
     * re-reading and re-parsing the city resource.
     */
    private String lastLocation;
    private AdItem cachedCity;
    /**
     * Reassigned at the start of every onReceive; readRawResource, and through it getCities,
     * depends on it.
     */
    private Context context;
    private byte flag = 0;
    private String url;
    CatalogDao settingsStore;
    private WidgetUpdater alarms;
    /**
     * Null until an alarm-computing branch assigns the default preferences; getLanguage,
     * getCalculationMethod and getCurrentCity dereference it.
     */
    private SharedPreferences prefs;
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(1L, TimeUnit.MINUTES).readTimeout(1L, TimeUnit.MINUTES).writeTimeout(1L, TimeUnit.MINUTES).build();
    SharedPreferences settingsPrefs;
    ArrayList<Integer> cityIds = new ArrayList<>();
    ArrayList<Integer> selectedIds = new ArrayList<>();
    private CalendarManager appState;

    public BroadcastReceivers() {
        lastLocation = "";
    }

    /**
     * Returns the preset city for the stored Location id, or null for an empty or CUSTOM id so
     * getCoordinates falls back to stored latitude and longitude. A miss is cached too:
     * lastLocation is updated before the scan, so repeating an unknown id returns the null
     * cachedCity without scanning again.
     */
    private AdItem getCurrentCity() {
        String id = prefs.getString("Location", "Tehran");

        if (TextUtils.isEmpty(id) || id.equals("CUSTOM"))
            return null;

        if (id.equals(lastLocation))
            return cachedCity;

        lastLocation = id;
        for (AdItem city : getCities(false))
            if (city.getId().equals(id))
                return cachedCity = city;

        cachedCity = null;
        return null;
    }

    /**
     * Lets a for-each loop walk a bare iterator; the Iterable hands back the same iterator every
     * time, so it can be traversed only once.
     */
    private <T> Iterable<T> iterableOf(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterator;
            }
        };
    }

    /**
     * Six literal substitutions applied in a fixed order to build sort keys. The first replaced
     * character also appears in the output of the last four; since it runs first, those inserted
     * copies are left alone, and moving it later would rewrite them.
     */
    private String toArabicLetters(String text) {
        text = text.replaceAll("\u06cc", "\u064a");
        text = text.replaceAll("\u06a9", "\u0643");
        text = text.replaceAll("\u06af", "\u0643\u06cc");
        text = text.replaceAll("\u0698", "\u0632\u06cc");
        text = text.replaceAll("\u0686", "\u062c\u06cc");
        text = text.replaceAll("\u067e", "\u0628\u06cc");
        return text;
    }

    private String readStream(InputStream stream) {
        // The \A delimiter matches only at the start of input, so the one token is the whole
        // stream; an empty stream yields an empty string, and closing the Scanner closes the
        // stream.
        Scanner sc = new Scanner(stream).useDelimiter("\\A");
        try {
            return sc.hasNext() ? sc.next() : "";
        } finally {
            sc.close();
        }
    }

    /**
     * Duplicates collapse and order is lost, so "FAJR,FAJR" gives one element; parts are not
     * trimmed, so a space after a comma stays in the next name.
     */
    public Set<String> splitToSet(String text) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(TextUtils.split(text, ",")));
        return set;
    }

    /**
     * Each top-level key of the raw JSON maps to an object with en and fa names and a cities
     * object whose entries carry en, fa, latitude and longitude; altitude is fixed at 0. The
     * resource is re-read and re-parsed on every call, and a JSONException is logged and ends
     * parsing, returning the cities added so far.
     */
    public List<AdItem> getCities(boolean sorted) {
        List<AdItem> cities = new ArrayList<>();

        JSONObject obj;
        try {
            obj = new JSONObject(readRawResource(R.raw.cities));
            for (String continent : iterableOf(obj.keys())) {
                JSONObject sections = obj.getJSONObject(continent);
                String continentEn = sections.getString("en");
                String continentFa = sections.getString("fa");

                JSONObject items = sections.getJSONObject("cities");
                for (String key : iterableOf(items.keys())) {
                    JSONObject cityItem = items.getJSONObject(key);
                    String cityEn = cityItem.getString("en");
                    String cityFa = cityItem.getString("fa");
                    Coordinates latLon = new Coordinates(cityItem.getDouble("latitude"), cityItem.getDouble("longitude"), 0);
                    AdItem item = new AdItem(key, cityEn, cityFa, continent, continentEn, continentFa, latLon);
                    cities.add(item);
                }
            }
        } catch (JSONException e) {
            Log.e("TAG", e.getMessage());
        }

        if (!sorted)
            return cities;

        // Any language other than en compares getImageUrl values after toArabicLetters; en
        // compares getTitle directly.
        final String locale = getLanguage();
        AdItem[] citiesArray = cities.toArray(new AdItem[cities.size()]);
        // Descending by country code, then by name in the app language
        Arrays.sort(citiesArray, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem left, AdItem right) {
                if (left.getId().equals(""))
                    return -1;
                if (right.getId().equals("CUSTOM"))
                    return 1;

                int compare = right.getText().compareTo(left.getText());
                if (compare != 0)
                    return compare;

                String leftName;
                String rightName;
                if (locale.equals("en")) {
                    leftName = left.getTitle();
                    rightName = right.getTitle();
                } else {
                    leftName = toArabicLetters(left.getImageUrl());
                    rightName = toArabicLetters(right.getImageUrl());
                }
                return leftName.compareTo(rightName);
            }
        });
        // Arrays.asList gives a fixed-size list backed by the array, unlike the growable ArrayList
        // returned unsorted.
        return Arrays.asList(citiesArray);
    }

    /**
     * A missing key and a stored empty value both resolve to fa.
     */
    public String getLanguage() {
        String text = prefs.getString("AppLanguage", "fa");
        return !TextUtils.isEmpty(text) ? text : "fa";
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is no CalculationSettings constant;
     * the callers catch it, so nothing is scheduled or cancelled.
     */
    public CalculationSettings getCalculationMethod() {
        String value = prefs.getString("SelectedPrayTimeMethod", "Tehran");
        return CalculationSettings.valueOf(value);
    }

    /**
     * A preset city's coordinates win. Otherwise stored strings are parsed with defaults for
     * absent keys; a stored 0,0 counts as unset and returns null, which makes callers cancel the
     * alarm. An unparsable value, such as Latitude "abc", throws NumberFormatException and yields
     * the fixed 35.68, 51.42 through the two-argument constructor.
     */
    public Coordinates getCoordinates() {
        AdItem city = getCurrentCity();
        if (city != null)
            return city.getRequest();

        try {
            Coordinates coordinate = new Coordinates(
                Double.parseDouble(prefs.getString("Latitude", "35.68")),
                Double.parseDouble(prefs.getString("Longitude", "51.42")),
                Double.parseDouble(prefs.getString("Altitude", "0")));
            if (coordinate.getLatitude() == 0 && coordinate.getLongitude() == 0)
                return null;
            return coordinate;
        } catch (NumberFormatException e) {
            return new Coordinates(35.68, 51.42);
        }
    }

    public String readRawResource(int resId) {
        return readStream(context.getResources().openRawResource(resId));
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Set before the action check so every branch and helper sees this broadcast's context.
        this.context = mContext;
        appState = CalendarManager.getInstance(context);
        alarms = WidgetUpdater.getInstance(context);
        settingsPrefs = context.getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);

        if (intent == null || intent.getAction() == null || TextUtils.isEmpty(intent.getAction()))
            return;


        // Boot and the app's restart broadcast both ensure the service runs before recomputing the
        // alarm; from Android O on, startForegroundService is required here and obliges the
        // service to call startForeground promptly.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("BROADCAST_RESTART_APP")) {
            if (!CalendarManager.getInstance(mContext).isServiceRunning(ApplicationService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, ApplicationService.class));
                } else {
                    context.startService(new Intent(context, ApplicationService.class));
                }
            }

            final Calendar cal = Calendar.getInstance();

            try {
                // Must precede getCalculationMethod and getCoordinates, which read it.
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String timeAlarm = prefs.getString("AthanAlarm", "");
                CalculationSettings method = getCalculationMethod();
                Coordinates coordinates = getCoordinates();

                // An unset location or empty selection cancels any pending alarm rather than
                // leaving a stale one.
                if (method == null || coordinates == null || TextUtils.isEmpty(timeAlarm)) {
                    new PrayerAlarmScheduler(context).cancelAlarm();
                    return;
                }

                Date date = new Date();
                PrayerTimesCalculator prayTimeCalculator = new PrayerTimesCalculator(method);
                Map<PrayerTime, Time> prayTimes = prayTimeCalculator.getPrayerTimes(date, coordinates);
                Set<String> set = splitToSet(timeAlarm);
                // IMSAK is replaced by FAJR, and the set absorbs the duplicate when FAJR was also
                // chosen.
                if (set.remove("IMSAK")) set.add("FAJR");
                Time nextPrayerTime = null;
                String[] alarms = set.toArray(new String[set.size()]);
                // Keeps the earliest selected time strictly after the current minute, comparing
                // minutes since midnight. At 13:10 (790) with selections at 12:05 (725), 15:40
                // (940) and 18:20 (1100), 725 is past and 940 beats 1100, so 15:40 is scheduled. A
                // time equal to the current minute is skipped; an unknown name throws from valueOf
                // and aborts the branch.
                for (int i = 0; i < alarms.length; i++) {
                    Time newTime = prayTimes.get(PrayerTime.valueOf(alarms[i]));
                    if (newTime != null && (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) < newTime.getHours() * 60 + newTime.getMinutes()) && (nextPrayerTime == null || newTime.getHours() * 60 + newTime.getMinutes() < nextPrayerTime.getHours() * 60 + nextPrayerTime.getMinutes()))
                        nextPrayerTime = newTime;
                }

                // When nothing is left today the alarm is cancelled; the date-change branch
                // recomputes it on the new day.
                if (nextPrayerTime != null) {
                    PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                    scheduler.scheduleAt(nextPrayerTime.getHours(), nextPrayerTime.getMinutes());
                } else {
                    PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                    scheduler.cancelAlarm();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            // Runs every minute and uses updateWidgets(false); date and time changes use the full
            // update.
            alarms.updateWidgets(false);
        } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED) || intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            // A date, clock or time-zone change can shift both today's prayer times and the
            // current minute, so widgets, events and the alarm are all refreshed.
            alarms.updateWidgets(true);
            appState.loadEvents();

            final Calendar cal = Calendar.getInstance();

            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String timeAlarm = prefs.getString("AthanAlarm", "");
                CalculationSettings method = getCalculationMethod();
                Coordinates coordinates = getCoordinates();

                // This branch uses if/else instead of return, and catches exceptions, so the
                // day-passed broadcast below is sent on every path.
                if (method == null || coordinates == null || TextUtils.isEmpty(timeAlarm)) {
                    new PrayerAlarmScheduler(context).cancelAlarm();
                } else {
                    Date date = new Date();
                    PrayerTimesCalculator prayTimeCalculator = new PrayerTimesCalculator(method);
                    Map<PrayerTime, Time> prayTimes = prayTimeCalculator.getPrayerTimes(date, coordinates);
                    Set<String> set = splitToSet(timeAlarm);
                    if (set.remove("IMSAK")) set.add("FAJR");
                    Time nextPrayerTime = null;
                    String[] alarms = set.toArray(new String[set.size()]);
                    for (int i = 0; i < alarms.length; i++) {
                        Time newTime = prayTimes.get(PrayerTime.valueOf(alarms[i]));
                        if (newTime != null && (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) < newTime.getHours() * 60 + newTime.getMinutes()) && (nextPrayerTime == null || newTime.getHours() * 60 + newTime.getMinutes() < nextPrayerTime.getHours() * 60 + nextPrayerTime.getMinutes()))
                            nextPrayerTime = newTime;
                    }

                    if (nextPrayerTime != null) {
                        PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                        scheduler.scheduleAt(nextPrayerTime.getHours(), nextPrayerTime.getMinutes());
                    } else {
                        PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                        scheduler.cancelAlarm();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LocalBroadcastManager delivers only to receivers registered within this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("day-passed"));
        } else if (intent.getAction().equals("BROADCAST_ALARM")) {
            // Same next-alarm computation as at boot, without starting the service.
            final Calendar cal = Calendar.getInstance();

            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String timeAlarm = prefs.getString("AthanAlarm", "");
                CalculationSettings method = getCalculationMethod();
                Coordinates coordinates = getCoordinates();

                if (method == null || coordinates == null || TextUtils.isEmpty(timeAlarm)) {
                    new PrayerAlarmScheduler(context).cancelAlarm();
                    return;
                }

                Date date = new Date();
                PrayerTimesCalculator prayTimeCalculator = new PrayerTimesCalculator(method);
                Map<PrayerTime, Time> prayTimes = prayTimeCalculator.getPrayerTimes(date, coordinates);
                Set<String> set = splitToSet(timeAlarm);
                if (set.remove("IMSAK")) set.add("FAJR");
                Time nextPrayerTime = null;
                String[] alarms = set.toArray(new String[set.size()]);
                for (int i = 0; i < alarms.length; i++) {
                    Time newTime = prayTimes.get(PrayerTime.valueOf(alarms[i]));
                    if (newTime != null && (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) < newTime.getHours() * 60 + newTime.getMinutes()) && (nextPrayerTime == null || newTime.getHours() * 60 + newTime.getMinutes() < nextPrayerTime.getHours() * 60 + nextPrayerTime.getMinutes()))
                        nextPrayerTime = newTime;
                }

                if (nextPrayerTime != null) {
                    PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                    scheduler.scheduleAt(nextPrayerTime.getHours(), nextPrayerTime.getMinutes());
                } else {
                    PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(context);
                    scheduler.cancelAlarm();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Sync needs the getNotification flag, true by default, and an available network.
            SharedPreferences pref = context.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE);
            boolean isOnline = pref.getBoolean("getNotification", true);
            if (isOnline)
                if (AppConfig.isNetworkAvailable(context)) {
                    AesCipher.initKey(context);
                    settingsStore = new CatalogDao(context);
                    String notificationUpdatedAt = settingsStore.getNotificationUpdatedAt();
                    // A stored timestamp selects the incremental URL, appended after the client
                    // id; null or empty fetches all notifications.
                    if (notificationUpdatedAt != null && !notificationUpdatedAt.equals(""))
                        url = AppConfig.updatedNotificationsUrl + AppConfig.clientId + "/" +
                            notificationUpdatedAt;
                    else
                        url = AppConfig.allNotificationsUrl + AppConfig.clientId;
                    new NotificationSyncTask(context).execute(new String[]{url});
                }
        }
    }
}
