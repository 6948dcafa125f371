/*
 * Drives the home screen: today's date texts, a season and month picker, a banner slider, marquee
 * texts, and tiles that open profile, online menus, news, contacts and production-shift calendars.
 * onCreate sets up the HTTP client, the CatalogDao instances, the font and the current season
 * before it calls bindViews, which reads all of them, so that order has to hold. When the
 * launching intent asks for data and the device is online, onResume starts ChangesTask, and its
 * result decides which inner AsyncTask classes refetch their table; each saves the parsed reply
 * through CatalogDao and records a Change row for that table. Many paths split on the stored
 * user's token expiry: before expiry they consult pending changes and post the access token,
 * otherwise they use the plain change list and a GET.
 */
package catalog.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import posters.ResourcePoster;
import posters.UrlPoster;

import events.PosterClickListener;

import catalog.slider.views.PosterSlider;

import com.google.gson.Gson;

import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.listing.Category;
import app.season.MonthAdapter;
import app.sync.ApiClient;
import app.sync.ContactsLoadTask;
import app.sync.NotificationSyncTask;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;
import calendar.ui.CalendarFragment;
import season.Season;
import utils.ContextUtils;
import config.AppConfig;
import config.BackgroundItem;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.ConvertedDate;
import dates.PersianCalendar;
import locale.LocaleWrapper;

import fold.activities.MenuActivity;
import fold.activities.MenuAdsActivity;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.dormeVio.okhttp.ContactUsActivity;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.dormeVio.testcalendar.AllCategoryActivty;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.Ads;
import models.ApplicationVersion;
import models.Banner;
import models.Banners;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Contents;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.Settings;
import models.SettingsLists;
import models.Slogans;
import models.Splashes;
import models.User;

import requests.Device;
import requests.UserToken;

public class CalendarAdsActivity extends  AppCompatActivity {

    /**
     * Contact tile icon. It becomes visible when the stored settings carry a menu id above zero.
     * bindViews checks this at start-up and SettingsTask checks it again after a refresh.
     */
    ImageView navigateImage;
    /**
     * Static, so the two-second double-back window is shared by every instance of this activity.
     * It holds the time of the last back press, in milliseconds from System.currentTimeMillis.
     */
    private static long lastBackPressTime;
    private FrameLayout profileLayout;
    private FrameLayout organizationLayout;
    private FrameLayout newsLayout;
    private ProgressBar profileProgress;
    private ProgressBar onlineProgress;
    private ProgressBar newsProgress;
    private ImageView profileImage;
    private ImageView seasonImage;
    public static List<Category> dataItems = new ArrayList<>();
    public static Boolean isEnabled = Boolean.TRUE;
    public TextView yearText;
    public TextView lunarText;
    public TextView weekText;
    public TextView gregorianText;
    /**
     * Copied from the launching intent's "getData" extra, defaulting to false. onResume clears it
     * just before starting ChangesTask, so one activity instance starts the change sync at most
     * once.
     */
    Boolean dataFlag ;
    SharedPreferences preferences;
    /**
     * Main data-access object for settings, users, change records and every synced table. It is
     * read on the UI thread by click handlers and onPostExecute, and also on worker threads by the
     * tasks that check the user before choosing a request.
     */
    CatalogDao dbHelper;
    CalendarManager calendarManager;
    /**
     * Shared OkHttp client used by most inner tasks. ContentTask and ChangesTask build their own
     * client through ApiClient instead.
     */
    okhttp3.OkHttpClient httpClient;
    /**
     * Separate CatalogDao used for the stored default images and, in onResume, for the latest
     * change version.
     */
    CatalogDao cacheDb;
    /**
     * CatalogDao used to open stored content when a banner is tapped while offline.
     */
    CatalogDao localDb;
    private ImageView navigateOnlineIcon;
    private ArrayList<Banner> banners;
    TextView sloganText;
    TextView eventText;
    RelativeLayout winterLayout;
    RelativeLayout fallLayout;
    RelativeLayout summerLayout;
    RelativeLayout springLayout;
    ImageView settingImage;
    okhttp3.MediaType jsonMediaType;
    Typeface appFont;
    CalendarFragment adsHelper;
    String userName = "";
    /**
     * Scratch field for the URL of the next request. Each sync path writes it just before calling
     * execute. Because execute receives the string value, overwriting the field for the next table
     * leaves tasks already started unchanged.
     */
    String currentUrl = "";
    String selectedMenuId = "0";
    /**
     * Menu or content id last chosen through the contact tile or a banner tap. ContentTask
     * receives its own copy in its constructor, so later taps do not change a running task.
     */
    private String menuId = "0";
    String brand = "";
    /**
     * Version of the latest stored change, set in onResume and appended to the changes URL.
     * ChangesTask registers the device only when this is zero.
     */
    int pendingCount = 0;
    String model = "";
    String token = "";
    String deviceName = "";
    /**
     * Static device id, filled by DeviceRegisterTask on its worker thread just before the
     * registration body is built.
     */
    static String deviceId = "";
    /**
     * Season whose three months the month buttons open. It starts from CalendarManager in
     * onCreate, and each season icon's click handler replaces it.
     */
    Season currentSeason;
    int screenWidth;
    int screenHeight;
    public static boolean isActive = false;
    /**
     * Value of the "getUpdate" launch extra. When it equals "true", bindViews makes the online
     * icon pulse until that icon is tapped.
     */
    String updateExtra;
    MonthAdapter adManager;
    /**
     * Value of the "getUpdateNews" launch extra. When it equals "true", bindViews makes the news
     * icon pulse.
     */
    String newsUpdateFlag;
    private boolean loading = false;
    private boolean paused = false;
    private boolean updateShown = false;
    private String statusText = "";

    /**
     * Fetches the settings table with a plain GET through httpClient. A reply with status true is
     * stored, and if its first setting has a menu id above zero the contact icon is revealed.
     * Null, empty or unparsable replies change nothing.
     */
    public class SettingsTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the exception from a failed fetch. doInBackground then returns null, so
         * onPostExecute does no work for that request.
         */
        private Exception error;

