/*
 * Runs the home screen of a calendar app. It shows today's date in one or more calendar systems,
 * four season cards with twelve month buttons, a banner slider, and scrolling slogan and event
 * lines, and it routes taps to the month, profile, menu and content screens. onCreate builds the
 * HTTP client and three CatalogDao handles, then calls setupViews, which reads font, cacheStore
 * and database, so those must be set first. When the launching intent asks for data and the device
 * is online, onResume starts ChangesTask. That task stores the server's change list, then starts
 * one inner AsyncTask per changed table; each fetches JSON, parses it with Gson, saves it through
 * the shared database and marks that table as fetched. An app update is downloaded through
 * DownloadManager and offered for install only after the downloaded package passes a signature
 * comparison.
 */
package catalog.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import app.season.MonthAdapter;

import catalog.slider.views.PosterSlider;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import config.AppConfig;
import config.BackgroundItem;

import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;

import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;

import events.PosterClickListener;

import fold.activities.MenuActivity;
import fold.activities.MenuAdsActivity;
import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;
import fold.activities.UnfoldableDetailsActivity;

import calendar.ui.CalendarFragment3;

import com.squareup.picasso.Picasso;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.dormeVio.okhttp.OneSignalActivity;

import app.listing.Category;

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

import locale.LocaleWrapper;

import app.widget.CalendarManager;

import models.Ads;
import models.ApplicationVersion;
import models.Banner;
import models.Banners;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Contents;
import models.Events;
import models.Seasons;
import models.Slogans;
import models.Splashes;
import models.User;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import posters.ResourcePoster;
import posters.UrlPoster;

import requests.Device;
import requests.UserToken;

import app.sync2.CatalogDao;

import app.sync.ApiClient;
import app.sync.NotificationSyncTask;

import utils.ContextUtils;

/**
 * The inner task classes are non-static, so they read and write this activity's fields directly
 * (database, httpClient, requestUrl, pendingCount) and keep the instance reachable until they
 * finish; the static fields are shared by every instance of the activity.
 */
@SuppressWarnings("ALL")
public class CalendarSliderActivity extends AppCompatActivity {
    /**
     * Only results carrying this code start the update download; any other code, including the 100
     * used for the notification permission request in onCreate, falls through to the superclass
     * handler.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Screen width and height in pixels, read once from the default display in onCreate before
     * setupViews runs.
     */
    int screenWidth;

    int screenHeight;

    public ActionBarDrawerToggle drawerToggle;
    /**
     * Raw string extras from the launching intent, read in onCreate under the keys "getUpdate" and
     * "getUpdateNews".
     */
    String updateExtra;
    String updateNewsParam;
    /**
     * Taken from the "getData" intent extra, defaulting to false; onResume clears it before
     * starting a sync, so later resumes of the same instance use the offline slogan path.
     */
    Boolean dataRequested;

    /**
     * Created in setupViews.
     */
    CalendarFragment3 calendarFragment;

    public DrawerLayout drawerLayout;
    public TextView timeLunar;
    public TextView timeWeek;
    public TextView timeGregorian;
    public TextView timeYear;
    MonthAdapter adsController;
    /**
     * Backed by the private "options" preferences file, opened through the application context.
     */
    SharedPreferences optionsPrefs;
    CalendarManager calendarManager;
    ImageView settingImage;
    private ImageView profileImage;
    TextView sloganText;
    TextView eventText;
    /**
     * Three separate CatalogDao objects over the same context: database serves the sync tasks, the
     * notification checks and the banner lookups; localStore opens banner content while offline;
     * cacheStore supplies season background images and the latest change version.
     */
    CatalogDao database;
    CatalogDao localStore;
    CatalogDao cacheStore;
    /**
     * Used by most sync tasks; onCreate assigns it twice, and the second client, built with
     * one-minute connect, read and write timeouts, is the one in effect afterwards.
     */
    OkHttpClient httpClient;
    MediaType jsonMediaType;
    /**
     * Progress bar that banner clicks wired by BannersTask show while content loads; it is hidden
     * again either by ContentTask when the result arrives or at once on the offline path.
     */
    ProgressBar posterProgress;
    public static List<Category> cachedItems = new ArrayList<>();
    public static boolean isRunning = false;
    /**
     * Static, so it is shared across instances; DeviceRegisterTask overwrites it from
     * AppConfig.getDeviceKey before each registration request.
     */
    static String deviceKey = "";
    String lastMessage = "";
    /**
     * Scratch URL that every sync step overwrites before starting its task. Each task gets the URL
     * as its execute argument, so overwriting this field afterwards does not change a request
     * already started.
     */
    String requestUrl = "";
    String selectedId = "0";
    String selectedTitle = "";
    /**
     * deviceBrand is filled from Build.BRAND inside DeviceRegisterTask; deviceId is sent as the
     * first Device field in that request.
     */
    String deviceBrand = "";
    String deviceName = "";
    String deviceId = "";
    /**
     * Static, so the two-second double-back window in onBackPressed is measured across instances,
     * not just within one activity.
     */
    private static long lastBackPressTime;

    public static Boolean alwaysTrue = true;

    private boolean showSlogan = false;
    private boolean showEvents = false;
    private boolean isLoading = false;
    private String eventsKey = "";
    /**
     * Content id of the most recently clicked banner, kept as a string; it stays "0" until a
     * banner with a positive content id is clicked.
     */
    private String bannerId = "0";
    /**
     * Banners loaded in onCreate; the click listener set there indexes into this list by poster
     * position, which is why the slider's posters are built from the same list in the same order.
     */
    private ArrayList<Banner> banners;
    Typeface font;
    /**
     * Set in onResume to the version of the latest stored change; ChangesTask registers the device
     * only when this is 0, for example on a store that has never recorded a change.
     */
    int pendingCount = 0;

    private void initCalendarData() {
        // Asks the CalendarManager singleton for today's date; the returned value is not kept
        // here.
        CalendarManager.getInstance(this).getToday();
    }

    private void clearTemplate(){

    }

    /**
     * Opens the month view for monthId (1 to 12, as passed by the month buttons in setupViews) by
     * handing the month over through a static field and then starting MainActivity.
     */
    private void openMonthCalendar(View v, byte monthId){
        // Applies the app locale to the clicked view's context before that context starts the next
        // activity.
        ContextUtils.applyLocale(v.getContext());
        // Writes "getActive" = false to the private "ProductionPrefs" file; apply() commits the
        // in-memory value at once and writes to disk in the background.
        SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("getActive", false);
        editor.apply();
        // The month travels through a static field rather than an intent extra, so it must be
        // assigned before startActivity runs.
        UnfoldableDetailsActivity.selectedMonth = monthId;
        Intent i = new Intent(v.getContext(), MainActivity.class);
        v.getContext().startActivity(i);
    }

