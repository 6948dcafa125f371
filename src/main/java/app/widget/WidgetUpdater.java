/*
 * Refreshes three home-screen widget sizes, an ongoing foreground notification and a DashClock
 * extension payload from the current date and time. One shared instance, built by getInstance,
 * keeps the context, the launch intent and state carried between calls: whether events were
 * loaded, the date last shown and the latest DashClock data. updateWidgets takes one of two paths:
 * a full update rebuilds every widget, reads the bundled date table from a raw JSON resource and
 * posts the notification, while a partial update only rewrites the clock line of the 4x1 and 2x2
 * widgets when dual calendar display is on. Most text passes through CalendarManager for
 * formatting, and the English language setting switches to fixed SimpleDateFormat patterns.
 */
package app.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import com.google.android.apps.dashclock.api.ExtensionData;
import app.core.AppSettings;
import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.Widget1x1;
import ir.galnelia.mahdi.Widget2x2;
import ir.galnelia.mahdi.Widget4x1;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.view.activity.MainActivity;
import astro.prayer.Time;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUpdater {

    /**
     * The instance, launchIntent and openAppIntent are all set together on the first getInstance
     * call, so later callers get objects bound to that first context.
     */
    private static WidgetUpdater instance;
    private static Intent launchIntent;
    private static PendingIntent openAppIntent;
    /**
     * Cleared after the first updateWidgets call, so calendarManager.loadEvents() runs once per
     * instance.
     */
    boolean firstRun = true;
    private Context context;
    /**
     * Assigned only by a full update; getDashClockData returns null until one has run.
     */
    private ExtensionData dashClockData;
    /**
     * The date last used for the 2x2 widget's holiday and event lines.
     */
    private CalendarDate2 lastDate;

    private WidgetUpdater(Context context) {
        this.context = context;
    }

    /**
     * Walks the list in order and returns the first entry whose month and day, parsed as integers,
     * equal today's from CalendarManager.getToday(); returns null for an empty list or when
     * nothing matches. Example: today month 1, day 12 matches month_sh "01" with day_sh "12",
     * because parseInt drops the leading zero. A non-numeric month, or a non-numeric day in
     * today's month, throws NumberFormatException out of the update.
     */
    private CalendarDay findTodayEntry(List<CalendarDay> calendarDayList) {
        List<CalendarDay> retVal = new ArrayList<>();

        CalendarDate2 c = CalendarManager.getInstance(context).getToday();

        //convert  month and day to int
        int month;
        int day;
        for (int i = 0; i < calendarDayList.size(); i++) {

            month = Integer.parseInt(calendarDayList.get(i).getMonthShort());
            if (c.getMonth() == month) {
                day = Integer.parseInt(calendarDayList.get(i).getDayShort());
                if (c.getDayOfMonth() == day)
                    return calendarDayList.get(i);
            }
        }
        return null;
    }

    /**
     * Later calls return the existing instance and ignore the context they pass.
     */
    public static WidgetUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetUpdater(context);
            launchIntent = new Intent(context, MainActivity.class);
            launchIntent.putExtra("Notify", true);
            // From Android 12 (API 31) a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there; FLAG_UPDATE_CURRENT reuses the PendingIntent for
            // request code 0 and refreshes its extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                openAppIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else
                openAppIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return instance;
    }

    private String readStream(InputStream is) {
        // The \A delimiter matches only the start of input, so the one token is the whole stream;
        // an empty stream gives an empty string. Closing the Scanner also closes the stream.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        try {
            return s.hasNext() ? s.next() : "";
        } finally {
            s.close();
        }
    }


    public ExtensionData getDashClockData() {
        return dashClockData;
    }

    public String readRawResource(int id) {
        return readStream(context.getResources().openRawResource(id));
    }

    /**
     * With fullUpdate true it redraws all three widgets, rebuilds the notification and the
     * DashClock data; with false it only rewrites the time line of the 4x1 and 2x2 widgets, and
     * only when dual calendar display is on.
     */
    public void updateWidgets(boolean fullUpdate) {
        CalendarManager calendarManager = CalendarManager.getInstance(context);
        // The context is rebound on every call, before any manager lookup below runs.
        calendarManager.setContext(context);
        if (firstRun) {
            // Events are loaded here so the event and holiday titles read further down have data.
            calendarManager.loadEvents();

            firstRun = false;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // New RemoteViews are built on each call, and updateAppWidget pushes one to every widget
        // of that provider class, so each branch sets the texts, colors and click intent it needs.
        RemoteViews widget1_1x1 = new RemoteViews(context.getPackageName(), R.layout.widget1x1);
        RemoteViews widget2_4x1 = new RemoteViews(context.getPackageName(), R.layout.widget4x1);
        RemoteViews widget2_2x2 = new RemoteViews(context.getPackageName(), R.layout.widget2x2);
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse,
        // which would end the whole update.
        int eventColor = Color.parseColor(calendarManager.getColorHex());
        if (fullUpdate) {
            Date dateToday = new Date();
            Calendar calendar = calendarManager.toCalendar(dateToday);
            // Two forms of today are kept: date, built from the Calendar that toCalendar returns,
            // and date2 from getToday(); the non-English texts show date2 first and date second.
            CalendarDate date = new CalendarDate(calendar);
            CalendarDate2 date2 = calendarManager.getToday();
            if (AppSettings.language == AppSettings.Language.ENGLISH) {
                // English texts use fixed patterns: two-digit day and full month name on the 1x1,
                // 24-hour time and weekday, day, month name and four-digit year on the larger
                // widgets.
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.ENGLISH);
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                widget1_1x1.setTextColor(R.id.textPlaceholder1_1x1, eventColor);
                widget1_1x1.setTextColor(R.id.textPlaceholder2_1x1, eventColor);
                widget1_1x1.setTextViewText(R.id.textPlaceholder1_1x1, sdfDate.format(dateToday));
                widget1_1x1.setTextViewText(R.id.textPlaceholder2_1x1, sdfMonth.format(dateToday));
                widget1_1x1.setOnClickPendingIntent(R.id.widget_layout1x1, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget1x1.class), widget1_1x1);

                widget2_4x1.setTextColor(R.id.textPlaceholder1_4x1, eventColor);
                widget2_4x1.setTextColor(R.id.textPlaceholder2_4x1, eventColor);
                widget2_4x1.setTextColor(R.id.textPlaceholder3_4x1, eventColor);
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
                widget2_4x1.setTextViewText(R.id.textPlaceholder1_4x1, sdfTime.format(dateToday));
                widget2_4x1.setTextViewText(R.id.textPlaceholder2_4x1, sdf.format(dateToday));
                widget2_4x1.setOnClickPendingIntent(R.id.widget_layout4x1, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget4x1.class), widget2_4x1);

                widget2_2x2.setTextColor(R.id.time_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.date_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.event_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.owghat_2x2, eventColor);
                // The holiday, event and prayer-time lines are hidden because nothing fills them
                // in English.
                widget2_2x2.setViewVisibility(R.id.holiday_2x2, View.GONE);
                widget2_2x2.setViewVisibility(R.id.event_2x2, View.GONE);
                widget2_2x2.setViewVisibility(R.id.owghat_2x2, View.GONE);
                widget2_2x2.setTextViewText(R.id.time_2x2, sdfTime.format(dateToday));
                widget2_2x2.setTextViewText(R.id.date_2x2, sdf.format(dateToday));
                widget2_2x2.setOnClickPendingIntent(R.id.widget_layout2x2, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2.class), widget2_2x2);
            } else {
                widget1_1x1.setTextColor(R.id.textPlaceholder1_1x1, eventColor);
                widget1_1x1.setTextColor(R.id.textPlaceholder2_1x1, eventColor);
                widget1_1x1.setTextViewText(R.id.textPlaceholder1_1x1, calendarManager.formatText(String.valueOf(date2.getDayOfMonth())));
                widget1_1x1.setTextViewText(R.id.textPlaceholder2_1x1, calendarManager.formatText(calendarManager.getDateHeadline(date2)));
                widget1_1x1.setOnClickPendingIntent(R.id.widget_layout1x1, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget1x1.class), widget1_1x1);

                widget2_4x1.setTextColor(R.id.textPlaceholder1_4x1, eventColor);
                widget2_4x1.setTextColor(R.id.textPlaceholder2_4x1, eventColor);
                widget2_4x1.setTextColor(R.id.textPlaceholder3_4x1, eventColor);
                String headline = calendarManager.getWeekDayName(date);
                String rest = calendarManager.formatDate(date2);
                String second_time = "";
                // Without dual calendar the 4x1 shows the weekday name, then date2 and date joined
                // by an Arabic comma, and an empty third line. With it, the first line becomes the
                // time title, the weekday moves to the front of the second line, and the third
                // line shows the Iran time label when calendarManager.iranTime is set.
                String alternativeTime = rest + "، " + calendarManager.formatDate(date);
                String timeTitle = calendarManager.getTimeTitle(calendar);
                boolean isAlternativeCalendar = calendarManager.isDualCalendar();
                String firstLine = headline;
                if (isAlternativeCalendar) {
                    alternativeTime = headline + " " + alternativeTime;
                    firstLine = timeTitle;

                    if (calendarManager.iranTime)
                        second_time = "(" + context.getString(R.string.iran_time) + ")";
                }

                widget2_4x1.setTextViewText(R.id.textPlaceholder1_4x1,
                        calendarManager.formatText(firstLine));
                widget2_4x1.setTextViewText(R.id.textPlaceholder2_4x1,
                        calendarManager.formatText(alternativeTime));
                widget2_4x1.setTextViewText(R.id.textPlaceholder3_4x1,
                        calendarManager.formatText(second_time));
                widget2_4x1.setOnClickPendingIntent(R.id.widget_layout4x1, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget4x1.class), widget2_4x1);

                widget2_2x2.setTextColor(R.id.time_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.date_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.event_2x2, eventColor);
                widget2_2x2.setTextColor(R.id.owghat_2x2, eventColor);

                // Same swap for the 2x2: with dual calendar its time line shows the time title and
                // its date line gets the weekday prepended to date2's text; otherwise the weekday
                // goes on the time line.
                if (isAlternativeCalendar) {
                    rest = headline + " " + rest;
                    headline = timeTitle;
                }
                // The current hour and minute are passed to getOwghat for the prayer-time line.
                Time time = new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                String owghat;
                if (lastDate == null || !lastDate.isSameDate(date2) || fullUpdate) {
                    // lastDate is recorded, and the holiday and event texts are looked up for
                    // date2 with getOwghat's flag set to true.
                    lastDate = date2;
                    owghat = calendarManager.getOwghat(time, true);
                    String holidays = calendarManager.getEventsTitle(date2, true);
                    // Each of the holiday and event lines is shown only when its text is
                    // non-empty, and hidden otherwise.
                    if (!TextUtils.isEmpty(holidays)) {
                        widget2_2x2.setTextViewText(R.id.holiday_2x2,
                                calendarManager.formatText(holidays));
                        widget2_2x2.setViewVisibility(R.id.holiday_2x2, View.VISIBLE);
                    } else {
                        widget2_2x2.setViewVisibility(R.id.holiday_2x2, View.GONE);
                    }

                    String events = calendarManager.getEventsTitle(date2, false);
                    if (!TextUtils.isEmpty(events)) {
                        widget2_2x2.setTextViewText(R.id.event_2x2,
                                calendarManager.formatText(events));
                        widget2_2x2.setViewVisibility(R.id.event_2x2, View.VISIBLE);
                    } else {
                        widget2_2x2.setViewVisibility(R.id.event_2x2, View.GONE);
                    }
                } else
                    owghat = calendarManager.getOwghat(time, false);
                // A null prayer-time text hides that line rather than leaving old text visible.
                if (owghat != null) {
                    widget2_2x2.setTextViewText(R.id.owghat_2x2, calendarManager.formatText(owghat));
                    widget2_2x2.setViewVisibility(R.id.owghat_2x2, View.VISIBLE);
                } else
                    widget2_2x2.setViewVisibility(R.id.owghat_2x2, View.GONE);
                widget2_2x2.setTextViewText(R.id.time_2x2,
                        calendarManager.formatText(headline));
                widget2_2x2.setTextViewText(R.id.date_2x2,
                        calendarManager.formatText(rest));

                widget2_2x2.setOnClickPendingIntent(R.id.widget_layout2x2, openAppIntent);
                appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2.class), widget2_2x2);
            }

            // largeTitle feeds the DashClock status; smallText is the weekday name, an Arabic
            // comma and date2, used as the notification title.
            String largeTitle = calendarManager.getDateHeadline(date2);
            String smallText = calendarManager.getWeekDayName(date) + "، " + calendarManager.formatDate(date2);

            List<CalendarDay> calendarDayList = new ArrayList<CalendarDay>();
            try {
                JSONObject json = null;
                // The raw resource must be a JSON object whose "mytable" array holds objects with
                // string fields day_sh, month_sh, hijri_day, hijri_month and hijri_year.
                json = new JSONObject(readRawResource(R.raw.date));
                JSONArray jsonArray = null;
                jsonArray = json.getJSONArray("mytable");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CalendarDay calendarDay = new CalendarDay();
                    calendarDay.setDayShort(jsonObject.getString("day_sh"));
                    calendarDay.setMonthShort(jsonObject.getString("month_sh"));

                    calendarDay.setHijriDay(jsonObject.getString("hijri_day"));
                    calendarDay.setHijriMonth(jsonObject.getString("hijri_month"));
                    calendarDay.setHijriYear(jsonObject.getString("hijri_year"));

                    calendarDayList.add(calendarDay);
                }
            } catch (JSONException e) {
                // The catch is outside the loop, so a bad or missing field ends parsing there and
                // keeps the rows already added; a missing table leaves the list empty, and then no
                // entry matches today.
                e.printStackTrace();
            }

            // today has an entry in the bundled date table
            String secondTitle;
            // When today has a row: English shows the full English date, other languages show date
            // followed by its Islamic conversion using the configured offset. Without a row, only
            // date is shown.
            if (findTodayEntry(calendarDayList) != null) {
                Calendar calendar2 = calendarManager.toCalendar(new Date());
                new CalendarDate(calendar2);
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    Date dateToday2 = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
                    secondTitle = sdf.format(dateToday2);
                } else {
                    secondTitle = calendarManager.formatDate(date) + "، ";
                    secondTitle += calendarManager.formatDate(PersianCalendar.toIslamic(date, calendarManager.getIslamicOffset()));
                }

            } else {
                secondTitle = calendarManager.formatDate(date);
            }

            int SDK_INT = Build.VERSION.SDK_INT;
            // prefix with a right-to-left mark
            String contentTitle = "\u200f" + smallText;
            String contentText = "\u200f" + secondTitle;
            // The icon is chosen by day of month: from date in English, from date2 otherwise.
            int id = AppSettings.language == AppSettings.Language.ENGLISH ? date.getDayOfMonth() : date2.getDayOfMonth();
            int iconResource = calendarManager.getIconRes(id);

            NotificationManager mNotifyMgr;
            mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel;
            // Channels exist from Android 8 (API 26). The id "203" must match the one given to
            // both NotificationCompat builders, and low importance with no badge keeps the ongoing
            // notification quiet.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "203";
                CharSequence channelName = "سررسید هوشمند";
                int importance = NotificationManager.IMPORTANCE_LOW;
                channel = null;
                channel = new NotificationChannel(channelId, channelName, importance);
                channel.setShowBadge(false);
                if (mNotifyMgr != null) {
                    mNotifyMgr.createNotificationChannel(channel);
                }
            }

            Service service = ApplicationService.getService();
            // The notification is posted only while ApplicationService has a running service and
            // the user has notifications enabled.
            if (service != null && calendarManager.isNotificationEnabled()) {
                if (AppSettings.language == AppSettings.Language.ENGLISH) {

                    RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);

                    notificationLayout.setTextViewText(R.id.app_name, context.getString(R.string.app_name));
                    notificationLayout.setImageViewResource(R.id.image, iconResource);
                    // In English only the title line is set, with the secondTitle text; the
                    // weekday line is not used.
                    notificationLayout.setTextViewText(R.id.title, contentText);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                    // Build the notification
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "203")
                            .setCustomContentView(notificationLayout)
                            .setPriority(-1)
                            .setOngoing(true)
                            .setSmallIcon(iconResource);
                    builder.setWhen(0);
                    // Set the intent that fires when the user taps the notification.
                    builder.setContentIntent(openAppIntent);
                    // startForeground with the fixed id 1001 replaces the previous ongoing
                    // notification on each full update; setWhen(0) sets its timestamp to zero, and
                    // priority -1 equals PRIORITY_LOW.
                    service.startForeground(1001, builder.build());
                } else {

                    RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);

                    notificationLayout.setTextViewText(R.id.app_name, context.getString(R.string.app_name));
                    notificationLayout.setImageViewResource(R.id.image, iconResource);
                    notificationLayout.setTextViewText(R.id.title, calendarManager.formatText(contentTitle));
                    // Here the weekday and date2 line is the title and secondTitle is the body,
                    // both through formatText.
                    notificationLayout.setTextViewText(R.id.text, calendarManager.formatText(contentText));
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                    // Build the notification
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "203")
                            .setCustomContentView(notificationLayout)
                            .setPriority(-1)
                            .setOngoing(true)
                            .setSmallIcon(iconResource);
                    builder.setWhen(0);
                    // Set the intent that fires when the user taps the notification.
                    builder.setContentIntent(openAppIntent);
                    Notification notification = builder.build();
                    // From Android 14 (API 34) the foreground service type is passed explicitly,
                    // here the special-use type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        service.startForeground(
                                1001, notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                        );
                    } else {
                        service.startForeground(1001, notification);
                    }
                }
            }
            // English puts the secondTitle text in the expanded title with an empty body; other
            // languages use the weekday line as title and secondTitle as body, both formatted.
            dashClockData = AppSettings.language == AppSettings.Language.ENGLISH ? new ExtensionData()
                    .visible(true)
                    .icon(iconResource)
                    .status(calendarManager.formatText(largeTitle))
                    .expandedTitle(contentText)
                    .expandedBody("") : new ExtensionData()
                    .visible(true)
                    .icon(iconResource)
                    .status(calendarManager.formatText(largeTitle))
                    .expandedTitle(calendarManager.formatText(contentTitle))
                    .expandedBody(calendarManager.formatText(contentText));

            // DashClock gets the plain launch Intent with its "Notify" extra, not the
            // PendingIntent the widgets use.
            dashClockData.clickIntent(launchIntent);
        } else {
            // Partial path: nothing is rebuilt but the clock text, and only when dual calendar is
            // on, because only then does the first line hold the time.
            Date dateToday = new Date();
            Calendar calendar = calendarManager.toCalendar(dateToday);
            boolean isAlternativeCalendar = calendarManager.isDualCalendar();
            if (isAlternativeCalendar) {
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    widget2_4x1.setTextColor(R.id.textPlaceholder1_4x1, eventColor);
                    widget2_4x1.setTextViewText(R.id.textPlaceholder1_4x1, sdf.format(new Date()));
                    widget2_4x1.setOnClickPendingIntent(R.id.widget_layout4x1, openAppIntent);
                    appWidgetManager.updateAppWidget(new ComponentName(context, Widget4x1.class), widget2_4x1);
                } else {
                    widget2_4x1.setTextColor(R.id.textPlaceholder1_4x1, eventColor);
                    widget2_4x1.setTextViewText(R.id.textPlaceholder1_4x1,
                            calendarManager.formatText(calendarManager.getTimeTitle(calendar)));
                    widget2_4x1.setOnClickPendingIntent(R.id.widget_layout4x1, openAppIntent);
                    appWidgetManager.updateAppWidget(new ComponentName(context, Widget4x1.class), widget2_4x1);
                }
            }

            // The color is set on every partial update, but the 2x2 view is pushed only inside the
            // dual calendar branch below.
            widget2_2x2.setTextColor(R.id.time_2x2, eventColor);
            if (isAlternativeCalendar) {
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    widget2_2x2.setTextViewText(R.id.time_2x2, sdf.format(new Date()));
                    widget2_2x2.setOnClickPendingIntent(R.id.widget_layout2x2, openAppIntent);
                    appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2.class), widget2_2x2);
                } else {
                    widget2_2x2.setTextViewText(R.id.time_2x2,
                            calendarManager.formatText(calendarManager.getTimeTitle(calendar)));
                    widget2_2x2.setOnClickPendingIntent(R.id.widget_layout2x2, openAppIntent);
                    appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2.class), widget2_2x2);
                }
            }
        }
    }

}