        @Override
        protected String doInBackground(String... params) {

            try {
                String respBody;
                // Every failure here, including a network error or a missing body, is caught below
                // and turns into a null result rather than a crash.
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                // try-with-resources closes the response once the body string has been read, which
                // frees the connection for the next request on the same client.
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Only a non-null, non-empty reply is parsed; anything else leaves the stored settings
            // as they are.
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    SettingsLists settings = gson.fromJson(response, SettingsLists.class);
                    // A status-true reply is saved even when its settings array is empty. The icon
                    // check below reads only the first entry, so a menu id on a later entry has no
                    // effect here.
                    if (settings != null && settings.getStatus()) {
                        dbHelper.saveSettings(settings);
                        if (settings.getSettings().length > 0) {
                            if (settings.getSettings()[0].getMenuId() > 0) {
                                navigateImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Downloads one content item through its own ApiClient client, saves it, and opens it by id.
     * progressBar may be null, because the slider built in onCreate passes none, so every use is
     * null-checked.
     */
    public class ContentTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private ApiClient client;
        private Exception error;
        private String menuId;
        private ProgressBar progressBar;
        boolean showLoading;

        /**
         * menuId is the content id to open after the fetch. showLoading is stored in the field of
         * that name.
         */
        public ContentTask(Context context, String menuId, boolean showLoading, ProgressBar progressBar) {
            this.context = context;
            this.menuId = menuId;
            this.showLoading = showLoading;
            this.progressBar = progressBar;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                this.client = new ApiClient();
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = client.getClient().newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        /**
         * Runs on the UI thread after the download. The bar is hidden first so that it clears on
         * every outcome, including a failed request.
         */
        @Override
        protected void onPostExecute(String response) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                CatalogDao dao = new CatalogDao(context);
                try {

                    Contents contents = gson.fromJson(response, Contents.class);
                    // Only a status-true reply is saved. It then marks the "content" table through
                    // updateChange with getInformation set to 1.
                    if (contents != null && contents.getStatus()) {

                        dao.saveContents(contents);
                        Change change = new Change();
                        change.setTableName("content");
                        change.setGetInformation(1);
                        dao.updateChange(change);

                    }

                    // Opens the stored content whether or not this reply was usable, so an
                    // unchanged or failed-status reply still shows what the database already
                    // holds.
                    dao.openContent(menuId);
                } catch (Exception e) {
                    // A parse error also falls back to opening whatever is stored for this id.
                    dao.openContent(menuId);
                }
            } else {
                // A null or empty reply opens nothing; the user only sees the no-data toast.
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshLocalData() {

        CalendarManager manager = CalendarManager.getInstance(this);
        manager.getToday();

    }

    private void setupPlaceholder() {
    }

    /**
     * Opens MainActivity on one month of the ordinary calendar. It writes "getActive" false to
     * ProductionPrefs, the opposite of what showProductionShiftDialog writes, and passes the month
     * through the static UnfoldableDetailsActivity.selectedMonth instead of an intent extra. The
     * month buttons in bindViews pass 1 to 12.
     */
    private void openProductionCalendar(View view, byte month) {
        // The locale is applied to the view's context before the next activity starts from that
        // context.
        ContextUtils.applyLocale(view.getContext());
        SharedPreferences preferences = this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("getActive", false);
        editor.apply();
        UnfoldableDetailsActivity.selectedMonth = month;
        view.getContext().startActivity(new Intent(view.getContext(), MainActivity.class));
    }

    /**
     * Rebuilds the slogan marquee and, when the header option is on, the event marquee. Which
     * entries go in depends on two options. With events on, the stored slogans come first and then
     * today's two event texts (holidays, then other events). With events off and holidays off,
     * only the two event texts are used. Otherwise only the slogans are used. Empty event texts
     * are skipped, so two slogans plus both texts with events on give four entries.
     */
    private void loadSlogans() {
        CalendarManager manager = CalendarManager.getInstance(this);
        // Events are reloaded from storage first, so the two titles below reflect calendars and
        // events saved by the latest sync.
        manager.loadEvents();
        // The boolean picks which of today's events getEventsTitle joins. The value from true is
        // stored as orgEvent and the value from false as holiday, and the lists below add them in
        // that order.
        String orgEvent = manager.getEventsTitle(manager.getToday(), true);
        String holiday = manager.getEventsTitle(manager.getToday(), false);
        List<String> items = new ArrayList<>();
        if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
            List<String> list = new CatalogDao(this).getActiveSlogans();
            items = new ArrayList<>(list);
            if (!TextUtils.isEmpty(orgEvent)) items.add(manager.formatText(orgEvent));
            if (!TextUtils.isEmpty(holiday)) items.add(manager.formatText(holiday));
        } else if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
            if (!TextUtils.isEmpty(orgEvent)) items.add(manager.formatText(orgEvent));
            if (!TextUtils.isEmpty(holiday)) items.add(manager.formatText(holiday));
        } else {
            List<String> list = new CatalogDao(this).getActiveSlogans();
            items = new ArrayList<>(list);
        }
        String[] data = new String[items.size()];
        data = items.toArray(data);
        // An empty list starts no marquee, so the slogan view keeps whatever text it already
        // showed.
        if (data.length > 0) {
            TextMeasurer textMeasurer = new TextMeasurer(this, appFont, this.sloganText.getTextSize());
            MarqueeText marqueeText = new MarqueeText(this.sloganText, data, textMeasurer);
            // The marquee is given a duration of 60000 ms, one minute.
            marqueeText.setDuration(60000);
            marqueeText.start();
        }
        // The event marquee is built from the two event texts only, and only when the header
        // option is on. With neither text present it is not started.
        if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
            List<String> items1 = new ArrayList<>();
            if (!TextUtils.isEmpty(orgEvent)) items1.add(manager.formatText(orgEvent));
            if (!TextUtils.isEmpty(holiday)) items1.add(manager.formatText(holiday));
            String[] events = new String[items1.size()];
            events = items1.toArray(events);
            if (events.length > 0) {
                TextMeasurer textMeasurer = new TextMeasurer(this, appFont, this.eventText.getTextSize());
                MarqueeText marqueeText = new MarqueeText(this.eventText, events, textMeasurer);
                marqueeText.setDuration(60000);
                marqueeText.start();
            }
        }
    }

    /**
     * Wraps the base context before the activity attaches it, so resources and formats used by
     * this screen follow the locale chosen by LocaleWrapper.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    /**
     * Chooses and opens a production-shift calendar. A user whose token expiry lies in the future
     * is treated as subscribed, and that flag is passed to both database queries. Two or more
     * shifts show a picker, exactly one opens directly, and an empty list does nothing. When no
     * productive events exist, a warning dialog with a single button and no action is shown
     * instead.
     */
    public void showProductionShiftDialog() {

        boolean eventsFlag = false;
        User subscriptionDate = this.dbHelper.getUser();

            // Expiry is parsed with the pattern yyyy-MM-dd HH:mm:ss. A null or unparsable value
            // leaves userTime null, which counts as not subscribed.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            Date userTime = null;
            if (subscriptionDate != null) {
                try {
                    userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                } catch (ParseException | NullPointerException e1) {
                    e1.printStackTrace();
                }
                // For example, an expiry one hour after now gives true, while an expiry in the
                // past or exactly equal to now gives false.
                eventsFlag = userTime != null && currentTime.compareTo(userTime) < 0;
            }

        if (this.dbHelper.hasProductiveEvents(eventsFlag)) {
            SharedPreferences preferences = this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            List<String[]> shifts = this.dbHelper.getShiftsWithEvents(eventsFlag);
            // More than one shift needs the user to pick; the branch below handles a single shift
            // without asking.
            if (shifts != null && shifts.size() > 1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("تقویم خود را انتخاب کنید:");
                String[] items = new String[shifts.size()];
                for (int j = 0; j < shifts.size(); j++) {
                    // Each shift row holds its id at index 0 and the label shown in the list at
                    // index 1.
                    String eventText = shifts.get(j)[1];
                    items[j] = eventText;
                }
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The 'which' argument contains the index position of the selected item
                        String productionShift = shifts.get(which)[0];
                        new StringBuilder().append("productionShift: ").append(productionShift);
                        // The chosen shift is written to ProductionPrefs, with "getActive" true
                        // and "getShift" set to the id, and is also sent as intent extras to
                        // MainActivity.
                        editor.putBoolean("getActive", true);
                        editor.apply();
                        editor.putString("getShift", productionShift);
                        editor.apply();
                        Intent newIntent2 = new Intent(CalendarAdsActivity.this, MainActivity.class);
                        newIntent2.putExtra("productionActive", true);
                        newIntent2.putExtra("productionShift", productionShift);
                        CalendarAdsActivity.this.startActivity(newIntent2);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // With exactly one shift, the same preferences and extras are written for it and
                // MainActivity opens without a dialog.
                if (shifts != null && shifts.size() > 0) {
                    String productionShift = shifts.get(0)[0];
                    new StringBuilder().append("productionShift: ").append(productionShift);
                    editor.putBoolean("getActive", true);
                    editor.apply();
                    editor.putString("getShift", productionShift);
                    editor.apply();
                    Intent newIntent3 = new Intent(this, MainActivity.class);
                    newIntent3.putExtra("productionActive", true);
                    newIntent3.putExtra("productionShift", productionShift);
                    this.startActivity(newIntent3);
                }
            }

        } else {
            // A TextView is used as a custom title so that the app font and padding can be
            // applied, which a plain setTitle would not allow.
            TextView title = new TextView(this);
            title.setText("هشدار");
            title.setTypeface(appFont);
            int paddingDP = 16;
            // Converts 16 dp to pixels for the current screen density. At a density of 2.0 this
            // gives 32 px on each side.
            int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDP, getResources().getDisplayMetrics());
            title.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
            // The dialog cannot be cancelled with back or an outside tap; the positive button
            // simply closes it.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                    .setCancelable(false).setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            // The message and button views exist only after show(), so the font and button colour
            // are applied here rather than through the builder.
            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            messageText.setTypeface(appFont);
            Button accessButton = (Button) alertDialog.findViewById(android.R.id.button1);
            accessButton.setTypeface(appFont);
            accessButton.setTextColor(Color.parseColor("#cc4b4c"));

        }
    }

    /**
     * Looks up the header tiles, season selector, month buttons and marquee views and attaches
     * their click handlers. It reads currentSeason, cacheDb, dbHelper, appFont, updateExtra and
     * newsUpdateFlag, so onCreate has to set these first. Handlers that touch profileImage, the
     * four season layouts and posterProgress depend on onCreate assigning them after this method
     * returns and before any click arrives.
     */
    public void bindViews() {
        navigateImage = (ImageView) this.findViewById(R.id.navigate);

        // For one calendar type the contact icon shows a different image.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigateImage.setImageResource(R.drawable.abzar_wo_ico);
        }
        profileLayout = (FrameLayout) this.findViewById(R.id.user_profile);
        // For one calendar type the profile tile background is tinted. The drawable is wrapped so
        // the tint can be applied, and the wrapper is set back on the view.
        if (AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR) {
            Drawable wrapper = androidx.core.graphics.drawable.DrawableCompat.wrap(profileLayout.getBackground());
            androidx.core.graphics.drawable.DrawableCompat.setTint(wrapper, Color.parseColor("#fcaf17"));
            profileLayout.setBackground(wrapper);
        }
        profileProgress = (ProgressBar) this.findViewById(R.id.user_profile_progress_bar);
        // The tile forwards taps to profileImage, whose handler is attached in onCreate after
        // bindViews, so the theme choice stays in one place.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileImage.callOnClick();
            }
        });
        ImageView profileNotificationIcon = (ImageView) this.findViewById(R.id.profile_ico);
        // With notifications off, the profile tile's icon switches to the message image.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileNotificationIcon.setImageResource(R.drawable.message_ico);
        }
        ImageView navigateOnline = (ImageView) this.findViewById(R.id.navigate_online);
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigateOnline.setImageResource(R.drawable.bank_ico);
        }
        organizationLayout = (FrameLayout) this.findViewById(R.id.organization);
        if (AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR) {
            Drawable wrapper = androidx.core.graphics.drawable.DrawableCompat.wrap(organizationLayout.getBackground());
            androidx.core.graphics.drawable.DrawableCompat.setTint(wrapper, Color.parseColor("#fcaf17"));
            organizationLayout.setBackground(wrapper);
        }
        onlineProgress = (ProgressBar) this.findViewById(R.id.navigate_online_progress_bar);
        // When online, the tile shows its progress bar and decides whether the menu table needs
        // fetching. A user whose token is still valid is checked against pending changes, and
        // everyone else against plain changes. A needed fetch runs MenusTask, which hides the bar
        // and opens OnlineActivity itself; otherwise OnlineActivity opens straight away. Offline,
        // OnlineActivity opens with no fetch and no bar.
        organizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isOnline(CalendarAdsActivity.this)) {
                    onlineProgress.setVisibility(View.VISIBLE);
                    User subscriptionDate = dbHelper.getUser();
                    if (subscriptionDate != null) {
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentTime = new Date();
                        Date userTime = null;

                        try {
                            userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                        } catch (ParseException | NullPointerException e1) {
                            e1.printStackTrace();
                        }

                        // A null or unparsable expiry is handled here together with expired
                        // tokens, so the comparisons below are only reached with a non-null
                        // userTime.
                        if (userTime == null || currentTime.compareTo(userTime) > 0) {
                            Change change = dbHelper.getChange("menu");
                            if (change != null) {
                                String updatedAt = dbHelper.getMenuUpdatedAt();
                                // With no stored update stamp the full menu list is requested.
                                // Otherwise the stamp is appended after the app key and a slash,
                                // giving menuUrlWithId + appKey + "/" + stamp.
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.menuUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.menuUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentTime.compareTo(userTime) < 0) {
                            Change change = dbHelper.getPendingChange("menu");
                            if (change != null) {
                                String updatedAt = dbHelper.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.menuUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.menuUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentTime.compareTo(userTime) == 0) {

                            Change change = dbHelper.getChange("menu");
                            if (change != null) {
                                String updatedAt = dbHelper.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.menuUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.menuUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else {

                            Change change = dbHelper.getChange("menu");
                            if (change != null) {
                                String updatedAt = dbHelper.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.menuUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.menuUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {

                        Change change = dbHelper.getChange("menu");
                        if (change != null) {
                            String updatedAt = dbHelper.getMenuUpdatedAt();
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppConfig.menuUrl + AppConfig.appKey;
                            } else {
                                currentUrl = AppConfig.menuUrlWithId + AppConfig.appKey + "/" + updatedAt;
                            }
                            MenusTask menusTask = new MenusTask();
                            menusTask.execute(currentUrl);
                        } else {
                            navigateOnlineIcon.setVisibility(View.VISIBLE);
                            onlineProgress.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                            startActivity(intent);
                        }
                    }

                    // In the same tap, banners are refreshed whenever their change is recorded,
                    // whatever the menu branch decided. BannersTask redraws the slider when it
                    // finishes.
                    Change change = dbHelper.getChange("banners");
                    if (change != null) {
                        String updatedAt = dbHelper.getBannerUpdateTime();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppConfig.bannersUrl + AppConfig.appKey;
                        } else {
                            currentUrl = AppConfig.bannersUrlWithId + AppConfig.appKey + "/" + updatedAt;
                        }
                        BannersTask bannersTask = new BannersTask();
                        bannersTask.execute(currentUrl);
                    }

                } else {
                    Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                    startActivity(intent);
                }
            }
        });
        navigateOnlineIcon = (ImageView) this.findViewById(R.id.navigate_online_icon);
        newsIcon = (ImageView) this.findViewById(R.id.news_icon);
        ImageView navigateNews = (ImageView) this.findViewById(R.id.news_online);
        settingImage = (ImageView) this.findViewById(R.id.setting);
        // With week numbers on, the settings icon is shown with a different image; one calendar
        // type also multiplies it with the dark accent colour.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            settingImage.setImageResource(R.drawable.message_ads_circle_ico);
            settingImage.setVisibility(View.VISIBLE);
            if (AppSettings.calendarType == AppSettings.CalendarType.JAHAD_DANESHGAHI_CALENDAR)
                settingImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentDark), PorterDuff.Mode.MULTIPLY);
        }
        newsLayout = (FrameLayout) this.findViewById(R.id.news);
        newsProgress = (ProgressBar) this.findViewById(R.id.news_progress_bar);
        // With the seconds option off, this tile opens the menu screen that matches the ads theme.
        // Otherwise it may first check production shifts and then hands over to the news icon's
        // handler.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (AppSettings.showSeconds == AppSettings.ShowSeconds.OFF) {
                    Intent intent;

                    if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                        intent = new Intent(CalendarAdsActivity.this, MenuActivity.class);
                    } else {
                        intent = new Intent(CalendarAdsActivity.this, MenuAdsActivity.class);

                    }

                    startActivity(intent);
                } else {
                    // Only one calendar type checks the production-shift table here. When its
                    // change (the pending change for a subscribed user) is recorded,
                    // EventProductionsTask runs and its result opens the shift chooser. The return
                    // stops the news screen from opening as well.
                    if (AppSettings.calendarType == AppSettings.CalendarType.MASHINSAZI_CALENDAR) {
                        User subscriptionDate = dbHelper.getUser();
                        if (subscriptionDate != null) {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;

                            try {
                                userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                            } catch (ParseException | NullPointerException e1) {
                                e1.printStackTrace();
                            }

                            if (userTime == null || currentTime.compareTo(userTime) > 0) {

                                Change change = dbHelper.getChange("events_productive");
                                if (change != null) {
                                    String updatedAt = dbHelper.getEventsProductiveUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    } else {
                                        currentUrl = AppConfig.eventsProductiveUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                    }
                                    EventProductionsTask newsTask = new EventProductionsTask();
                                    newsTask.execute(currentUrl);
                                    return;
                                }


                            } else if (currentTime.compareTo(userTime) < 0) {

                                Change change = dbHelper.getPendingChange("events_productive");
                                if (change != null) {
                                    String updatedAt = dbHelper.getEventsProductiveUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    } else {
                                        currentUrl = AppConfig.eventsProductiveUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                    }
                                    EventProductionsTask newsTask = new EventProductionsTask();
                                    newsTask.execute(currentUrl);
                                    return;
                                }


                            } else if (currentTime.compareTo(userTime) == 0) {

                                Change change = dbHelper.getChange("events_productive");
                                if (change != null) {
                                    String updatedAt = dbHelper.getEventsProductiveUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    } else {
                                        currentUrl = AppConfig.eventsProductiveUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                    }
                                    EventProductionsTask newsTask = new EventProductionsTask();
                                    newsTask.execute(currentUrl);
                                    return;
                                }

                            } else {

                                Change change = dbHelper.getChange("events_productive");
                                if (change != null) {
                                    String updatedAt = dbHelper.getEventsProductiveUpdatedAt();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    } else {
                                        currentUrl = AppConfig.eventsProductiveUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                    }
                                    EventProductionsTask newsTask = new EventProductionsTask();
                                    newsTask.execute(currentUrl);
                                    return;
                                }


                            }
                        } else {

                            Change change = dbHelper.getChange("events_productive");
                            if (change != null) {
                                String updatedAt = dbHelper.getEventsProductiveUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.eventsProductiveUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                EventProductionsTask newsTask = new EventProductionsTask();
                                newsTask.execute(currentUrl);
                                return;
                            }

                        }
                    }

                    // Every other case falls through to the news icon's handler, so both tiles
                    // share one path to the category list.
                    navigateNews.callOnClick();
                }

            }
        });

        // The fade animation marks the online icon until it is tapped, because its click handler
        // clears the animation.
        if (updateExtra != null && updateExtra.equals("true")) {
            navigateOnline.startAnimation(AnimationUtils.loadAnimation(CalendarAdsActivity.this, R.anim.anim_fadein_fadeout));
        }
        if (newsUpdateFlag != null && newsUpdateFlag.equals("true")) {
            navigateNews.startAnimation(AnimationUtils.loadAnimation(CalendarAdsActivity.this, R.anim.anim_fadein_fadeout));
        }
        sloganText = (TextView) this.findViewById(R.id.store_slogan);
        sloganText.setTypeface(appFont);
        eventText = (TextView) this.findViewById(R.id.store_event);
        eventText.setTypeface(appFont);
        ImageView background1 = (ImageView) this.findViewById(R.id.spring_background);
        ImageView background2 = (ImageView) this.findViewById(R.id.summer_background);
        ImageView background3 = (ImageView) this.findViewById(R.id.autumn_background);
        ImageView background4 = (ImageView) this.findViewById(R.id.winter_background);
        // Up to four stored default images replace the season backgrounds in list order: index 0
        // spring, 1 summer, 2 autumn and 3 winter. An image after the fourth matches no case and
        // is ignored. The bundled drawable shows as a placeholder while Picasso loads each one.
        List<BackgroundItem> images = cacheDb.getDefaultImages();
        if (images.size() > 0) {
            byte j = 0;
            for (BackgroundItem background : images) {
                // j is a byte counter; the post-increment selects the case first and then
                // advances, so the first image lands on case 0.
                switch (j++) {
                    case 0:
                        com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + background.getPath()).placeholder(R.drawable.spring).into(background1);
                        break;
                    case 1:
                        com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + background.getPath()).placeholder(R.drawable.summer).into(background2);
                        break;
                    case 2:
                        com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + background.getPath()).placeholder(R.drawable.autumn).into(background3);
                        break;
                    case 3:
                        com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + background.getPath()).placeholder(R.drawable.winter).into(background4);
                        break;
                }
            }
        }
        ImageView firstMonth = (ImageView) this.findViewById(R.id.first_month);
        ImageView secondMonth = (ImageView) this.findViewById(R.id.second_month);
        ImageView thirdMonth = (ImageView) this.findViewById(R.id.third_month);
        // The month buttons start with the current season's three month images. Tapping a season
        // icon later replaces them with the ads variants.
        switch (currentSeason) {
            case SPRING:
                firstMonth.setImageResource(R.drawable.spring_farvardin);
                secondMonth.setImageResource(R.drawable.spring_ordibehesht);
                thirdMonth.setImageResource(R.drawable.spring_khordad);
                break;
            case SUMMER:
                firstMonth.setImageResource(R.drawable.summer_tir);
                secondMonth.setImageResource(R.drawable.summer_mordad);
                thirdMonth.setImageResource(R.drawable.summer_shahrivar);
                break;
            case FALL:
                firstMonth.setImageResource(R.drawable.fall_mehr);
                secondMonth.setImageResource(R.drawable.fall_aban);
                thirdMonth.setImageResource(R.drawable.fall_azar);
                break;
            case WINTER:
                firstMonth.setImageResource(R.drawable.winter_dey);
                secondMonth.setImageResource(R.drawable.winter_bahman);
                thirdMonth.setImageResource(R.drawable.winter_esfand);
                break;
        }
        ImageView buttonWinter = (ImageView) this.findViewById(R.id.winter_ico);
        // Each season icon highlights its own layout, clears the other three, swaps the three
        // month images and updates currentSeason, which the month buttons read on their next tap.
        buttonWinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winterLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                fallLayout.setBackground(null);
                summerLayout.setBackground(null);
                springLayout.setBackground(null);
                firstMonth.setImageResource(R.drawable.month_button_dey_ads);
                secondMonth.setImageResource(R.drawable.month_button_bahman_ads);
                thirdMonth.setImageResource(R.drawable.month_button_esfand_ads);
                currentSeason = Season.WINTER;
            }
        });
        ImageView buttonFall = (ImageView) this.findViewById(R.id.fall_ico);
        buttonFall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winterLayout.setBackground(null);
                fallLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                summerLayout.setBackground(null);
                springLayout.setBackground(null);
                firstMonth.setImageResource(R.drawable.month_button_mehr_ads);
                secondMonth.setImageResource(R.drawable.month_button_aban_ads);
                thirdMonth.setImageResource(R.drawable.month_button_azar_ads);
                currentSeason = Season.FALL;
            }
        });
        ImageView buttonSummer = (ImageView) this.findViewById(R.id.summer_ico);
        buttonSummer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winterLayout.setBackground(null);
                fallLayout.setBackground(null);
                summerLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                springLayout.setBackground(null);
                firstMonth.setImageResource(R.drawable.month_button_tir_ads);
                secondMonth.setImageResource(R.drawable.month_button_mordad_ads);
                thirdMonth.setImageResource(R.drawable.month_button_shahrivar_ads);
                currentSeason = Season.SUMMER;
            }
        });
        ImageView buttonSpring = (ImageView) this.findViewById(R.id.spring_ico);
        buttonSpring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winterLayout.setBackground(null);
                fallLayout.setBackground(null);
                summerLayout.setBackground(null);
                springLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                firstMonth.setImageResource(R.drawable.month_button_farvardin_ads);
                secondMonth.setImageResource(R.drawable.month_button_ordibehesht_ads);
                thirdMonth.setImageResource(R.drawable.month_button_khordad_ads);
                currentSeason = Season.SPRING;
            }
        });

        // Month numbers follow the season order. The first button gives 1, 4, 7 or 10 for spring,
        // summer, fall and winter; the second adds one and the third adds two, so winter's third
        // button opens month 12.
        firstMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentSeason) {
                    case SPRING:

                        openProductionCalendar(view, (byte) 1);
                        break;
                    case SUMMER:
                        openProductionCalendar(view, (byte) 4);
                        break;
                    case FALL:

                        openProductionCalendar(view, (byte) 7);
                        break;
                    case WINTER:

                        openProductionCalendar(view, (byte) 10);
                        break;
                }
            }
        });

        secondMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentSeason) {
                    case SPRING:
                        openProductionCalendar(view, (byte) 2);
                        break;
                    case SUMMER:
                        openProductionCalendar(view, (byte) 5);
                        break;
                    case FALL:
                        openProductionCalendar(view, (byte) 8);
                        break;
                    case WINTER:
                        openProductionCalendar(view, (byte) 11);
                        break;
                }
            }
        });

        thirdMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentSeason) {
                    case SPRING:
                        openProductionCalendar(view, (byte) 3);
                        break;
                    case SUMMER:
                        openProductionCalendar(view, (byte) 6);
                        break;
                    case FALL:
                        openProductionCalendar(view, (byte) 9);
                        break;
                    case WINTER:
                        openProductionCalendar(view, (byte) 12);
                        break;
                }


            }
        });

        setupPlaceholder();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);

        refreshLocalData();
        // Stored settings with a menu id above zero make the contact icon visible. With no stored
        // settings the icon keeps its layout visibility.
        Settings settings = dbHelper.getSettings();
        if (settings != null) {
            if (settings.getMenuId() > 0) {
                navigateImage.setVisibility(View.VISIBLE);
            }
        }
        final ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.navigate_progress_bar);
        // Opens the contacts for the menu id in the stored settings. When online with the
        // contact_us change recorded, ContactsLoadTask fetches them while the bar is visible.
        // Otherwise, stored contacts open ContactUsActivity, or a no-data toast appears when there
        // are none. With no stored settings, only the bar is hidden.
        navigateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                Settings settings = dbHelper.getSettings();
                if (settings != null) {
                    menuId = String.valueOf(settings.getMenuId());
                    if (AppConfig.isOnline(CalendarAdsActivity.this)) {

                        Change change = dbHelper.getChange("contact_us");
                        if (change != null) {
                            // The contact update stamp is looked up per menu id, so each menu
                            // keeps its own stamp.
                            String updatedAt = dbHelper.getContactUsUpdateTime(menuId);
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppConfig.contactUsUrl + AppConfig.appKey;
                            } else {
                                currentUrl = AppConfig.contactUsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                            }
                            ContactsLoadTask contactsTask = new ContactsLoadTask(CalendarAdsActivity.this, menuId, progressBar);
                            contactsTask.execute(currentUrl);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (dbHelper.getContactUs(menuId).size() > 0) {
                                Intent intent = new Intent(CalendarAdsActivity.this, ContactUsActivity.class);
                                intent.putExtra("menuId", menuId);
                                startActivity(intent);
                            } else {
                                Toast.makeText(CalendarAdsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (dbHelper.getContactUs(menuId).size() > 0) {
                            Intent intent = new Intent(CalendarAdsActivity.this, ContactUsActivity.class);
                            intent.putExtra("menuId", menuId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CalendarAdsActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Tapping the online icon stops the pulse started when "getUpdate" was "true" and opens
        // OnlineActivity without any fetch.
        navigateOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateOnline.setAnimation(null);
                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                startActivity(intent);
            }
        });

        // Opens the news category list, first fetching categories when their change is recorded
        // (the pending change for a subscribed user). Each branch that starts NewsCategoriesTask
        // returns at once, because that task hides the bar and opens the list itself. The
        // remaining branches assign intent, which gives the shared startActivity at the end its
        // target.
        navigateNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (AppConfig.isOnline(CalendarAdsActivity.this)) {
                    newsProgress.setVisibility(View.VISIBLE);
                    User subscriptionDate = dbHelper.getUser();
                    if (subscriptionDate != null) {
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentTime = new Date();
                        Date userTime = null;
                        try {
                            userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                        } catch (ParseException | NullPointerException e1) {
                            e1.printStackTrace();
                        }

                        // A missing or unparsable expiry uses the plain change list, the same as
                        // an expired token.
                        if (userTime == null || currentTime.compareTo(userTime) > 0) {

                            Change change = dbHelper.getChange("news_cat");
                            if (change != null) {
                                String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.newsCatUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.newsCatUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                NewsCategoriesTask newsTask = new NewsCategoriesTask();
                                newsTask.execute(currentUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                navigateNews.setAnimation(null);
                                intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else if (currentTime.compareTo(userTime) < 0) {
                            Change change = dbHelper.getPendingChange("news_cat");
                            if (change != null) {
                                String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.newsCatUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.newsCatUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                NewsCategoriesTask newsTask = new NewsCategoriesTask();
                                newsTask.execute(currentUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                navigateNews.setAnimation(null);
                                intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else if (currentTime.compareTo(userTime) == 0) {
                            Change change = dbHelper.getChange("news_cat");
                            if (change != null) {
                                String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.newsCatUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.newsCatUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                NewsCategoriesTask newsTask = new NewsCategoriesTask();
                                newsTask.execute(currentUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                navigateNews.setAnimation(null);
                                intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else {
                            Change change = dbHelper.getChange("news_cat");
                            if (change != null) {
                                String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppConfig.newsCatUrl + AppConfig.appKey;
                                } else {
                                    currentUrl = AppConfig.newsCatUrlWithId + AppConfig.appKey + "/" + updatedAt;
                                }
                                NewsCategoriesTask newsTask = new NewsCategoriesTask();
                                newsTask.execute(currentUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                navigateNews.setAnimation(null);
                                intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                            }
                        }

                    } else {

                        Change change = dbHelper.getChange("news_cat");
                        if (change != null) {
                            String updatedAt = dbHelper.getNewsCategoryUpdatedAt();
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppConfig.newsCatUrl + AppConfig.appKey;
                            } else {
                                currentUrl = AppConfig.newsCatUrlWithId + AppConfig.appKey + "/" + updatedAt;
                            }
                            NewsCategoriesTask newsTask = new NewsCategoriesTask();
                            newsTask.execute(currentUrl);
                            return;
                        } else {
                            newsProgress.setVisibility(View.INVISIBLE);
                            navigateNews.setAnimation(null);
                            intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                        }

                    }
                } else {
                    // Offline, the stored categories open directly with no progress bar.
                    navigateNews.setAnimation(null);
                    intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                }
                startActivity(intent);
            }
        });

        // With the drawer option off, the news icon is hidden but keeps its space, and the news
        // tile can still call its handler.
        if (AppSettings.showDrawer == AppSettings.ShowDrawer.OFF) {
            navigateNews.setVisibility(View.INVISIBLE);
        }
        adsHelper = new CalendarFragment();
        // Opens the messages screen when week numbers are on or for one calendar type. Otherwise
        // it sets UnfoldableDetailsActivity.pendingCount to 4 and pendingFlag to true before
        // opening MainActivity, so that state travels through statics rather than intent extras.
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON || AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR) {
                    Intent intent = new Intent(CalendarAdsActivity.this, OneSignalActivity.class);
                    CalendarAdsActivity.this.startActivity(intent);
                } else {
                    UnfoldableDetailsActivity.pendingCount = 4;
                    UnfoldableDetailsActivity.pendingFlag = true;
                    Intent newIntent1 = new Intent(CalendarAdsActivity.this, MainActivity.class);
                    CalendarAdsActivity.this.startActivity(newIntent1);
                }
            }
        });
        // With week numbers on, the settings icon pulses when unread notifications exist.
        // Subscribed users are checked with true and everyone else with false; onResume repeats
        // the same split.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User subscriptionDate = dbHelper.getUser();
            Boolean notificationFlag = false;
            if (subscriptionDate != null) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentTime = new Date();
                Date userTime = null;

                try {
                    userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                } catch (ParseException | NullPointerException e1) {
                    e1.printStackTrace();
                }

                if (userTime == null || currentTime.compareTo(userTime) > 0) {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                } else if (currentTime.compareTo(userTime) < 0) {

                    if (dbHelper.hasUnreadNotifications(true)) {
                        notificationFlag = true;
                    }

                } else if (currentTime.compareTo(userTime) == 0) {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                } else {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                }
            } else {

                if (dbHelper.hasUnreadNotifications(false)) {
                    notificationFlag = true;
                }

            }
            if (notificationFlag) {
                settingImage.startAnimation(AnimationUtils.loadAnimation(CalendarAdsActivity.this, R.anim.anim_fadein_fadeout));
            }
        }

        // The three tile captions are set in code with fixed text and the app font, replacing
        // whatever the layout holds.
        TextView news = (TextView) this.findViewById(R.id.newsTitle);
        news.setTypeface(appFont);
        news.setText("ابزار");
        TextView org = (TextView) this.findViewById(R.id.organizationTitle);
        org.setTypeface(appFont);
        org.setText("سازمان نمونه");
        TextView profile = (TextView) this.findViewById(R.id.profileTitle);
        profile.setTypeface(appFont);
        profile.setText("پروفایل");
    }

    /**
     * When the calendar is the home tab, leaving takes two back presses within 2000 ms. A press at
     * 10000 ms shows the toast; a second at 11500 ms passes 10000 + 2000 > 11500 and exits, while
     * one at 12500 ms only shows the toast again. The time is stored after every press, so each
     * toast restarts the window. Other home tabs exit on the first press.
     */
    @Override
    public void onBackPressed() {
        if (AppSettings.homeTab == AppSettings.HomeTab.CALENDAR) {

            if (lastBackPressTime + 2000 > System.currentTimeMillis()) super.onBackPressed();
            else Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the server's change list for the local version and, once it is stored, starts a task
     * for each table whose change is recorded. It builds its own client through ApiClient. The
     * follow-up work in onPostExecute runs even when the reply is null, empty or unparsable, and
     * then relies on change records stored earlier.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {

        private ApiClient client;
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                this.client = new ApiClient();
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = client.getClient().newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        /**
         * Runs on the UI thread. The many tasks it starts go through execute and therefore queue
         * on AsyncTask's shared serial executor, running one after another.
         */
        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Changes changes = gson.fromJson((String) response, Changes.class);
                    // Only a status-true reply is saved; every getChange call below reads the
                    // resulting records.
                    if (changes != null && changes.getStatus()) {
                        dbHelper.saveChanges(changes);
                    }

                }
                catch (Exception e) { }
            }

            // A recorded package change asks the server for version information for the installed
            // versionName, and VersionTask shows its prompt. With no such change, the stored
            // version is compared locally instead.
            if (dbHelper.getChange("package") != null) {
                currentUrl = AppConfig.packageUrl + AppConfig.appKey + "/" + AppConfig.getVersionName(CalendarAdsActivity.this);
                VersionTask versionTask = new VersionTask();
                versionTask.execute(currentUrl);
            } else {
                ApplicationVersion applicationPackage = dbHelper.getApplicationVersion();
                if (applicationPackage != null) {
                    // The stored version string is compared with the installed versionName part
                    // by part as numbers, and the prompt appears only when the stored one is
                    // newer. For example "1.2.1" against "1.2.0" shows the dialog, and equal
                    // strings show nothing.
                    if (AppConfig.compareVersions(applicationPackage.getVersion(), AppConfig.getVersionName(CalendarAdsActivity.this)) > 0) {

                        new androidx.appcompat.app.AlertDialog.Builder(CalendarAdsActivity.this)
                                .setTitle("برروزسانی برنامه")
                                .setMessage(applicationPackage.getMessage())
                                .setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The download button opens the stored URL in whatever app
                                        // handles it and closes this screen.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applicationPackage.getUrl()));
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Declining the update registers the device instead.
                                        currentUrl = AppConfig.deviceRegisterUrl + AppConfig.appKey;
                                        DeviceRegisterTask registerTask = new DeviceRegisterTask();
                                        registerTask.execute(currentUrl);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    }
                }
            }


            // Device registration runs here only when the local change version is zero; otherwise
            // it happens only from the decline button of an update prompt.
            if (pendingCount == 0) {
                currentUrl = AppConfig.deviceRegisterUrl + AppConfig.appKey;
                DeviceRegisterTask registerTask = new DeviceRegisterTask();
                registerTask.execute(currentUrl);
            }

            // Slogans are refetched when changed, and SlogansTask rebuilds the marquees when it
            // finishes. Otherwise the marquees are rebuilt from stored data straight away.
            if (dbHelper.getChange("slogan") != null) {
                new StringBuilder().append("Slogan: ").append(dbHelper.getChange("slogan").getId());
                String updatedAt = dbHelper.getSloganUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.slogansUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.slogansUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                SlogansTask slogansTask = new SlogansTask();
                slogansTask.execute(currentUrl);
            } else {
                loadSlogans();
            }
            // Default images are refetched when changed. The screen shows them the next time
            // onCreate and bindViews read them.
            if (dbHelper.getChange("default_image") != null) {
                String updatedAt = dbHelper.getDefaultImageUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.defaultImageUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.defaultImageUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                SeasonsTask seasonsTask = new SeasonsTask();
                seasonsTask.execute(currentUrl);
            }
            if (dbHelper.getChange("splash") != null) {
                String updatedAt = dbHelper.getSplashUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.splashUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.splashUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                SplashTask splashTask = new SplashTask();
                splashTask.execute(currentUrl);
            }

            // Events use the subscription split: before expiry the pending change decides, and in
            // every other case the plain change does. EventsTask repeats the split to choose
            // between GET and token POST.
            User subscriptionDate = dbHelper.getUser();
            if (subscriptionDate != null) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentTime = new Date();
                Date userTime = null;

                try {
                    userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                } catch (ParseException | NullPointerException e1) {
                    e1.printStackTrace();
                }

                // A null or unparsable expiry is grouped with expired tokens here, so the
                // comparisons below see a parsed date.
                if (userTime == null || currentTime.compareTo(userTime) > 0) {

                    Change change = dbHelper.getChange("events");
                    if (change != null) {
                        String updatedAt = dbHelper.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        } else {
                            currentUrl = AppConfig.eventsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                        }
                        EventsTask eventsTask = new EventsTask();
                        eventsTask.execute(currentUrl);
                    }

                } else if (currentTime.compareTo(userTime) < 0) {

                    Change change = dbHelper.getPendingChange("events");
                    if (change != null) {
                        String updatedAt = dbHelper.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        } else {
                            currentUrl = AppConfig.eventsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                        }
                        EventsTask eventsTask = new EventsTask();
                        eventsTask.execute(currentUrl);
                    }

                } else if (currentTime.compareTo(userTime) == 0) {

                    Change change = dbHelper.getChange("events");
                    if (change != null) {
                        String updatedAt = dbHelper.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        } else {
                            currentUrl = AppConfig.eventsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                        }
                        EventsTask eventsTask = new EventsTask();
                        eventsTask.execute(currentUrl);
                    }

                } else {

                    Change change = dbHelper.getChange("events");
                    if (change != null) {
                        String updatedAt = dbHelper.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        } else {
                            currentUrl = AppConfig.eventsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                        }
                        EventsTask eventsTask = new EventsTask();
                        eventsTask.execute(currentUrl);
                    }

                }
            } else {

                Change change = dbHelper.getChange("events");
                if (change != null) {
                    String updatedAt = dbHelper.getEventsUpdatedAt();
                    if (updatedAt == null || updatedAt.equals("")) {
                        currentUrl = AppConfig.eventsUrl + AppConfig.appKey;
                    } else {
                        currentUrl = AppConfig.eventsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                    }
                    EventsTask eventsTask = new EventsTask();
                    eventsTask.execute(currentUrl);
                }

            }

            // Calendars append the stored calendar's id after the app key rather than an update
            // stamp. With no stored calendar the plain URL is used.
            if (dbHelper.getChange("calendars") != null) {
                models.Calendar calendar = dbHelper.getCalendar();
                if (calendar == null) {
                    currentUrl = AppConfig.calendarsUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.calendarsUrlWithId + AppConfig.appKey + "/" + calendar.getId();
                }
                CalendarsTask calendarsTask = new CalendarsTask();
                calendarsTask.execute(currentUrl);
            }

            // Notifications are synced by NotificationSyncTask, and the settings icon starts
            // pulsing at once, before that sync finishes.
            if (dbHelper.getChange("notification") != null) {
                String updatedAt = dbHelper.getNotificationUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.notificationUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.notificationUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                NotificationSyncTask notificationSyncTask = new NotificationSyncTask(CalendarAdsActivity.this);
                notificationSyncTask.execute(currentUrl);
                settingImage.startAnimation(AnimationUtils.loadAnimation(CalendarAdsActivity.this, R.anim.anim_fadein_fadeout));
            }



            // Ads, banners and settings each refetch only when their own change is recorded, with
            // or without a stored update stamp in the URL.
            if (dbHelper.getChange("ad") != null) {
                new StringBuilder().append("ads: ").append(dbHelper.getChange("ad").getId());
                String updatedAt = dbHelper.getAdUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.adsUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.adsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                AdsTask adsTask = new AdsTask();
                adsTask.execute(currentUrl);
            }

            if (dbHelper.getChange("banners") != null) {
                String updatedAt = dbHelper.getBannerUpdateTime();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.bannersUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.bannersUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                BannersTask bannersTask = new BannersTask();
                bannersTask.execute(currentUrl);
            }

            if (dbHelper.getChange("settings") != null) {
                String updatedAt = dbHelper.getSettingsUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppConfig.settingsUrl + AppConfig.appKey;
                } else {
                    currentUrl = AppConfig.settingsUrlWithId + AppConfig.appKey + "/" + updatedAt;
                }
                SettingsTask settingsTask = new SettingsTask();
                settingsTask.execute(currentUrl);
            }

        }

    }

    /**
     * Fetches banners with a GET and saves them when the status is true, then rebuilds the slider
     * from the database. A reply with another status therefore still redraws the stored banners.
     * With no stored banners, two bundled slides are shown and taps on them do nothing.
     */
    public class BannersTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    Banners banners = gson.fromJson(response, Banners.class);
                    if (banners != null && banners.getStatus()) {
                        dbHelper.saveBanners(banners);
                    }

                    // responseBanners is final, so the listener below indexes this exact list, the
                    // same one used to build the slides.
                    final ArrayList<Banner> responseBanners = dbHelper.getBanners();
                    PosterSlider posterSlider = (PosterSlider) CalendarAdsActivity.this.findViewById(R.id.poster_slider);
                    List posters = new ArrayList<>();
                    if (responseBanners.size() > 0) {

                        for (Banner banner : responseBanners) {
                            posters.add(new UrlPoster(AppConfig.imageBaseUrl + banner.getUrl()));
                        }

                    } else {
                        posters.add(new ResourcePoster(R.drawable.slider_1));
                        posters.add(new ResourcePoster(R.drawable.slider_2));
                    }
                    posterSlider.setPosters(posters);
                    posterSlider.setOnPosterClickListener(new PosterClickListener() {
                        @Override
                        public void onPosterClick(int position) {
                            // Taps are handled only when real banners exist; the tapped position
                            // then indexes the list the slides were built from.
                            if (responseBanners.size() > 0) {
                                if (!responseBanners.get(position).getLink().equals("")) {
                                    String url = responseBanners.get(position).getLink();
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                        url = "http://" + url;
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(i);
                                } else if (responseBanners.get(position).getContentId() > 0) {
                                    menuId = String.valueOf(responseBanners.get(position).getContentId());
                                    posterProgress.setVisibility(View.VISIBLE);
                                    if (AppConfig.isOnline(CalendarAdsActivity.this)) {
                                        String updatedAt = dbHelper.getFrameUpdatedAt(menuId);
                                        if (updatedAt == null || updatedAt.equals("")) {
                                            currentUrl = AppConfig.contentUrl + AppConfig.appKey + "/" + menuId;
                                        } else {
                                            // With a stored update stamp, the content URL carries
                                            // the app key, the content id and then the stamp, each
                                            // separated by a slash.
                                            currentUrl = AppConfig.contentUrlWithSlug + AppConfig.appKey + "/" + menuId + "/" + updatedAt;
                                        }
                                        ContentTask contentTask = new ContentTask(CalendarAdsActivity.this, menuId, false, posterProgress);
                                        contentTask.execute(currentUrl);
                                    } else {
                                        posterProgress.setVisibility(View.GONE);
                                        localDb.openContent(String.valueOf(responseBanners.get(position).getContentId()));
                                    }
                                }
                            }

                        }
                    });

                } catch (Exception e) {
                }
            }
        }

    }


    private ImageView newsIcon;
    /**
     * Bound at the end of onCreate. Banner taps handled by the slider that BannersTask builds show
     * it while content loads.
     */
    ProgressBar posterProgress;

    /**
     * Reads the launch extras, starts ApplicationService if it is not running, builds the client,
     * the CatalogDao instances and the fonts, and then calls bindViews. After that it fills the
     * date texts, the season image and the banner slider. Every field that bindViews reads is set
     * by the statements before that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_ads);
        updateExtra = getIntent().getStringExtra("getUpdate");
        newsUpdateFlag = getIntent().getStringExtra("getUpdateNews");
        dataFlag = getIntent().getBooleanExtra("getData", false);

        Display display = getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        // The background service is started only when CalendarManager does not report it as
        // already running.
        if (!CalendarManager.getInstance(CalendarAdsActivity.this).isServiceRunning(ApplicationService.class))
            startService(new Intent(getBaseContext(), ApplicationService.class));

        this.localDb = new CatalogDao(this);
        this.jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
        this.httpClient = new okhttp3.OkHttpClient.Builder().connectTimeout(2L, TimeUnit.MINUTES).readTimeout(2L, TimeUnit.MINUTES).writeTimeout(2L, TimeUnit.MINUTES).build();

        this.cacheDb = new CatalogDao(CalendarAdsActivity.this);
        appFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        preferences = getApplicationContext().getSharedPreferences("options", 0); // 0 - for private mode
        String previousVersion = preferences.getString("packageVersion", "1.0.0");

        // Replaces the client built a few lines above; tasks that use httpClient get one-minute
        // connect, read and write timeouts from here on.
        this.httpClient = new okhttp3.OkHttpClient.Builder().connectTimeout(1L, TimeUnit.MINUTES).readTimeout(1L, TimeUnit.MINUTES).writeTimeout(1L, TimeUnit.MINUTES).build();
        this.jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");

        this.calendarManager = CalendarManager.getInstance(this);
        // The current season comes from CalendarManager and seeds both the month images in
        // bindViews and the season image below.
        currentSeason = this.calendarManager.getSeason();
        dbHelper = new CatalogDao(CalendarAdsActivity.this);
        // Two more fonts from assets: the first is used for the date texts in the default
        // language, the second for English.
        Typeface appFont1 = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        Typeface appFont2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        bindViews();

        RelativeLayout todayCalendar = (RelativeLayout) findViewById(R.id.main_content);

        lunarText = (TextView) findViewById(R.id.time_lunar);
        weekText = (TextView) findViewById(R.id.time_week);
        gregorianText = (TextView) findViewById(R.id.time_gregorian);
        yearText = (TextView) findViewById(R.id.time_year);
        TextView dayText = (TextView) findViewById(R.id.time_day);
        TextView monthText = (TextView) findViewById(R.id.time_month);
        if (AppSettings.calendarType == AppSettings.CalendarType.KADOUS_CALENDAR)
            ((CardView)findViewById(R.id.logo_background)).setCardBackgroundColor(Color.parseColor("#000000"));
        // English mode shows only the device's date through SimpleDateFormat: two-digit day, full
        // month name, the weekday name in weekText and the four-digit year in yearText. The lunar
        // and second date lines are hidden.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            lunarText.setTypeface(appFont2);
            weekText.setTypeface(appFont2);
            gregorianText.setTypeface(appFont2);
            yearText.setTypeface(appFont2);
            dayText.setTypeface(appFont2);
            monthText.setTypeface(appFont2);
            final Date gregorian = new Date();
            final SimpleDateFormat day_format = new SimpleDateFormat("dd", Locale.ENGLISH);
            final SimpleDateFormat month_format = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            final SimpleDateFormat year_format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            final SimpleDateFormat week_format = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            dayText.setText(day_format.format(gregorian));
            monthText.setText(month_format.format(gregorian));
            weekText.setText(year_format.format(gregorian));
            yearText.setText(week_format.format(gregorian));

            lunarText.setVisibility(View.INVISIBLE);
            gregorianText.setVisibility(View.INVISIBLE);
            // Tapping the date block opens MainActivity with "getActive" false, the same as a
            // month button.
            todayCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences preferences =
                            CalendarAdsActivity.this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    // selectedMonth is set to 100, a value outside the 1 to 12 that the month
                    // buttons pass.
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent newIntent1 = new Intent(CalendarAdsActivity.this, MainActivity.class);
                    CalendarAdsActivity.this.startActivity(newIntent1);
                }
            });
        } else {

            lunarText.setTypeface(appFont1);
            weekText.setTypeface(appFont1);
            gregorianText.setTypeface(appFont1);
            yearText.setTypeface(appFont1);
            dayText.setTypeface(appFont1);
            monthText.setTypeface(appFont1);

            Date currentTime = new Date();
            Calendar calendar = calendarManager.toCalendar(currentTime);

            CalendarDate calendarDate = new CalendarDate(calendar);
            CalendarDate2 holiday = calendarManager.getToday();
            // lunarText comes from PersianCalendar.toIslamic applied to today with the offset from
            // CalendarManager, so changing that offset shifts the lunar day shown.
            ConvertedDate persianDate = PersianCalendar.toIslamic(calendarDate, calendarManager.getIslamicOffset());
            String persianFullDate = calendarManager.formatDate(persianDate);
            // Each formatted date is split at its last space. For a text "A B C", the year part is
            // " C", keeping the leading space, and the rest is "A B".
            String justYear1 = persianFullDate.substring(persianFullDate.lastIndexOf(" "), persianFullDate.length());
            String dateMonthDay = persianFullDate.substring(0, persianFullDate.lastIndexOf(" "));
            lunarText.setText(dateMonthDay + "\n" + justYear1);


            // The day, month and year texts come from CalendarManager.getToday, formatted and
            // split in the same way.
            String gregoryFullDate = calendarManager.formatDate(holiday);
            String justYear2 = gregoryFullDate.substring(gregoryFullDate.lastIndexOf(" "), gregoryFullDate.length());
            String dateMonthDay2 = gregoryFullDate.substring(0, gregoryFullDate.lastIndexOf(" "));
            String dayOfWeek = calendarManager.getWeekDayName(calendarDate);
            weekText.setText(dayOfWeek);
            yearText.setText(justYear2);
            todayCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences preferences =
                            CalendarAdsActivity.this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent newIntent1 = new Intent(CalendarAdsActivity.this, MainActivity.class);
                    CalendarAdsActivity.this.startActivity(newIntent1);
                }
            });

            // dateMonthDay2 is split again at its last space; lastIndexOf with the length as start
            // searches backwards from the end. From "A B", dayText gets "A" and the month keeps
            // its leading space as " B" before the fixed suffix.
            String justDay = dateMonthDay2.substring(0, dateMonthDay2.lastIndexOf(" "));
            String justMonth = dateMonthDay2.substring(dateMonthDay2.lastIndexOf(" ", dateMonthDay2.length()));
            dayText.setText(justDay);
            monthText.setText(justMonth + " ماه");
            // gregorianText is built from formatDate on the CalendarDate made from the device
            // clock, split into two lines like the lunar text.
            String gregorianFullDate = calendarManager.formatDate(calendarDate);
            String justYear = gregorianFullDate.substring(gregorianFullDate.lastIndexOf(" "), gregorianFullDate.length());
            String dateMonthDay3 = gregorianFullDate.substring(0, gregorianFullDate.lastIndexOf(" "));
            gregorianText.setText(dateMonthDay3 + "\n" + justYear);


            Calendar gregorian = Calendar.getInstance();
            Calendar hiri = Calendar.getInstance();

        }

        // Opens the profile screen that matches the ads theme. profileLayout forwards its taps
        // here, which is why this handler must be attached in onCreate.
        profileImage = (ImageView) this.findViewById(R.id.profile);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(CalendarAdsActivity.this, ProfileActivity.class);
                } else {
                    intent = new Intent(CalendarAdsActivity.this, ProfileAdsActivity.class);

                }
                startActivity(intent);
            }
        });

        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileImage.setImageResource(R.drawable.message_ico);
        }

        // With settings as the start screen, the profile icon is hidden but keeps its space.
        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS) {
            profileImage.setVisibility(View.INVISIBLE);
        }


        winterLayout = (RelativeLayout) this.findViewById(R.id.winter);
        fallLayout = (RelativeLayout) this.findViewById(R.id.fall);
        summerLayout = (RelativeLayout) this.findViewById(R.id.summer);
        springLayout = (RelativeLayout) this.findViewById(R.id.spring);

        List<BackgroundItem> images = cacheDb.getDefaultImages();


        seasonImage = (ImageView) this.findViewById(R.id.season);


        // The large season image uses the stored default image for the current season when the
        // list is long enough, indices 0 to 3 for spring to winter, and the bundled drawable
        // otherwise. For example, in fall with two stored images it falls back to the autumn
        // drawable. The matching season layout also gets the highlight background.
        switch (calendarManager.getSeason()) {

            case SPRING:
                if (images.size() > 0) {
                    com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + images.get(0).getPath()).placeholder(R.drawable.spring).into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.spring);
                }
                winterLayout.setBackground(null);
                fallLayout.setBackground(null);
                summerLayout.setBackground(null);
                springLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                break;

            case SUMMER:
                if (images.size() > 1) {
                    com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + images.get(1).getPath()).placeholder(R.drawable.summer).into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.summer);
                }
                winterLayout.setBackground(null);
                fallLayout.setBackground(null);
                summerLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                springLayout.setBackground(null);

                break;

            case FALL:
                if (images.size() > 2) {
                    com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + images.get(2).getPath()).placeholder(R.drawable.autumn).into(seasonImage);

                } else {
                    seasonImage.setImageResource(R.drawable.autumn);
                }

                winterLayout.setBackground(null);
                fallLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                summerLayout.setBackground(null);
                springLayout.setBackground(null);
                break;

            case WINTER:
                if (images.size() > 3) {
                    com.squareup.picasso.Picasso.with(CalendarAdsActivity.this).load(AppConfig.imageBaseUrl + images.get(3).getPath()).placeholder(R.drawable.winter).into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.winter);
                }
                winterLayout.setBackgroundResource(R.drawable.rounded_background_ads_btn);
                fallLayout.setBackground(null);
                summerLayout.setBackground(null);
                springLayout.setBackground(null);

                break;
        }

        // The banners field feeds the slider set up here. BannersTask later replaces the posters
        // and the click listener with its own list.
        banners = dbHelper.getBanners();

        PosterSlider posterSlider = (PosterSlider) findViewById(R.id.poster_slider);
        List posters = new ArrayList<>();
        if (banners.size() > 0) {

            for (Banner banner : banners) {
                posters.add(new UrlPoster(AppConfig.imageBaseUrl + banner.getUrl()));
            }

        } else {

            posters.add(new ResourcePoster(R.drawable.slider_1));
            posters.add(new ResourcePoster(R.drawable.slider_2));
        }
        posterSlider.setPosters(posters);
        posterSlider.setOnPosterClickListener(new PosterClickListener() {
            @Override
            public void onPosterClick(int position) {
                if (banners.size() > 0) {
                    // Same tap rules as the slider rebuilt by BannersTask, but with no progress
                    // bar: a link opens in a viewer, and otherwise a positive content id is
                    // fetched or opened locally.
                    if (!banners.get(position).getLink().equals("")) {
                        String url = banners.get(position).getLink();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } else if (banners.get(position).getContentId() > 0) {
                        menuId = String.valueOf(banners.get(position).getContentId());
                        if (AppConfig.isOnline(CalendarAdsActivity.this)) {
                            String updatedAt = dbHelper.getFrameUpdatedAt(menuId);
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppConfig.contentUrl + AppConfig.appKey + "/" + menuId;
                            } else {
                                currentUrl = AppConfig.contentUrlWithSlug + AppConfig.appKey + "/" + menuId + "/" + updatedAt;
                            }
                            // No progress bar is passed, so ContentTask skips hiding one.
                            ContentTask contentTask = new ContentTask(CalendarAdsActivity.this, menuId, false, null);
                            contentTask.execute(currentUrl);
                        } else {
                            localDb.openContent(String.valueOf(banners.get(position).getContentId()));
                        }
                    }
                }
            }
        });

        posterProgress = (ProgressBar) this.findViewById(R.id.poster_progress_bar);
        // From API 33, notification permission is requested with code 100, which
        // onRequestPermissionsResult passes to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) MainActivity.requestPermissionIfNeeded(CalendarAdsActivity.this, "android.permission.POST_NOTIFICATIONS", 100);

    }

    /**
     * Request code 1 handles the storage grants needed to download an update. When the first two
     * results are both granted, the APK is queued with DownloadManager into Downloads as the
     * package name plus ".apk", and a receiver waits for that download. If either is refused, a
     * dialog explains the requirement. With fewer than two results nothing happens, and other
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults != null && grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        String apkUrl = AppConfig.getApkUrl(this);
                        // ".apk" is appended to the URL that AppConfig returns for this app.
                        Uri uri = Uri.parse(apkUrl + ".apk");
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                        request.setTitle(getString(R.string.updating));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  getPackageName() + ".apk");
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // downloadId identifies this download, so the receiver below can skip
                        // completion broadcasts for other downloads.
                        final long downloadId = manager.enqueue(request);
                        BroadcastReceiver onComplete=new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context ctxt, Intent intent) {
                                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                                CalendarAdsActivity.this.unregisterReceiver(this);
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),  getPackageName() + ".apk");
                                // The receiver ignores other finished downloads and unregisters
                                // itself once this one completes. It then checks the fixed
                                // file in Downloads, and launches the installer only when that
                                // file exists and passes the signature check.
                                if (file.exists() && isSignedAsInstalledPackage(file)) {
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                    Uri uri2;
                                    if (Build.VERSION.SDK_INT < 24) {
                                        uri2 = Uri.fromFile(file);
                                    } else {
                                        // From API 24 a file URI cannot be handed to another app,
                                        // so the file goes through FileProvider with the package
                                        // name plus ".provider" as authority, together with a read
                                        // grant.
                                        uri2 = FileProvider.getUriForFile(CalendarAdsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    intent1.setDataAndType(uri2, "application/vnd.android.package-archive");
                                    startActivity(intent1);
                                }
                            }
                        };
                        // The receiver stays registered until the matching download completes and
                        // it unregisters itself.
                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("بروزرسانی برنامه");
                        alertDialog.setMessage("برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.");
                        alertDialog.setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Accepts the APK only when its package name equals this app's and its signature array equals
     * the installed one element by element, in order. It returns false when the archive cannot be
     * parsed or has no signatures, names another package, when the installed package has no
     * signatures, or when it cannot be found.
     */
    private boolean isSignedAsInstalledPackage(File apk) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archive = packageManager.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fetches production-shift events and then opens the shift chooser from whatever is stored.
     * Without a user, with a missing, unparsable or expired token, or with an expiry equal to now,
     * it sends a plain GET. Before expiry it sends a POST whose JSON body is a UserToken.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                // The user is read on the worker thread, so the choice between GET and POST
                // reflects the token at the moment the request is made.
                User subscriptionDate = dbHelper.getUser();
                if (subscriptionDate != null) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date userTime = null;
                    try {
                        userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                    } catch (ParseException | NullPointerException e1) {
                        e1.printStackTrace();
                    }

                    if (userTime == null || currentTime.compareTo(userTime) > 0) {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) < 0) {
                        // While the subscription has not expired, the user token is posted with the request
                        Gson gson = new Gson();
                        UserToken headerContent = new UserToken(subscriptionDate.getAccessToken());
                        okhttp3.MediaType jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");
                        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(jsonMediaType, gson.toJson(headerContent));
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).post(requestBody).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (currentTime.compareTo(userTime) == 0) {

                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else {

                        return null;
                    }
                } else {

                    okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        /**
         * showProductionShiftDialog runs on every outcome: after a parsed reply through the return
         * below, and after a null, empty or unparsable reply through the last line.
         */
        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    EventProductions news = gson.fromJson((String) response, EventProductions.class);
                    if (news != null && news.getStatus()) {
                        dbHelper.saveEventProductions(news);
                        User subscriptionDate = dbHelper.getUser();
                        if (subscriptionDate != null) {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;
                            try {
                                userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                            } catch (ParseException | NullPointerException e1) {
                                e1.printStackTrace();
                            }

                            // The change record mirrors the request. Subscribed users get
                            // updateChangeRecord with subscribers set to 1; everyone else gets
                            // updateChange. Both set getInformation to 1.
                            if (userTime == null || currentTime.compareTo(userTime) > 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else if (currentTime.compareTo(userTime) < 0) {

                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dbHelper.updateChangeRecord(change);
                            } else if (currentTime.compareTo(userTime) == 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events_productive");
                            change.setGetInformation(1);
                            dbHelper.updateChange(change);

                        }
                    }

                    showProductionShiftDialog();
                    return;
                } catch (Exception e) {

                }
            }

            showProductionShiftDialog();
        }

    }

    /**
     * Fetches menus with the same request split as EventProductionsTask. On every outcome, valid or
     * invalid data, a parse error or an empty response, it hides onlineProgress and opens OnlineActivity with the
     * stored menus.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                User subscriptionDate = dbHelper.getUser();
                if (subscriptionDate != null) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date userTime = null;
                    try {
                        userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                    } catch (ParseException | NullPointerException e1) {
                        e1.printStackTrace();
                    }

                    if (userTime == null || currentTime.compareTo(userTime) > 0) {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) < 0) {
                        Gson gson = new Gson();
                        UserToken headerContent = new UserToken(subscriptionDate.getAccessToken());
                        okhttp3.MediaType jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");
                        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(jsonMediaType, gson.toJson(headerContent));
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).post(requestBody).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (currentTime.compareTo(userTime) == 0) {

                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }


                    } else {

                        return null;
                    }
                } else {

                    okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson((String) response, Menus.class);
                    // A status-true reply saves the menus and records the "menu" change, with the
                    // subscriber variant for a user whose token is still valid.
                    if (menus != null && menus.getStatus()) {
                        dbHelper.saveMenus(menus);
                        User subscriptionDate = dbHelper.getUser();
                        if (subscriptionDate != null) {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;
                            try {
                                userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                            } catch (ParseException | NullPointerException e1) {
                                e1.printStackTrace();
                            }

                            if (userTime == null || currentTime.compareTo(userTime) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else if (currentTime.compareTo(userTime) < 0) {

                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dbHelper.updateChangeRecord(change);
                            } else if (currentTime.compareTo(userTime) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            dbHelper.updateChange(change);

                        }
                    }
                    // Success, a parse error and an empty reply each end with the same
                    // hide-and-open, so OnlineActivity shows whatever menus are stored.
                    onlineProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    onlineProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                    startActivity(intent);
                    return;
                }
            } else {
                onlineProgress.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(CalendarAdsActivity.this, OnlineActivity.class);
                startActivity(intent);
                return;
            }
        }

    }

    /**
     * Fetches news categories with the same GET or token POST choice as EventProductionsTask. On
     * every outcome it hides newsProgress and opens AllCategoryActivty, so a failed fetch still
     * shows the stored categories.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                User subscriptionDate = dbHelper.getUser();
                if (subscriptionDate != null) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date userTime = null;
                    try {
                        userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                    } catch (ParseException | NullPointerException e1) {
                        e1.printStackTrace();
                    }

                    if (userTime == null || currentTime.compareTo(userTime) > 0) {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) < 0) {
                        Gson gson = new Gson();
                        UserToken headerContent = new UserToken(subscriptionDate.getAccessToken());
                        okhttp3.MediaType jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");
                        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(jsonMediaType, gson.toJson(headerContent));
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).post(requestBody).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (currentTime.compareTo(userTime) == 0) {

                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }


                    } else {

                        return null;
                    }
                } else {

                    okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    NewsCategories categories = gson.fromJson((String) response, NewsCategories.class);
                    // A status-true reply saves the categories and records the "news_cat" change,
                    // using updateChangeRecord with subscribers set to 1 for a user whose token is
                    // still valid.
                    if (categories != null && categories.getStatus()) {
                        dbHelper.saveCategories(categories);
                        User subscriptionDate = dbHelper.getUser();
                        if (subscriptionDate != null) {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;
                            try {
                                userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                            } catch (ParseException | NullPointerException e1) {
                                e1.printStackTrace();
                            }

                            if (userTime == null || currentTime.compareTo(userTime) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else if (currentTime.compareTo(userTime) < 0) {

                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dbHelper.updateChangeRecord(change);
                            } else if (currentTime.compareTo(userTime) == 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            dbHelper.updateChange(change);

                        }
                    }
                    newsProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    newsProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                    startActivity(intent);
                    return;
                }
            } else {
                newsProgress.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(CalendarAdsActivity.this, AllCategoryActivty.class);
                startActivity(intent);
                return;
            }
        }

    }

    /**
     * Fetches events with the same GET or token POST choice as EventProductionsTask and, on a
     * status-true reply, saves them and records the "events" change. It touches no views; the
     * marquees read the saved events on their next rebuild.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                User subscriptionDate = dbHelper.getUser();
                if (subscriptionDate != null) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date userTime = null;
                    try {
                        userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                    } catch (ParseException | NullPointerException e1) {
                        e1.printStackTrace();
                    }

                    if (userTime == null || currentTime.compareTo(userTime) > 0) {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) < 0) {
                        Gson gson = new Gson();
                        UserToken headerContent = new UserToken(subscriptionDate.getAccessToken());
                        okhttp3.MediaType jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");
                        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(jsonMediaType, gson.toJson(headerContent));
                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).post(requestBody).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (currentTime.compareTo(userTime) == 0) {

                        okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }


                    } else {

                        return null;
                    }
                } else {

                    okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Events events = gson.fromJson((String) response, Events.class);
                    if (events != null && events.getStatus()) {
                        dbHelper.saveEvents(events);
                        User subscriptionDate = dbHelper.getUser();
                        if (subscriptionDate != null) {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;
                            try {
                                userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                            } catch (ParseException | NullPointerException e1) {
                                e1.printStackTrace();
                            }

                            if (userTime == null || currentTime.compareTo(userTime) > 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else if (currentTime.compareTo(userTime) < 0) {

                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dbHelper.updateChangeRecord(change);
                            } else if (currentTime.compareTo(userTime) == 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dbHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events");
                            change.setGetInformation(1);
                            dbHelper.updateChange(change);

                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * A status-true reply saves the calendars, and any other parsed reply deletes the stored
     * calendar. In both cases the "calendars" change is recorded. loadEvents runs after every
     * outcome, so CalendarManager works from what is stored now.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Calendars calendar = gson.fromJson((String) response, Calendars.class);
                    if (calendar != null && calendar.getStatus()) {
                        dbHelper.saveCalendars(calendar);
                    } else {
                        dbHelper.deleteCalendar();
                    }
                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    dbHelper.updateChange(change);
                }
                catch (Exception e) { }
            }
            calendarManager.loadEvents();
        }

    }

    /**
     * Fetches ads with a GET; a status-true reply is saved and the "ad" change recorded. Other
     * replies leave the stored ads in place.
     */
    public class AdsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    Ads ad = gson.fromJson((String) response, Ads.class);
                    if (ad != null && ad.getStatus()) {
                        dbHelper.saveAds(ad);
                        Change change = new Change();
                        change.setTableName("ad");
                        change.setGetInformation(1);
                        dbHelper.updateChange(change);
                    }

                }
                catch (Exception e) { }
            }
        }

    }

    /**
     * Fetches slogans with a GET and saves them on a status-true reply. loadSlogans then runs on
     * every outcome; the return inside the try block only keeps it from running twice.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    Slogans slogans = gson.fromJson((String) response, Slogans.class);
                    if (slogans != null && slogans.getStatus()) {
                        dbHelper.saveSlogans(slogans);
                        Change change = new Change();
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        dbHelper.updateChange(change);
                    }
                    loadSlogans();
                    return;

                }
                catch (Exception e) { }
            }
            loadSlogans();
        }

    }

    /**
     * Fetches default images with a GET and saves them under the "default_image" change. The
     * season backgrounds and image change only when onCreate and bindViews read the stored list
     * again.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    Seasons seasons = gson.fromJson((String) response, Seasons.class);
                    if (seasons != null && seasons.getStatus()) {
                        dbHelper.saveSeasons(seasons);
                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        dbHelper.updateChange(change);
                    }

                }
                catch (Exception e) { }
            }
        }

    }

    /**
     * Fetches splash data with a GET; a status-true reply is saved and the "splash" change
     * recorded.
     */
    public class SplashTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {

                    Splashes splashes = gson.fromJson((String) response, Splashes.class);
                    if (splashes != null && splashes.getStatus()) {
                        dbHelper.saveSplashes(splashes);
                        Change change = new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        dbHelper.updateChange(change);
                    }

                }
                catch (Exception e) { }
            }
        }

    }

    /**
     * Posts a Device JSON built from deviceName, two empty strings, the build brand and the device
     * id from AppConfig. The reply body is read and closed, and onPostExecute does nothing with
     * it.
     */
    public class DeviceRegisterTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                Gson gson = new Gson();
                okhttp3.MediaType jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");

                // deviceId and brand are written to activity fields from the worker thread just
                // before the body is built.
                deviceId = AppConfig.getDeviceId(CalendarAdsActivity.this);
                brand = Build.BRAND;
                okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(jsonMediaType, gson.toJson(new Device(deviceName, "", "", brand, deviceId)));

                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).post(requestBody).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
        }

    }

    /**
     * Saves the version reply and, when its status is true, shows the update prompt straight away
     * without comparing version strings, unlike the stored-version path in ChangesTask. Download
     * opens the URL and closes this screen; cancel registers the device.
     */
    public class VersionTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                String respBody;
                okhttp3.Request request = new okhttp3.Request.Builder().url(params[0]).build();
                try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                    respBody = response.body().string();
                }
                return respBody;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    ApplicationVersion applicationVersion = gson.fromJson((String) response, ApplicationVersion.class);
                    if (applicationVersion != null && applicationVersion.getStatus()) {
                        dbHelper.saveVersion(applicationVersion);
                        Change change = new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        dbHelper.updateChange(change);
                        new androidx.appcompat.app.AlertDialog.Builder(CalendarAdsActivity.this)
                                .setTitle("برروزسانی برنامه")
                                .setMessage(applicationVersion.getMessage())
                                .setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applicationVersion.getUrl()));
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        currentUrl = AppConfig.deviceRegisterUrl + AppConfig.appKey;
                                        DeviceRegisterTask registerTask = new DeviceRegisterTask();
                                        registerTask.execute(currentUrl);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                }
                catch (Exception e) { }
            }
        }

    }

    /**
     * Runs the change sync once when online and asked to by the launch intent; otherwise it
     * rebuilds the marquees from stored data with the same rules as loadSlogans. Then, with week
     * numbers on, it starts or clears the settings icon pulse from the unread check, so the pulse
     * stops on return once nothing is unread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // hideLoading is called only when adManager has been set.
        if (adManager != null) adManager.hideLoading();

        if (AppConfig.isOnline(CalendarAdsActivity.this) && dataFlag) {
            // The flag is cleared before the task starts, so later resumes of this instance take
            // the offline path below.
            dataFlag = false;
            // The latest change's version is appended to the changes URL after the app key; a
            // version of 0 also makes ChangesTask register the device.
            Change pendingChange = cacheDb.getLatestChange();
            pendingCount = pendingChange.getVersion();
            currentUrl = AppConfig.changesUrl + AppConfig.appKey + "/" + pendingCount;
            ChangesTask changesTask = new ChangesTask();
            changesTask.execute(currentUrl);
        } else {
            // Without a sync, the marquees are rebuilt here directly; with one, ChangesTask
            // rebuilds them through loadSlogans or SlogansTask.
            CalendarManager manager = CalendarManager.getInstance(this);
            manager.loadEvents();
            String orgEvent = manager.getEventsTitle(manager.getToday(), true);
            String holiday = manager.getEventsTitle(manager.getToday(), false);
            List<String> items = new ArrayList<>();
            if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
                List<String> list = new CatalogDao(this).getActiveSlogans();
                items = new ArrayList<>(list);
                if (!TextUtils.isEmpty(orgEvent)) items.add(manager.formatText(orgEvent));
                if (!TextUtils.isEmpty(holiday)) items.add(manager.formatText(holiday));
            } else if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                if (!TextUtils.isEmpty(orgEvent)) items.add(manager.formatText(orgEvent));
                if (!TextUtils.isEmpty(holiday)) items.add(manager.formatText(holiday));
            } else {
                List<String> list = new CatalogDao(this).getActiveSlogans();
                items = new ArrayList<>(list);
            }
            String[] data = new String[items.size()];
            data = items.toArray(data);
            if (data.length > 0) {
                TextMeasurer textMeasurer = new TextMeasurer(this, appFont, this.sloganText.getTextSize());
                MarqueeText marqueeText = new MarqueeText(this.sloganText, data, textMeasurer);
                marqueeText.setDuration(60000);
                marqueeText.start();
            }
            if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
                List<String> items1 = new ArrayList<>();
                if (!TextUtils.isEmpty(orgEvent)) items1.add(manager.formatText(orgEvent));
                if (!TextUtils.isEmpty(holiday)) items1.add(manager.formatText(holiday));
                String[] events = new String[items1.size()];
                events = items1.toArray(events);
                if (events.length > 0) {
                    TextMeasurer textMeasurer = new TextMeasurer(this, appFont, this.eventText.getTextSize());
                    MarqueeText marqueeText = new MarqueeText(this.eventText, events, textMeasurer);
                    marqueeText.setDuration(60000);
                    marqueeText.start();
                }
            }
        }


        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User subscriptionDate = dbHelper.getUser();
            Boolean notificationFlag = false;
            if (subscriptionDate != null) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentTime = new Date();
                Date userTime = null;

                try {
                    userTime = timeFormat.parse(subscriptionDate.getExpireToken());
                } catch (ParseException | NullPointerException e1) {
                    e1.printStackTrace();
                }

                // A missing or unparsable expiry is checked as not subscribed, with false; only a
                // future expiry passes true.
                if (userTime == null || currentTime.compareTo(userTime) > 0) {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                } else if (currentTime.compareTo(userTime) < 0) {

                    if (dbHelper.hasUnreadNotifications(true)) {
                        notificationFlag = true;
                    }

                } else if (currentTime.compareTo(userTime) == 0) {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                } else {

                    if (dbHelper.hasUnreadNotifications(false)) {
                        notificationFlag = true;
                    }

                }
            } else {

                if (dbHelper.hasUnreadNotifications(false)) {
                    notificationFlag = true;
                }

            }
            // Unlike bindViews, this also clears the animation when nothing is unread.
            if (notificationFlag) {
                settingImage.startAnimation(AnimationUtils.loadAnimation(CalendarAdsActivity.this, R.anim.anim_fadein_fadeout));
            } else {
                settingImage.setAnimation(null);
            }
        }

    }

}