    /**
     * Builds the text arrays for the two scrolling lines from stored slogans and today's event
     * titles, then starts a MarqueeText on each non-empty array. It is called from ChangesTask
     * when no slogan change exists and from SloganTask once its request ends, whether or not that
     * request succeeded.
     */
    private void loadSlogans() {
        // The local variable hides the field of the same name; both refer to the CalendarManager
        // singleton.
        CalendarManager calendarManager = CalendarManager.getInstance(this);
        // Events are reloaded before their titles are read, so the titles reflect whatever the
        // latest sync stored.
        calendarManager.loadEvents();
        // Both lines query today's events; the boolean argument picks between two title sets, and
        // each title is added only when it is non-empty.
        String eventTextDay = calendarManager.getEventsTitle(calendarManager.getToday(), true);
        String eventTextNight = calendarManager.getEventsTitle(calendarManager.getToday(), false);
        List<String> slogans = new ArrayList<String>();
        // Three cases: events shown means stored active slogans followed by the formatted titles;
        // events hidden with holidays off means the titles alone; events hidden with holidays on
        // means the slogans alone. For example, two active slogans and one non-empty day title
        // give three entries in the first case, one in the second and two in the third.
        if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
            CatalogDao database = new CatalogDao(this);
            List<String> days = database.getActiveSlogans();
            slogans = new ArrayList<String>(days);
            if (!TextUtils.isEmpty(eventTextDay))
                slogans.add(calendarManager.formatText(eventTextDay));
            if (!TextUtils.isEmpty(eventTextNight))
                slogans.add(calendarManager.formatText(eventTextNight));
        } else {
            if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                if (!TextUtils.isEmpty(eventTextDay))
                    slogans.add(calendarManager.formatText(eventTextDay));
                if (!TextUtils.isEmpty(eventTextNight))
                    slogans.add(calendarManager.formatText(eventTextNight));
            } else {
                CatalogDao database = new CatalogDao(this);
                List<String> days = database.getActiveSlogans();
                slogans = new ArrayList<String>(days);
            }
        }

        // With an empty array no marquee is created, so the slogan line keeps whatever text the
        // layout or an earlier call gave it.
        String[] text = slogans.toArray(new String[slogans.size()]);
        if (text.length > 0) {
            // The measurer uses the same typeface and text size as the target view, so text widths
            // are measured as they will be drawn.
            TextMeasurer measurer = new TextMeasurer(this, font, sloganText.getTextSize());
            MarqueeText marquee = new MarqueeText(sloganText, text, measurer);
            marquee.setDuration(60000);
            marquee.start();
        }
        // The header line shows only the formatted event titles, independent of the slogan rules
        // above, and appears only when the header setting is on.
        if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
            List<String> headers = new ArrayList<String>();
            if (!TextUtils.isEmpty(eventTextDay))
                headers.add(calendarManager.formatText(eventTextDay));
            if (!TextUtils.isEmpty(eventTextNight))
                headers.add(calendarManager.formatText(eventTextNight));
            String[] event = headers.toArray(new String[headers.size()]);
            if (event.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, font, eventText.getTextSize());
                MarqueeText marquee = new MarqueeText(eventText, event, measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
        }
    }

    /**
     * Finds the header views, loads season backgrounds, wires the twelve month buttons, the drawer
     * button and the settings icon, and starts the unread-notification animation. It reads font,
     * cacheStore and database and assigns sloganText, eventText and settingImage, so onCreate must
     * set the former and call this before anything uses the latter.
     */
    @SuppressLint("ResourceAsColor")
    public void setupViews() {
        ImageView headerMenu = findViewById(R.id.navigate);
        AppSettings.CalendarType type = AppSettings.calendarType;

        // One calendar type swaps the drawer button's icon; every other type keeps the icon from
        // the layout.
        if (type == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            headerMenu.setImageResource(R.drawable.abzar_wo_ico);
        }

        settingImage = findViewById(R.id.setting);
        // With this setting on, the settings icon becomes a messages icon and its click target
        // changes (see the listener below); one calendar type also tints it with the dark accent
        // colour.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            settingImage.setImageResource(R.drawable.message_ads_circle_ico);
            settingImage.setVisibility(View.VISIBLE);

            if (type == AppSettings.CalendarType.JAHAD_DANESHGAHI_CALENDAR) {
                settingImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentDark), PorterDuff.Mode.MULTIPLY);
            }
        }

        sloganText = (TextView) findViewById(R.id.store_slogan);
        sloganText.setTypeface(font);

        eventText = (TextView) findViewById(R.id.store_event);
        eventText.setTypeface(font);

        ImageView s_background = findViewById(R.id.spring_background);
        ImageView su_background = findViewById(R.id.summer_background);
        ImageView a_background = findViewById(R.id.autumn_background);
        ImageView wi_background = findViewById(R.id.winter_background);

        // The position counter maps the first four stored images in order to the spring, summer,
        // autumn and winter backgrounds; a fifth or later image matches no case and loads nothing.
        byte count = 0;
        List<BackgroundItem> images = cacheStore.getDefaultImages();
        // With no stored images the loop is skipped, and the four backgrounds keep whatever the
        // layout defines.
        if (images.size() > 0) {
            for(BackgroundItem image : images) {
                switch (count) {
                    case 0:
                        // Picasso shows the bundled season drawable while the remote image,
                        // addressed as imageBaseUrl followed by the stored path, loads.
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.spring)
                                .into(s_background);
                        break;
                    case 1:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.summer)
                                .into(su_background);
                        break;
                    case 2:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.autumn)
                                .into(a_background);
                        break;
                    case 3:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.winter)
                                .into(wi_background);
                        break;
                }

                count++;
            }
        }

        // The twelve buttons run top, center and bottom within each season card, spring to winter,
        // and pass months 1 through 12 in that order to openMonthCalendar.
        ImageButton sb1 = findViewById(R.id.spring_month_top);
        sb1.setImageResource(R.drawable.month_button_farvardin);
        sb1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 1);
            }
        });

        ImageButton sb2 = findViewById(R.id.spring_month_center);
        sb2.setImageResource(R.drawable.month_button_ordibehesht);
        sb2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 2);
            }
        });

        ImageButton sb3 = findViewById(R.id.spring_month_bottom);
        sb3.setImageResource(R.drawable.month_button_khordad);
        sb3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 3);
            }
        });

        ImageButton sub1 = findViewById(R.id.summer_month_top);
        sub1.setImageResource(R.drawable.month_button_tir);
        sub1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 4);
            }
        });

        ImageButton sub2 = findViewById(R.id.summer_month_center);
        sub2.setImageResource(R.drawable.month_button_mordad);
        sub2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 5);
            }
        });

        ImageButton sub3 = findViewById(R.id.summer_month_bottom);
        sub3.setImageResource(R.drawable.month_button_shahrivar);
        sub3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 6);
            }
        });

        ImageButton ab1 = findViewById(R.id.autumn_month_top);
        ab1.setImageResource(R.drawable.month_button_mehr);
        ab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 7);
            }
        });

        ImageButton ab2 = findViewById(R.id.autumn_month_center);
        ab2.setImageResource(R.drawable.month_button_aban);
        ab2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 8);
            }
        });

        ImageButton ab3 = findViewById(R.id.autumn_month_bottom);
        ab3.setImageResource(R.drawable.month_button_azar);
        ab3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 9);
            }
        });

        ImageButton wb1 = findViewById(R.id.winter_month_top);
        wb1.setImageResource(R.drawable.month_button_dey);
        wb1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 10);
            }
        });

        ImageButton wb2 = findViewById(R.id.winter_month_center);
        wb2.setImageResource(R.drawable.month_button_bahman);
        wb2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 11);
            }
        });

        ImageButton wb3 = findViewById(R.id.winter_month_bottom);
        wb3.setImageResource(R.drawable.month_button_esfand);
        wb3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonthCalendar(v, (byte) 12);
            }
        });

        clearTemplate();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);
        // Runs after the month buttons are wired, so any failure inside CalendarManager here
        // happens once those listeners are already set.
        initCalendarData();

        // The drawer opens from the END edge, matching the gravity checked here; a drawer attached
        // to the other edge would not respond to this button.
        headerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        calendarFragment = new CalendarFragment3();

        // With the week-number setting on, the icon opens the messages activity; otherwise it
        // opens the profile screen, choosing the main-theme or ads-theme variant. The setting is
        // read at click time, not at setup time.
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
                    i = new Intent(CalendarSliderActivity.this, OneSignalActivity.class);
                } else {
                    if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                        i = new Intent(CalendarSliderActivity.this, ProfileActivity.class);
                    else
                        i = new Intent(CalendarSliderActivity.this, ProfileAdsActivity.class);
                }
                startActivity(i);
            }
        });

        // Pulses the settings icon when unread notifications exist; which notifications count
        // depends on whether the stored user's token has expired. Here the animation is only
        // started; onResume also clears it.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User myEntry = database.getUser();
            if (myEntry != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date givenDate = null;
                try {
                    // The expiry string must match "yyyy-MM-dd HH:mm:ss"; a null string throws
                    // NullPointerException and a malformed one throws ParseException, and in both
                    // cases givenDate stays null and the token is treated as expired.
                    givenDate = df.parse(myEntry.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                // An expired or unreadable token asks hasUnreadNotifications(false). A token still
                // in the future asks hasUnreadNotifications(true). An expiry equal to now, to the
                // millisecond, is treated like an expired one.
                if (givenDate == null || currentDate.compareTo(givenDate) > 0) {
                    if (database.hasUnreadNotifications(false)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    }
                } else if (currentDate.compareTo(givenDate) < 0) {
                    if (database.hasUnreadNotifications(true)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    }
                } else if (currentDate.compareTo(givenDate) == 0) {
                    if (database.hasUnreadNotifications(false)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    }
                }
            } else {
                if (database.hasUnreadNotifications(false)) {
                    settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                }
            }
        }

        // One calendar type shows a white logo that is otherwise left as the layout sets it.
        if (AppSettings.calendarType == AppSettings.CalendarType.MAADIRAN_CALENDAR) {
            ImageView logo = findViewById(R.id.logo);
            logo.setImageResource(R.drawable.app_logo_white);
            logo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wraps the base context with LocaleWrapper before the superclass attaches it, so resources
     * and strings for this activity come from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    /**
     * When the calendar is the home tab, leaving takes two back presses within 2000 ms. For
     * example, a press at t = 10000 shows the toast and stores 10000; a second press at 11500
     * passes because 12000 > 11500, while one at 12500 only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (AppSettings.homeTab == AppSettings.HomeTab.CALENDAR) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            }
            // The time is stored on every press, including the one that exits, so each press
            // restarts the two-second window.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // On other home tabs the first back press behaves normally.
            super.onBackPressed();
        }
    }

    /**
     * Builds the drawer toggle, reads the intent extras, starts the background service if needed,
     * creates the HTTP client and DAOs, calls setupViews, fills the date header for the chosen
     * language, orders the season cards, wires the navigation menu and banner slider, and finally
     * asks for the notification permission on Android 13 and later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_calendar);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);
        // The toggle listens for drawer events and syncState aligns its indicator with the
        // drawer's current open or closed state.
        this.drawerToggle = new ActionBarDrawerToggle(
                this,
                this.drawerLayout,
                R.string.nav_open,
                R.string.nav_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();

        updateExtra = getIntent().getStringExtra("getUpdate");
        new StringBuilder().append("getUpdate: ").append(updateExtra);

        updateNewsParam = getIntent().getStringExtra("getUpdateNews");
        new StringBuilder().append("getUpdate: ").append(updateNewsParam);

        // Defaults to false when the extra is absent, which makes onResume take the offline path.
        dataRequested = getIntent().getBooleanExtra("getData", false);
        new StringBuilder().append("getData: ").append(dataRequested);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Starts ApplicationService only when CalendarManager reports that it is not already
        // running.
        if (!CalendarManager.getInstance(this).isServiceRunning(ApplicationService.class)) {
            startService(new Intent(getBaseContext(), ApplicationService.class));
        }

        localStore = new CatalogDao(this);

        // JSON media type kept on the activity; the POST bodies in EventsTask and
        // DeviceRegisterTask build their own media type instead.
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES)
                .build();

        cacheStore = new CatalogDao(this);

        // Bundled typeface for the slogan and event lines; it must be loaded before setupViews,
        // which applies it to both views.
        font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        PackageInfo pInfo = null;
        try {
            // Reads this app's own package info to obtain its version name.
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        optionsPrefs = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        optionsPrefs.getString("packageVersion", "1.0.0");

        // This client replaces the one built above; from here on every task that uses httpClient
        // gets these one-minute timeouts.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES)
                .build();

        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        // database must be assigned here, before setupViews, because setupViews reads the stored
        // user and notifications through it.
        database = new CatalogDao(this);

        // Runs before the date header is filled and before profileImage is found; the settings
        // icon and marquee views it sets up are used later by onResume and the sync tasks.
        setupViews();

        // Two more bundled typefaces: the first for the date header in non-English layouts, the
        // second for the English layout.
        Typeface raika = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        RelativeLayout mainContent = findViewById(R.id.main_content);

        timeLunar = findViewById(R.id.time_lunar);
        timeWeek = findViewById(R.id.time_week);
        timeGregorian = findViewById(R.id.time_gregorian);
        timeYear = findViewById(R.id.time_year);

        TextView timeMonth = findViewById(R.id.time_month);

        AppSettings.CalendarType type = AppSettings.calendarType;
        // One calendar type paints the logo card black; the others keep the layout colour.
        if (type == AppSettings.CalendarType.KADOUS_CALENDAR) {
            CardView logoCardView = findViewById(R.id.logo_background);
            logoCardView.setCardBackgroundColor(Color.parseColor("#000000"));
        }

        calendarManager = CalendarManager.getInstance(this);
        // In the English layout the header shows the Gregorian month name, weekday and year from
        // the device clock, formatted with Locale.ENGLISH so the names do not follow the device
        // locale.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            timeLunar.setTypeface(roboto);
            timeWeek.setTypeface(roboto);
            timeGregorian.setTypeface(roboto);
            timeYear.setTypeface(roboto);
            timeMonth.setTypeface(roboto);

            Date currentTime = new Date();

            SimpleDateFormat formatDate = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat formatMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            SimpleDateFormat formatWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            SimpleDateFormat formatYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);

            String month = formatMonth.format(currentTime);
            String week = formatWeek.format(currentTime);
            String year = formatYear.format(currentTime);

            timeMonth.setText(month);
            timeWeek.setText(week);
            timeYear.setText(year);
            // INVISIBLE rather than GONE keeps the space of the two hidden lines, so the other
            // header views stay where the layout puts them.
            timeLunar.setVisibility(View.INVISIBLE);
            timeGregorian.setVisibility(View.INVISIBLE);

            // Tapping the header opens MainActivity the same way a month button does, but passes
            // 100 instead of a month from 1 to 12.
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent i = new Intent(CalendarSliderActivity.this, MainActivity.class);
                    startActivity(i);
                }
            });
        } else {
            // In the other layouts the header shows the Islamic date, the weekday, the Persian
            // date, a numeric Persian date and the Gregorian date, all computed from the same
            // moment.
            timeLunar.setTypeface(raika);
            timeWeek.setTypeface(raika);
            timeGregorian.setTypeface(raika);
            timeYear.setTypeface(raika);
            timeMonth.setTypeface(raika);
            // The Gregorian Calendar feeds both the Islamic conversion and the weekday name, while
            // getToday supplies the Persian date separately.
            Calendar cal = calendarManager.toCalendar(new Date());
            CalendarDate cal_ = new CalendarDate(cal);
            CalendarDate2 persianCal = calendarManager.getToday();

            // The Islamic date is converted with CalendarManager's configured day offset, so a
            // changed offset moves the lunar date shown here by that many days.
            String lunarDate = calendarManager.formatDate(PersianCalendar.toIslamic(cal_, calendarManager.getIslamicOffset()));
            // The text is split at its last space. For "12 A 1445", lunarStr is "12 A" and
            // lunarYear is " 1445" with its leading space, so the view shows "12 A  1445". A
            // formatted date with no space gives lastIndexOf = -1, and substring then throws.
            String lunarYear = lunarDate.substring(lunarDate.lastIndexOf(" "), lunarDate.length());
            String lunarStr = lunarDate.substring(0, lunarDate.lastIndexOf(" "));
            timeLunar.setText(lunarStr + " " + lunarYear);

            String persianDate = calendarManager.formatDate(persianCal);
            String persianYear = persianDate.substring(persianDate.lastIndexOf(" "), persianDate.length());
            String persianStr = persianDate.substring(0, persianDate.lastIndexOf(" "));

            String week = calendarManager.getWeekDayName(cal_);
            timeWeek.setText(week);
            // The year view shows the full formatted Persian date, not only the year.
            timeYear.setText(persianDate);

            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent i = new Intent(CalendarSliderActivity.this, MainActivity.class);
                    startActivity(i);
                }
            });
            // The numeric form is unpadded year/month/day, for example year 1402, month 7 and day
            // 5 become "1402/7/5".
            timeMonth.setText(persianCal.getYear() + "/" + persianCal.getMonth() + "/" + persianCal.getDayOfMonth());
            // The Gregorian line is split at its last space in the same way as the lunar line
            // above, with the same need for at least one space in the formatted text.
            String gregorianDate = calendarManager.formatDate(cal_);
            String year = gregorianDate.substring(gregorianDate.lastIndexOf(" "), gregorianDate.length());
            String month = gregorianDate.substring(0, gregorianDate.lastIndexOf(" "));
            timeGregorian.setText(month + " " + year);
            Calendar currentCal = Calendar.getInstance();

            Calendar expireCal = Calendar.getInstance();
        }

        // The profile icon always opens a profile screen, the main or ads variant by theme, unlike
        // the settings icon, whose target depends on the week-number setting.
        profileImage = findViewById(R.id.profile);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                    i = new Intent(CalendarSliderActivity.this, ProfileActivity.class);
                else
                    i = new Intent(CalendarSliderActivity.this, ProfileAdsActivity.class);
                startActivity(i);
            }
        });
        // With notifications turned off, the profile icon is replaced with the messages icon; with
        // the settings start screen, the icon is hidden but keeps its space.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileImage.setImageResource(R.drawable.message_ads_circle_ico);
        }
        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS) {
            profileImage.setVisibility(View.INVISIBLE);
        }

        LinearLayout parentRel = (LinearLayout) findViewById(R.id.parent);
        CardView spring = findViewById(R.id.spring);
        CardView summer = findViewById(R.id.summer);
        CardView autumn = findViewById(R.id.autumn);
        CardView winter = findViewById(R.id.winter);

        cacheStore.getDefaultImages();

        // Put the current season's card first by moving the others behind it
        switch (calendarManager.getSeason()) {
            // Each case moves the three cards not in the current season behind the one that is, in
            // spring-summer-autumn-winter order; for example, in summer the result is summer,
            // spring, autumn, winter. One calendar type keeps the layout order in every season.
            case SUMMER:
                if (type != AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
                    parentRel.removeView(spring);
                    parentRel.removeView(autumn);
                    parentRel.removeView(winter);
                    parentRel.addView(spring);
                    parentRel.addView(autumn);
                    parentRel.addView(winter);
                }
                break;
            case FALL:
                if (type != AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
                    parentRel.removeView(spring);
                    parentRel.removeView(summer);
                    parentRel.removeView(winter);
                    parentRel.addView(spring);
                    parentRel.addView(summer);
                    parentRel.addView(winter);
                }
                break;
            case WINTER:
                if (type != AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
                    parentRel.removeView(spring);
                    parentRel.removeView(summer);
                    parentRel.removeView(autumn);
                    parentRel.addView(spring);
                    parentRel.addView(summer);
                    parentRel.addView(autumn);
                }
                break;
            // Any other season returned, spring included, leaves the layout order unchanged.
            default:
                break;
        }

        if (AppSettings.monthLayout == AppSettings.MonthPosition.MONTH_LEFT) {
            View spring_month = findViewById(R.id.spring_empty_left);
            spring_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View summer_month = findViewById(R.id.summer_empty_left);
            summer_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View autumn_month = findViewById(R.id.autumn_empty_left);
            autumn_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View winter_month = findViewById(R.id.winter_empty_left);
            winter_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (AppSettings.monthLayout == AppSettings.MonthPosition.MONTH_RIGHT) {
            View spring_month = findViewById(R.id.spring_empty_right);
            spring_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View summer_month = findViewById(R.id.summer_empty_right);
            summer_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View autumn_month = findViewById(R.id.autumn_empty_right);
            autumn_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View winter_month = findViewById(R.id.winter_empty_right);
            winter_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Two calendar types reveal the service-desk and bill-payment cards, each opening a fixed
        // web address in the browser; for every other type these cards keep their layout
        // visibility.
        if (type == AppSettings.CalendarType.ABFA_QAZVIN_CALENDAR) {
            CardView electronicServiceDesk = findViewById(R.id.electronic_service_desk);
            electronicServiceDesk.setVisibility(View.VISIBLE);

            CardView payWaterBill = findViewById(R.id.pay_water_bill);
            payWaterBill.setVisibility(View.VISIBLE);

            electronicServiceDesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.provider-one.example/Account/Login?ReturnUrl=%2F"));
                    startActivity(browserIntent);
                }
            });

            payWaterBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.provider-one.example/public/payment"));
                    startActivity(browserIntent);
                }
            });
        } else if (type == AppSettings.CalendarType.ABFA_ZANJAN_CALENDAR) {
            CardView electronicServiceDesk = findViewById(R.id.electronic_service_desk);
            electronicServiceDesk.setVisibility(View.VISIBLE);

            CardView payWaterBill = findViewById(R.id.pay_water_bill);
            payWaterBill.setVisibility(View.VISIBLE);

            electronicServiceDesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://desk.provider-two.example:8443/Main/Home/"));
                    startActivity(browserIntent);
                }
            });

            payWaterBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://desk.provider-two.example:8443/main/hesab/getghar/2"));
                    startActivity(browserIntent);
                }
            });
        }

        // Menu taps are handled here instead of through onOptionsItemSelected.
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        String itemId = String.valueOf(menuItem.getItemId());
                        int id = menuItem.getItemId();
                        Intent i;
                        // Profile opens one of two screens by theme; tools opens a menu screen
                        // only while the seconds setting is off, and any other item does nothing.
                        if (id == R.id.action_profile) {
                            if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                                i = new Intent(CalendarSliderActivity.this, ProfileActivity.class);
                            else
                                i = new Intent(CalendarSliderActivity.this, ProfileAdsActivity.class);
                            startActivity(i);
                        } else if (id == R.id.action_tools && AppSettings.showSeconds == AppSettings.ShowSeconds.OFF) {
                            if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                                i = new Intent(CalendarSliderActivity.this, MenuActivity.class);
                            else
                                i = new Intent(CalendarSliderActivity.this, MenuAdsActivity.class);
                            startActivity(i);
                        }
                        // Returning false tells NavigationView not to mark the tapped item as
                        // selected.
                        return false;
                    }
                }
        );

        // Each stored banner becomes a remote poster built from imageBaseUrl plus its path; with
        // no banners, two bundled images are shown and taps are ignored, because the click handler
        // first checks that the list is non-empty.
        banners = database.getBanners();
        PosterSlider posterSlider = this.findViewById(R.id.poster_slider);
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
                    if (!banners.get(position).getLink().equals("")) {
                        String url = banners.get(position).getLink();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } else {
                        // Without a link, only a positive content id leads anywhere; banners with
                        // id 0 or below do nothing when tapped.
                        if (banners.get(position).getContentId() > 0) {
                            bannerId = String.valueOf(banners.get(position).getContentId());
                            if (AppConfig.isOnline(CalendarSliderActivity.this)) {
                                // When the local store has an update time for this content, the
                                // frame URL carries that time so the server can answer relative to
                                // it; otherwise the full content URL is requested.
                                String frameUpdatedAt = database.getFrameUpdatedAt(bannerId);
                                if (frameUpdatedAt != null && !frameUpdatedAt.equals(""))
                                    requestUrl = AppConfig.contentFrameUrl + AppConfig.apiPrefix + "/" + bannerId + "/" + frameUpdatedAt;
                                else
                                    requestUrl = AppConfig.contentUrl + AppConfig.apiPrefix + "/" + bannerId;
                                // Passes null as the progress bar, so no progress is shown for
                                // taps handled by this listener; BannersTask installs a listener
                                // that does show posterProgress.
                                new ContentTask(CalendarSliderActivity.this, bannerId, false, null).execute(requestUrl);
                            } else {
                                // Offline, the content is opened from the local store by id,
                                // without any request.
                                localStore.openContent(String.valueOf(banners.get(position).getContentId()));
                            }
                        }
                    }
                }
            }
        });

        posterProgress = findViewById(R.id.poster_progress_bar);

        // Notification permission exists only from Android 13 (TIRAMISU) onward; the request uses
        // code 100, which onRequestPermissionsResult passes to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MainActivity.requestPermissionIfNeeded(this, Manifest.permission.POST_NOTIFICATIONS, 100);
        }
    }

    /**
     * Lets the drawer toggle consume the action-bar home button; when it does, the superclass
     * never sees the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            String itemId = String.valueOf(menuItem.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * For PERMISSION_REQUEST_CODE, proceeds only when at least two results came back and the first
     * two are both granted; it then downloads the update package and installs a one-shot receiver
     * for its completion. With one or no results, neither the download nor the dialog happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults != null && grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        String downnloadUrl = AppConfig.getUpdateUrl(CalendarSliderActivity.this);
                        // The download address is the app's update URL with ".apk" appended, and
                        // the file is saved in the public Downloads folder as the package name
                        // plus ".apk", which is the same path the receiver later checks.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downnloadUrl + ".apk"));
                        request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                        request.setTitle(getString(R.string.updating));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + ".apk");
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // The id returned by enqueue is captured as final so the receiver can
                        // match completion broadcasts against it.
                        final long downloadId = manager.enqueue(request);

                        // The receiver ignores other finished downloads and unregisters itself
                        // once this one completes. It still checks the file itself before
                        // prompting rather than relying on the broadcast.
                        registerReceiver(new BroadcastReceiver() {

                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // Completion broadcasts for other downloads carry a different id,
                                // or -1 when the extra is absent, and are ignored; the receiver
                                // stays registered for the next one.
                                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                                CalendarSliderActivity.this.unregisterReceiver(this);

                                // Rebuilds the path from the same public Downloads folder and file
                                // name given to setDestinationInExternalPublicDir.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                                if (file.exists() && hasSameSignature(file)) {
                                    Intent promptInstall;
                                    Uri path;
                                    // Before Android N a plain file URI is used; from N on, the
                                    // file is exposed through the FileProvider whose authority is
                                    // the package name plus ".provider", and the install activity
                                    // receives a temporary read grant for it.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        promptInstall = new Intent(Intent.ACTION_VIEW);
                                        path = Uri.fromFile(file);
                                    } else {
                                        path = FileProvider.getUriForFile(CalendarSliderActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                        new StringBuilder().append("FileProvider: ").append(path.getPath());
                                        promptInstall = new Intent(Intent.ACTION_VIEW);
                                        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // The package-archive MIME type makes the system route the
                                    // intent to the package installer.
                                    promptInstall.setDataAndType(path, "application/vnd.android.package-archive");
                                    startActivity(promptInstall);
                                }
                            }
                        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        // When a permission is denied, a cancelable dialog with a fixed Persian
                        // title and message is shown, and its button only closes it.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CalendarSliderActivity.this);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("بروزرسانی برنامه");
                        alertDialog.setMessage("برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.");
                        alertDialog.setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.create().show();
                    }
                }

                // Returns here so the PERMISSION_REQUEST_CODE branch never also reaches the
                // superclass handler.
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Accepts the archive only when it can be parsed, carries at least one signature, has this
     * app's package name, and its signature array equals the installed app's.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package, which
        // the next check rejects.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both arrays must have the
            // same length and the same signatures at each position.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be looked up, the archive is rejected.
            return false;
        }
    }

    /**
     * Either starts a server sync, once per launch that asked for data while online, or rebuilds
     * the slogan lines from local data; then it updates the settings-icon animation for unread
     * notifications.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adsController != null) {
            adsController.hideLoading();
        }

        if (AppConfig.isOnline(CalendarSliderActivity.this) && dataRequested) {
            // The flag is cleared before the request starts, so a later resume shows local data
            // even if this sync fails.
            dataRequested = false;
            // The latest stored change version becomes both the path suffix of the changes URL and
            // pendingCount; for version 42 the URL ends in "/42" and ChangesTask will not register
            // the device. getLatestChange must not return null here.
            int latestId = cacheStore.getLatestChange().getVersion();
            pendingCount = latestId;
            requestUrl = AppConfig.changesUrl + AppConfig.apiPrefix + "/" + latestId;
            new ChangesTask().execute(requestUrl);
        } else {
            CalendarManager calendarManager = CalendarManager.getInstance(this);
            calendarManager.loadEvents();
            String eventTextDay = calendarManager.getEventsTitle(calendarManager.getToday(), true);
            String eventTextNight = calendarManager.getEventsTitle(calendarManager.getToday(), false);
            List<String> slogans = new ArrayList<String>();
            if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
                CatalogDao database = new CatalogDao(this);
                List<String> days = database.getActiveSlogans();
                slogans = new ArrayList<String>(days);
                if (!TextUtils.isEmpty(eventTextDay))
                    slogans.add(calendarManager.formatText(eventTextDay));
                if (!TextUtils.isEmpty(eventTextNight))
                    slogans.add(calendarManager.formatText(eventTextNight));
            } else {
                if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                    if (!TextUtils.isEmpty(eventTextDay))
                        slogans.add(calendarManager.formatText(eventTextDay));
                    if (!TextUtils.isEmpty(eventTextNight))
                        slogans.add(calendarManager.formatText(eventTextNight));
                } else {
                    CatalogDao database = new CatalogDao(this);
                    List<String> days = database.getActiveSlogans();
                    slogans = new ArrayList<String>(days);
                }
            }

            String[] text = slogans.toArray(new String[slogans.size()]);
            if (text.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, font, sloganText.getTextSize());
                MarqueeText marquee = new MarqueeText(sloganText, text, measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
            if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
                List<String> headers = new ArrayList<String>();
                if (!TextUtils.isEmpty(eventTextDay))
                    headers.add(calendarManager.formatText(eventTextDay));
                if (!TextUtils.isEmpty(eventTextNight))
                    headers.add(calendarManager.formatText(eventTextNight));
                String[] event = headers.toArray(new String[headers.size()]);
                if (event.length > 0) {
                    TextMeasurer measurer = new TextMeasurer(this, font, eventText.getTextSize());
                    MarqueeText marquee = new MarqueeText(eventText, event, measurer);
                    marquee.setDuration(60000);
                    marquee.start();
                }
            }
        }

        // Same token-based unread check as setupViews, except that each branch also clears the
        // animation with setAnimation(null) when nothing is unread, so reading notifications
        // elsewhere stops the pulse on return.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User myEntry = database.getUser();
            if (myEntry != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date givenDate = null;
                try {
                    givenDate = df.parse(myEntry.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                if (givenDate == null || currentDate.compareTo(givenDate) > 0) {
                    if (database.hasUnreadNotifications(false)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    } else {
                        settingImage.setAnimation(null);
                    }
                } else if (currentDate.compareTo(givenDate) < 0) {
                    if (database.hasUnreadNotifications(true)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    } else {
                        settingImage.setAnimation(null);
                    }
                } else if (currentDate.compareTo(givenDate) == 0) {
                    if (database.hasUnreadNotifications(false)) {
                        settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    } else {
                        settingImage.setAnimation(null);
                    }
                } else {
                    settingImage.setAnimation(null);
                }
            } else {
                if (database.hasUnreadNotifications(false)) {
                    settingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                } else {
                    settingImage.setAnimation(null);
                }
            }
        }
    }

    /**
     * Fetches the server's change list through ApiClient's HTTP client, stores it, then decides
     * which tables to refresh: each table name with a stored change leads to the matching task,
     * built with a date-stamped URL when a last update time is known.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private ApiClient client;
        private Exception error;

        public ChangesTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                this.client = new ApiClient();
                Request request = new Request.Builder().url(urls[0]).build();
                // try-with-resources closes the response after the body is read; a non-success
                // status still returns its body, and only an exception, such as a failed
                // connection, yields null.
                try (Response response = this.client.getClient().newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        // Runs on the main thread, so every task it starts is created on the main thread as
        // AsyncTask requires.
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Changes data;
                try {
                    data = gson.fromJson(result, Changes.class);
                    // The change list is saved only when it parses and reports a true status; on
                    // failure the checks below run against whatever change rows were already
                    // stored.
                    if (data != null && data.getStatus()) {
                        database.saveChanges(data);
                    }
                } catch (Exception e) {
                }
            }

            // A stored "package" change triggers a fresh version check; without one, the last
            // stored version is compared with the running app and may prompt right away.
            if (database.getChange("package") != null) {
                requestUrl = AppConfig.versionUrl + AppConfig.apiPrefix + "/" + AppConfig.getAppVersion(CalendarSliderActivity.this);
                new VersionCheckTask().execute(requestUrl);
            } else {
                final ApplicationVersion currentVersion = database.getApplicationVersion();
                if (currentVersion != null) {
                    // compareVersions orders the two version strings part by part as numbers; for
                    // example "1.10.0" sorts after "1.9.5". The dialog appears only
                    // when the stored version sorts after the running one.
                    if (AppConfig.compareVersions(currentVersion.getVersion(), AppConfig.getAppVersion(CalendarSliderActivity.this)) > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CalendarSliderActivity.this);
                        alertDialog.setTitle("برروزسانی برنامه");
                        alertDialog.setMessage(currentVersion.getMessage());
                        alertDialog.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentVersion.getUrl()));
                                startActivity(browserIntent);
                                finish();
                            }
                        }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestUrl = AppConfig.deviceUrl + AppConfig.apiPrefix;
                                new DeviceRegisterTask().execute(requestUrl);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }

            // Registers the device only when onResume saw a latest change version of 0; in the
            // other cases registration happens only from a version dialog's cancel button.
            if (pendingCount == 0) {
                requestUrl = AppConfig.deviceUrl + AppConfig.apiPrefix;
                new DeviceRegisterTask().execute(requestUrl);
            }

            // A slogan change triggers SloganTask, which calls loadSlogans when its request ends,
            // so the slogan lines are built on either branch.
            if (database.getChange("slogan") != null) {
                new StringBuilder().append("Slogan: ").append(database.getChange("slogan").getId());
                String date = database.getSloganUpdatedAt();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.sloganUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.sloganUrl + AppConfig.apiPrefix;
                new SloganTask().execute(requestUrl);
            } else {
                // With no slogan change, the stored slogans are shown at once.
                loadSlogans();
            }

            if (database.getChange("default_image") != null) {
                String date = database.getDefaultImageUpdatedAt();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.defaultImageUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.defaultImageUrl + AppConfig.apiPrefix;
                new DefaultImageTask().execute(requestUrl);
            }

            // A splash change triggers SplashTask, with a date-stamped URL when a last splash
            // update time is stored.
            if (database.getChange("splash") != null) {
                String date = database.getSplashUpdatedAt();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.splashUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.splashUrl + AppConfig.apiPrefix;
                new SplashTask().execute(requestUrl);
            }

            // Event fetching follows the stored token: an expired or unreadable token, or an
            // expiry equal to now, checks the normal "events" change; a token still valid checks
            // the pending "events" change, and EventsTask then posts the token instead of sending
            // a plain GET.
            User myEntry = database.getUser();
            if (myEntry != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date givenDate = null;
                try {
                    givenDate = df.parse(myEntry.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                if (givenDate == null || currentDate.compareTo(givenDate) > 0) {
                    if (database.getChange("events") != null) {
                        String date = database.getEventsUpdatedAt();
                        if (date != null && !date.equals(""))
                            requestUrl = AppConfig.eventsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.apiPrefix;
                        new EventsTask().execute(requestUrl);
                    }
                } else if (currentDate.compareTo(givenDate) < 0) {
                    if (database.getPendingChange("events") != null) {
                        String date = database.getEventsUpdatedAt();
                        if (date != null && !date.equals(""))
                            requestUrl = AppConfig.eventsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.apiPrefix;
                        new EventsTask().execute(requestUrl);
                    }
                } else if (currentDate.compareTo(givenDate) == 0) {
                    if (database.getChange("events") != null) {
                        String date = database.getEventsUpdatedAt();
                        if (date != null && !date.equals(""))
                            requestUrl = AppConfig.eventsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.apiPrefix;
                        new EventsTask().execute(requestUrl);
                    }
                } else {
                    if (database.getChange("events") != null) {
                        String date = database.getEventsUpdatedAt();
                        if (date != null && !date.equals(""))
                            requestUrl = AppConfig.eventsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.apiPrefix;
                        new EventsTask().execute(requestUrl);
                    }
                }
            } else {
                if (database.getChange("events") != null) {
                    String date = database.getEventsUpdatedAt();
                    if (date != null && !date.equals(""))
                        requestUrl = AppConfig.eventsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                    else
                        requestUrl = AppConfig.eventsUrl + AppConfig.apiPrefix;
                    new EventsTask().execute(requestUrl);
                }
            }

            // With no stored calendar, the full calendar list is requested; otherwise only the
            // stored calendar is requested, by its id.
            if (database.getChange("calendars") != null) {
                models.Calendar local = database.getCalendar();
                if (local == null) {
                    requestUrl = AppConfig.calendarsUrl + AppConfig.apiPrefix;
                } else {
                    requestUrl = AppConfig.calendarUrlWithId + AppConfig.apiPrefix + "/" + local.getCalendarId();
                }
                new CalendarsTask().execute(requestUrl);
            }

            // Starts the shared NotificationSyncTask and pulses the settings icon at once, without
            // waiting for that sync to report unread items.
            if (database.getChange("notification") != null) {
                String date = database.getNotificationUpdatedAt();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.notificationUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.notificationUrl + AppConfig.apiPrefix;
                new NotificationSyncTask(CalendarSliderActivity.this).execute(requestUrl);
                settingImage.startAnimation(AnimationUtils.loadAnimation(CalendarSliderActivity.this, R.anim.anim_fadein_fadeout));
            }

            // A banner change triggers BannersTask, which also rebuilds the slider from the
            // database once its response parses.
            if (database.getChange("banners") != null) {
                String date = database.getBannerUpdateTime();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.bannersUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.bannersUrl + AppConfig.apiPrefix;
                new BannersTask().execute(requestUrl);
            }

            // An ad change triggers AdsTask, with a date-stamped URL when a last ad update time is
            // stored.
            if (database.getChange("ad") != null) {
                new StringBuilder().append("ads: ").append(database.getChange("ad").getId());
                String date = database.getAdUpdatedAt();
                if (date != null && !date.equals(""))
                    requestUrl = AppConfig.adsUrlWithDate + AppConfig.apiPrefix + "/" + date;
                else
                    requestUrl = AppConfig.adsUrl + AppConfig.apiPrefix;
                new AdsTask().execute(requestUrl);
            }
        }
    }

    /**
     * Fetches ads, and on a true status saves them and marks the "ad" change as fetched; a failed
     * request or unparseable response leaves the stored ads and the change row as they were.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class AdsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public AdsTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Ads data;
                try {
                    data = gson.fromJson(result, Ads.class);
                    if (data != null && data.getStatus()) {
                        database.saveAds(data);

                        // getInformation = 1 on a Change for this table name is how each task
                        // records through updateChange that its data has been fetched.
                        Change change = new Change();
                        change.setTableName("ad");
                        change.setGetInformation(1);
                        database.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches the latest application version; on a true status it stores it, marks "package" as
     * fetched and always prompts with the server's message, without comparing versions here.
     */
    public class VersionCheckTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public VersionCheckTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    final ApplicationVersion data = gson.fromJson(result, ApplicationVersion.class);
                    if (data != null && data.getStatus()) {
                        database.saveVersion(data);

                        Change change = new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        database.updateChange(change);

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CalendarSliderActivity.this);
                        alertDialog.setTitle("برروزسانی برنامه");
                        alertDialog.setMessage(data.getMessage());
                        alertDialog.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                            // Downloading opens the server's URL in the browser and closes this
                            // activity.
                            public void onClick(DialogInterface dialog, int which) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
                                startActivity(browserIntent);
                                finish();
                            }
                        }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            // Cancelling registers the device, the same request ChangesTask sends
                            // when pendingCount is 0.
                            public void onClick(DialogInterface dialog, int which) {
                                requestUrl = AppConfig.deviceUrl + AppConfig.apiPrefix;
                                new DeviceRegisterTask().execute(requestUrl);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches slogans and, on a true status, saves them and marks "slogan" as fetched; loadSlogans
     * runs on every path, including network failure, empty body and parse errors, so the slogan
     * lines always get filled from whatever is stored.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class SloganTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public SloganTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Slogans data;
                try {
                    data = gson.fromJson(result, Slogans.class);
                    if (data != null && data.getStatus()) {
                        database.saveSlogans(data);

                        Change change = new Change();
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        database.updateChange(change);
                    }

                    loadSlogans();
                } catch (Exception e) {
                    loadSlogans();
                }
            } else {
                loadSlogans();
            }
        }

    }

    /**
     * Loads one piece of banner content and opens it; unlike the other tasks it uses ApiClient's
     * HTTP client and its own CatalogDao made from the passed context.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class ContentTask extends AsyncTask<String, Void, String> {
        private ApiClient client;
        private Exception error;
        private ProgressBar progressBar;
        // Despite its name, this holds the content id passed by the banner click handlers, not a
        // URL, and openContent receives it as the id to open.
        private String url;
        private Context context;
        boolean useCache;

        // progressBar may be null, as with the onCreate click listener; onPostExecute checks for
        // null before hiding it.
        public ContentTask(Context context, String url, boolean useCache, ProgressBar progressBar) {
            this.context = context;
            this.url = url;
            this.useCache = useCache;
            this.progressBar = progressBar;
        }

        protected String doInBackground(String... urls) {
            try {
                this.client = new ApiClient();
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = this.client.getClient().newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        // The progress bar is hidden first, whatever the outcome.
        protected void onPostExecute(String result) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (result != null && !result.equals("")) {
                Gson gson = new Gson();

                CatalogDao database = new CatalogDao(context);
                try {
                    Contents data = null;
                    data = gson.fromJson(result, Contents.class);
                    // Contents with a true status are saved and "content" is marked as fetched;
                    // the content is opened in every case that produced a body, even when parsing
                    // failed, so the stored copy is shown.
                    if (data != null && data.getStatus()) {
                        database.saveContents(data);

                        Change change = new Change();
                        change.setTableName("content");
                        change.setGetInformation(1);
                        database.updateChange(change);
                    }
                    database.openContent(url);
                } catch (Exception e) {
                    database.openContent(url);
                }
            } else {
                // An empty or failed response shows a no-data toast and opens nothing, even if a
                // stored copy exists.
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the season background images and, on a true status, saves them and marks
     * "default_image" as fetched; they appear only the next time setupViews runs, because this
     * task does not reload the backgrounds.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class DefaultImageTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public DefaultImageTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Seasons data;
                try {
                    data = gson.fromJson(result, Seasons.class);
                    if (data != null && data.getStatus()) {
                        database.saveSeasons(data);

                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        database.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches splash data and, on a true status, saves it and marks "splash" as fetched; nothing
     * on this screen shows the result.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class SplashTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public SplashTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Splashes data;
                try {
                    data = gson.fromJson(result, Splashes.class);
                    if (data != null && data.getStatus()) {
                        database.saveSplashes(data);

                        Change change = new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        database.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches calendar data; a true status saves it, while any other parsed response deletes the
     * stored calendar, and "calendars" is marked as fetched in both cases.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public CalendarsTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Calendars data;

                try {
                    data = gson.fromJson(result, Calendars.class);
                    if (data != null && data.getStatus()) {
                        database.saveCalendars(data);
                    } else {
                        database.deleteCalendar();
                    }

                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    database.updateChange(change);
                } catch (Exception e) {

                }
            }

            // Events are reloaded even when the request failed, so CalendarManager always reflects
            // the calendar now in the store.
            calendarManager.loadEvents();
        }
    }

    /**
     * Fetches events with a plain GET, or with a POST carrying the user's access token while the
     * token is still valid, and then records the fetch in the change row that matches that choice.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class EventsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public EventsTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                // The database and the token date are read on the worker thread here, so the
                // GET-or-POST choice is made at request time, not when ChangesTask ran.
                User myEntry = database.getUser();
                if (myEntry != null) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date givenDate = null;
                    try {
                        givenDate = df.parse(myEntry.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    // Same ordering as elsewhere: expired or unreadable sends a GET; still valid
                    // sends a POST; an expiry equal to now sends a GET.
                    if (givenDate == null || currentDate.compareTo(givenDate) > 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            String result = response.body().string();
                            return result;
                        }
                    } else if (currentDate.compareTo(givenDate) < 0) {
                        Gson gson = new Gson();
                        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                        UserToken userToken = new UserToken(myEntry.getAccessToken());
                        // The body is the Gson JSON of a UserToken built from the stored access
                        // token, sent as UTF-8 JSON.
                        RequestBody body = RequestBody.create(mediaType, gson.toJson(userToken));
                        Request request = new Request.Builder().url(urls[0]).post(body).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            String result = response.body().string();
                            return result;
                        }
                    } else if (currentDate.compareTo(givenDate) == 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            String result = response.body().string();
                            return result;
                        }
                    } else {
                        return null;
                    }
                } else {
                    Request request = new Request.Builder().url(urls[0]).build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        String result = response.body().string();
                        return result;
                    }
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        // After saving, the expiry is read again, so the change row written below matches the
        // token state at completion, which may differ from the state when the request was sent.
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Events data;
                try {
                    data = gson.fromJson(result, Events.class);
                    if (data != null && data.getStatus()) {
                        database.saveEvents(data);

                        User myEntry = database.getUser();
                        if (myEntry != null) {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date givenDate = null;
                            try {
                                givenDate = df.parse(myEntry.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }

                            if (givenDate == null || currentDate.compareTo(givenDate) > 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                database.updateChange(change);
                            } else if (currentDate.compareTo(givenDate) < 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                database.updateChangeRecord(change);
                            } else if (currentDate.compareTo(givenDate) == 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                database.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events");
                            change.setGetInformation(1);
                            database.updateChange(change);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches banners, saves them on a true status, then rebuilds the slider from the database
     * whenever the response parses, even when the status is false.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class BannersTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public BannersTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                Banners data;
                try {
                    data = gson.fromJson(result, Banners.class);
                    if (data != null && data.getStatus()) {
                        database.saveBanners(data);
                    }

                    // This local list hides the banners field; the listener below indexes into
                    // this freshly loaded list, so positions match the posters just built.
                    ArrayList<Banner> banners = database.getBanners();
                    PosterSlider posterSlider = findViewById(R.id.poster_slider);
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
                                if (!banners.get(position).getLink().equals("")) {
                                    String url = banners.get(position).getLink();
                                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                                        url = "http://" + url;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    if (banners.get(position).getContentId() > 0) {
                                        bannerId = String.valueOf(banners.get(position).getContentId());
                                        // The progress bar is shown before the online check and
                                        // hidden right away on the offline path; online,
                                        // ContentTask hides it when the request finishes.
                                        posterProgress.setVisibility(View.VISIBLE);
                                        if (AppConfig.isOnline(CalendarSliderActivity.this)) {
                                            String frameUpdatedAt = database.getFrameUpdatedAt(bannerId);
                                            if (frameUpdatedAt != null && !frameUpdatedAt.equals(""))
                                                requestUrl = AppConfig.contentFrameUrl + AppConfig.apiPrefix + "/" + bannerId + "/" + frameUpdatedAt;
                                            else
                                                requestUrl = AppConfig.contentUrl + AppConfig.apiPrefix + "/" + bannerId;
                                            // Unlike the onCreate listener, this one hands
                                            // posterProgress to ContentTask.
                                            new ContentTask(CalendarSliderActivity.this, bannerId, false, posterProgress).execute(requestUrl);
                                        } else {
                                            posterProgress.setVisibility(View.GONE);
                                            localStore.openContent(String.valueOf(banners.get(position).getContentId()));
                                        }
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

    /**
     * Posts a device record built from the device key and brand to the device URL.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @SuppressLint("StaticFieldLeak")
    public class DeviceRegisterTask extends AsyncTask<String, Void, String> {
        private Exception error;

        public DeviceRegisterTask() {

        }

        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                // The key and brand are written into the activity's fields from the worker thread
                // before the JSON body is built.
                deviceKey = AppConfig.getDeviceKey(CalendarSliderActivity.this);
                deviceBrand = android.os.Build.BRAND;
                // The Device fields are, in order, deviceId, two empty strings, the brand and the
                // device key.
                RequestBody body = RequestBody.create(mediaType, gson.toJson(new Device(deviceId, "", "", deviceBrand, deviceKey)));
                Request request = new Request.Builder().url(urls[0]).post(body).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String result) {
        }
    }

}
