/*
 * Downloads notification messages on a background thread, stores them, saves the server's enabled
 * flag in preferences and schedules alarms for their entries. doInBackground picks the request the
 * same way the news sync does. A stored expire-token time in the future sends a JSON POST with the
 * access token; otherwise, or without a user, it sends a plain GET. onPostExecute parses the body
 * into Notifications and, on a true status, saves them, writes "getNotification" to
 * "NotificationPrefs" and records a "notification" change. It then walks the entries of each
 * unsubmitted message, storing a NotificationItem in NotificationDb and setting an alarm through
 * AlarmScheduler for each entry it keeps. Finally it updates the optional views and starts the
 * optional intent.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import fold.utils.AlarmReceiver;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.sync2.CatalogDao;

import models.Change;
import models.Notifications;
import models.User;

import requests.UserToken;

import messages.MessageItem;
import messages.NotificationEntry;

import reminder.AlarmScheduler;
import utils.DateFormatter;
import reminder.NotificationDb;
import reminder.NotificationItem;

public class NotificationSyncTask extends AsyncTask<String, Void, String> {

    /**
     * Started at the end of onPostExecute whatever the sync result; stays null when the
     * one-argument constructor is used.
     */
    Intent intent = null;
    Context context;
    CatalogDao database;
    /**
     * Receives the exception that made doInBackground return null; onPostExecute does not read it.
     */
    private Exception error;
    OkHttpClient httpClient;
    /**
     * Together with progressBar, updated at the end of onPostExecute only when both are non-null;
     * neither constructor assigns them.
     */
    ImageView imageView;
    ProgressBar progressBar;


    public NotificationSyncTask (Context context){

        // One-minute limits for each phase; a timeout throws, and doInBackground then returns null
        // through its catch.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        database = new CatalogDao(context);
        this.context = context;

    }

    /**
     * Same setup as the other constructor, plus an intent that onPostExecute launches once
     * processing ends, whether or not any data arrived.
     */
    public NotificationSyncTask(Context context, Intent intent){

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        database = new CatalogDao(context);
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected String doInBackground(String... urls){

        Request httpRequest;

        try{

            User user = database.getUser();

            if (user != null) {

                /**
                 * Convert String to DateTime
                 */
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateTime = new Date();

                Date dbDatetime = null; // User datetime request in database
                try {
                    // If the stored text does not match yyyy-MM-dd HH:mm:ss, dbDatetime stays null
                    // and the compareTo below throws NullPointerException, so the whole call
                    // returns null through the outer catch.
                    dbDatetime = newFormat.parse(user.getExpireToken());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if ( currentDateTime.compareTo(dbDatetime) > 0 ) {
                    /**
                     * User datetime request in database is old
                     */
                    httpRequest = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else if ( currentDateTime.compareTo(dbDatetime) < 0 ) {
                    /**
                     * User datetime request in database is newer than the current time
                     */
                    Gson gson = new Gson();

                    // Gson turns the UserToken wrapper around the access token into the JSON body
                    // sent with the POST.
                    String tokenString = gson.toJson(new UserToken(user.getAccessToken()));

                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), tokenString);

                    httpRequest = new Request.Builder()
                            .url(urls[0])
                            .post(body)
                            .build();

                    // The response is closed by try-with-resources after its body is read; the
                    // HTTP status is not checked, so an error reply's body is still returned.
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else if ( currentDateTime.compareTo(dbDatetime) == 0 ) {
                    httpRequest = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else {
                    return null;

                }

            } else {

                httpRequest = new Request.Builder()
                        .url(urls[0])
                        .build();

                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    return httpResponse.body().string();

                }
            }

        } catch (Exception ex) {
            // Every failure, from network errors to the null-timestamp compare, reaches
            // onPostExecute as a null response.
            this.error = ex;
            return null;
        }

    }

    @Override
    protected void onPostExecute(String response) {

        // A null or empty response skips all parsing and scheduling but still runs the view and
        // intent steps at the end.
        if (response != null && !response.equals("")) {

            Gson gson = new Gson();

            try {

                // Malformed JSON throws here and is only printed by the catch at the end; the
                // views and intent are still handled after it.
                Notifications notifications = gson.fromJson(response, Notifications.class);

                if (notifications != null && notifications.getStatus()) {

                    // Saving happens before scheduling; an exception later in this block leaves
                    // these notifications and the preference stored.
                    database.saveNotifications(notifications);

                    StringBuilder s = new StringBuilder();
                    s.append(notifications.isNotificationEnabled());

                    // The enabled flag is persisted under "getNotification" with apply(), which
                    // writes asynchronously; the scheduling below runs whatever its value.
                    SharedPreferences notificationPrefs = context.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = notificationPrefs.edit();
                    editor2.putBoolean("getNotification", notifications.isNotificationEnabled());
                    editor2.apply();

                    // tmpCalendar is reused for every entry and changed in place (set to the entry
                    // time, possibly moved a week). calendarNow is fixed once here and is the
                    // cutoff for all entries, so a long loop still compares against the start
                    // time.
                    Calendar tmpCalendar = Calendar.getInstance();
                    Calendar calendarNow = Calendar.getInstance();
                    // Entry times use yyyy-MM-dd HH:mm in the English locale, unlike the
                    // seconds-bearing token format; a parsed time therefore has zero seconds.
                    SimpleDateFormat dbDatetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

                    List<MessageItem> notificationItem = new ArrayList<MessageItem>();
                    // The stored request date chooses which messages to schedule. A future date
                    // passes true to getUnsubmittedNotifications and records the "notification" change
                    // with flag 1 through updateChangeRecord; otherwise false is passed and
                    // updateChange is used. If the date cannot be parsed, compareTo throws here,
                    // after the notifications and preference were already saved, and nothing is
                    // scheduled.
                    User user1 = database.getUser();

                    if (user1 != null) {

                        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDateTime = new Date();

                        Date dbDatetime = null; // User datetime request in database
                        try {
                            dbDatetime = newFormat.parse(user1.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if ( currentDateTime.compareTo(dbDatetime) > 0 ) {
                            /**
                             * User datetime request in database is old
                             */
                            notificationItem = database.getUnsubmittedNotifications(false);

                            Change change = new Change();
                            change.setTableName("notification");
                            change.setGetInformation(1);
                            database.updateChange(change);

                        } else if ( currentDateTime.compareTo(dbDatetime) < 0 ) {
                            /**
                             * User datetime request in database is newer than the current time
                             */
                            notificationItem = database.getUnsubmittedNotifications(true);

                            Change change = new Change();
                            change.setTableName("notification");
                            change.setGetInformation(1);
                            change.setSubscribers(1);
                            database.updateChangeRecord(change);

                        } else if ( currentDateTime.compareTo(dbDatetime) == 0 ) {
                            notificationItem = database.getUnsubmittedNotifications(false);

                            Change change = new Change();
                            change.setTableName("notification");
                            change.setGetInformation(1);
                            database.updateChange(change);

                        }

                    } else {

                        notificationItem = database.getUnsubmittedNotifications(false);

                        Change change = new Change();
                        change.setTableName("notification");
                        change.setGetInformation(1);
                        database.updateChange(change);

                    }

                    // page counts the past entries that get rescheduled; each gets an alarm page
                    // minutes from now. Example: three such entries fire at now plus 1, 2 and 3
                    // minutes instead of all at once.
                    int page;
                    page = 1;

                    // Each message can hold several entries. The message supplies the title, body,
                    // category and icon; the entry supplies the id and time.
                    for(int x = 0; x < notificationItem.size(); x++){

                        List<NotificationEntry> notifications1 = notificationItem.get(x).getEntries();

                        for(int y = 0; y < notifications1.size(); y++){
                            // Only ParseException is caught per entry. A non-numeric entry id
                            // makes Integer.parseInt throw NumberFormatException, which escapes to
                            // the outer catch and stops scheduling for all remaining entries and
                            // messages.
                            try {

                                Date dbDatetime = null;
                                dbDatetime = dbDatetimeFormat.parse(notifications1.get(y).getDateTime());
                                tmpCalendar.setTime(dbDatetime);

                                // An entry still ahead of calendarNow is scheduled at its own
                                // time.
                                if(tmpCalendar.getTimeInMillis() > calendarNow.getTimeInMillis()){

                                    /**
                                     * Add Sent date to scheduler
                                     */
                                    NotificationDb notificationDb = NotificationDb.open(context);
                                    // The entry id becomes both the notification id and the id
                                    // passed to AlarmScheduler.setAlarm. The color always comes
                                    // out as "#FFFFFF", since 0xFFFFFF & 0xFFFFFF is 0xFFFFFF.
                                    NotificationItem i = new NotificationItem()
                                            .setId(Integer.parseInt(notifications1.get(y).getId()))
                                            .setTitle(notificationItem.get(x).getTitle())
                                            .setBody(notificationItem.get(x).getMessage())
                                            .setSummary(notificationItem.get(x).getMessage())
                                            .setCategory(notificationItem.get(x).getSendType())
                                            .setDateTime(DateFormatter.toDateString(tmpCalendar))
                                            .setRepeatType(0)
                                            .setDone("false")
                                            .setVibrate(1)
                                            .setSound(1)
                                            .setIcon(notificationItem.get(x).getImage())
                                            .setColor(String.format("#%06X", (0xFFFFFF & 0xFFFFFF)))
                                            .setLedDuration(1000);

                                    StringBuilder builder = new StringBuilder();
                                    builder.append("id: ");
                                    builder.append(notifications1.get(y).getId());
                                    builder.append(" - title: ");
                                    builder.append(notificationItem.get(x).getTitle());

                                    StringBuilder builder2 = new StringBuilder();
                                    builder2.append("id: ");
                                    builder2.append(i.getId());
                                    builder2.append(" - title: ");
                                    builder2.append(i.getTitle());

                                    // The item is written and the database closed before the alarm
                                    // is set under the same id.
                                    notificationDb.addNotification(i);
                                    notificationDb.close();
                                    Intent alarmReceiveIntent = new Intent(context, AlarmReceiver.class);
                                    // Seconds are already zero for an HH:mm time, so this only
                                    // keeps the alarm on a whole minute.
                                    tmpCalendar.set(Calendar.SECOND, 0);
                                    AlarmScheduler.setAlarm(context, alarmReceiveIntent, i.getId(), tmpCalendar);

                                } else {

                                    // A past entry is moved one week ahead and kept only if that
                                    // lands after calendarNow. Example: an entry 2 days old
                                    // becomes 5 days ahead and is kept; one 9 days old is still 2
                                    // days behind and is dropped.
                                    tmpCalendar.add(Calendar.DAY_OF_MONTH, 7);

                                    StringBuilder builder = new StringBuilder();
                                    builder.append("Calendar Notification: ");
                                    builder.append(tmpCalendar.getTime());

                                    if(tmpCalendar.getTimeInMillis() > calendarNow.getTimeInMillis()){

                                        // The alarm time is not the shifted weekly time but now
                                        // plus page minutes, so a recent past entry appears
                                        // shortly after the sync.
                                        Calendar calendarNotification = Calendar.getInstance();
                                        calendarNotification.add(Calendar.MINUTE, page);

                                        StringBuilder builder2 = new StringBuilder();
                                        builder2.append("Show Notification: ");
                                        builder2.append(calendarNotification.getTime());

                                        /**
                                         * Add Sent date to scheduler
                                         */
                                        NotificationDb notificationDb = NotificationDb.open(context);
                                        // Built like the future-entry item, except that its date
                                        // string comes from calendarNotification.
                                        NotificationItem i = new NotificationItem()
                                                .setId(Integer.parseInt(notifications1.get(y).getId()))
                                                .setTitle(notificationItem.get(x).getTitle())
                                                .setBody(notificationItem.get(x).getMessage())
                                                .setSummary(notificationItem.get(x).getMessage())
                                                .setCategory(notificationItem.get(x).getSendType())
                                                .setDateTime(DateFormatter.toDateString(calendarNotification))
                                                .setRepeatType(0)
                                                .setDone("false")
                                                .setVibrate(1)
                                                .setSound(1)
                                                .setIcon(notificationItem.get(x).getImage())
                                                .setColor(String.format("#%06X", (0xFFFFFF & 0xFFFFFF)))
                                                .setLedDuration(1000);

                                        StringBuilder builder3 = new StringBuilder();
                                        builder3.append("id: ");
                                        builder3.append(notifications1.get(y).getId());
                                        builder3.append(" - title: ");
                                        builder3.append(notificationItem.get(x).getTitle());

                                        StringBuilder builder4 = new StringBuilder();
                                        builder4.append("id: ");
                                        builder4.append(i.getId());
                                        builder4.append(" - title: ");
                                        builder4.append(i.getTitle());

                                        // As in the future branch, the item is stored and
                                        // NotificationDb closed before the alarm is set.
                                        notificationDb.addNotification(i);
                                        notificationDb.close();
                                        Intent alarmReceiveIntent = new Intent(context, AlarmReceiver.class);
                                        calendarNotification.set(Calendar.SECOND, 0);
                                        AlarmScheduler.setAlarm(context, alarmReceiveIntent, i.getId(), calendarNotification);

                                        // Advanced only when an alarm is set, so dropped entries
                                        // leave no gaps in the minute spacing.
                                        page++;

                                    }
                                }

                            } catch (ParseException e) {
                                // An entry time that fails to parse skips only that entry; the
                                // loop goes on with the next one.
                                e.printStackTrace();
                            }

                        }

                    }

                }
            } catch (Exception ex) {
                // Any other failure stops processing where it occurred: response parsing, database
                // writes, the timestamp compare, or id parsing. Earlier saves stay in place.
                ex.printStackTrace();
            }
        }

        // Shows the image and hides the progress bar only when both views were supplied, whatever
        // the sync outcome.
        if(imageView != null && progressBar != null){
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Launched on every completion, including null responses and exceptions caught above, so
        // the caller moves on either way.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
