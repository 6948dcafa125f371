/*
 * Runs a calendar home screen. It shows today's date in several forms, twelve month buttons
 * grouped into four season cards, a scrolling slogan banner, and toolbar buttons for the menu,
 * online content, news and a LogoutTask call. onCreate binds the views through bindViews, fills
 * the date texts and reorders the season cards. onResume then either starts a ChangesTask sync or
 * builds the banner from stored data. The sync is a chain of AsyncTask inner classes: ChangesTask
 * saves the server's change list into calendarStore, then launches a fetch task for each table
 * that still has an open change, and each fetch task saves its reply and marks its table's change
 * with getInformation 1. Most of these tasks choose between a plain GET and a JSON POST carrying
 * the user's access token by comparing the current time with the parsed getExpireToken value of
 * the stored user.
 */
package fold.activities;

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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import dates.CalendarDate;
import dates.PersianCalendar;
import dates.CalendarDate2;

import config.AppConfig;
import config.BackgroundItem;

import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;

import app.sync2.CatalogDao;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import helper.ActivityHelper;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.service.ApplicationService;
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

import app.listing.Category;

import locale.LocaleWrapper;

import models.ApplicationVersion;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.Slogans;
import models.Splashes;
import models.User;

import com.squareup.picasso.Picasso;

import requests.Device;
import requests.UserToken;

import app.season.MonthAdapter;

import app.sync.ApiClient;
import app.sync.LogoutTask;

import utils.ContextUtils;

import app.widget.CalendarManager;

/**
 * Click handlers and inner tasks share their state through instance fields. The tasks are
 * non-static inner classes, so each one holds this activity and can write its views and fields
 * from onPostExecute, which runs on the main thread.
 */
public class UnfoldableDetailsActivity extends AppCompatActivity {
    /**
     * Month picked on this screen, written just before MainActivity is started: 1 to 12 from the
     * month buttons, or 100 from the date card. It is static, so a single value is shared by every
     * instance of this activity.
     */
    public static int selectedMonth;
    /**
     * Overwritten by DeviceRegistrationTask with the value from AppConfig.getDeviceId, then sent
     * in the registration body. Being static, it keeps the last value across instances.
     */
    static String deviceId = "";
    public static List<Category> newsItems = new ArrayList<>();
    public static Boolean enabledFlag = Boolean.TRUE;
    public static int pendingCount = 0;
    public static boolean pendingFlag = false;
    int changesVersion = 0;
    /**
     * requestUrl is rewritten before each task launch. Each task receives its URL as the execute
     * argument, so a later overwrite does not change a request that is already queued.
     */
    String updateExtra, updateNewsExtra, requestUrl = "", currentVersionId = "0", pendingSlogan = "", pendingTitle = "", pendingMessage = "";
    /**
     * Read from the getData extra in onCreate, where a missing extra gives false. onResume starts
     * the change sync only while this is true and clears it first, so the sync runs at most once
     * per onCreate.
     */
    Boolean dataFlag;
    /**
     * calendarStore serves the user, change and downloaded-data lookups used by the click handlers
     * and tasks. localStore supplies the season background list and the latest change version.
     * Each is a separate CatalogDao created on this activity in onCreate.
     */
    CatalogDao calendarStore, settingsStore, localStore;
    MonthAdapter adController;
    ActivityHelper activityHelper;
    /**
     * Built in onCreate. Every inner task except ChangesTask sends its request through this
     * client.
     */
    OkHttpClient httpClient;
    Toolbar toolbar;
    ImageView onlineButton, menuButton;
    ImageView profileButton, newsButton;
    /**
     * Time in milliseconds of the last back press. It is static, so it survives across instances,
     * and it starts at 0, so the first press on the calendar home tab only shows the toast.
     */
    private static long lastBackPressMillis;
    private boolean hasFetched = false, hasLoaded = false, hasPendingUpdate = false, isAnimating = false, isPaused = false, isRefreshing = false;
    private String pendingUrl = "", currentId = "0";
    private ProgressBar onlineProgress, profileProgress, newsProgress;
    Typeface persianTypeface;
    int screenWidth, screenHeight;
    CalendarManager calendarManager;
    SharedPreferences optionsPreferences;
    String deviceModel = "", deviceBrand = "";
    MediaType jsonMediaType;
    public TextView lunarText, weekText, gregorianText;
    TextView sloganView;

    /**
     * Opens the main calendar at the given month.
     */
    private void navigateToMonth(View v, byte month) {
        // The locale is applied to the clicked view's context before that same context starts the
        // next activity.
        ContextUtils.applyLocale(v.getContext());
        // getActive in ProductionPrefs is set to false before each month navigation. The date card
        // in onCreate writes the same value before it opens MainActivity.
        SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("getActive", false);
        editor.apply();
        // The month travels through the static field, not an Intent extra, so it has to be
        // assigned before startActivity runs.
        selectedMonth = month;
        Intent intent = new Intent(v.getContext(), ir.galnelia.mahdi.view.activity.MainActivity.class);
        v.getContext().startActivity(intent);
    }

    /** Shows today's event texts or the stored slogans as a marquee in the slogan view */
    private void loadSloganBanner() {
        // Events are reloaded before their titles are read, so the banner reflects whatever is
        // currently stored. getEventsTitle is called twice for today: with true for the value kept
        // as lunar and with false for the one kept as gregorian. Either result may be empty.
        CalendarManager cm = CalendarManager.getInstance(this);
        cm.loadEvents();
        String lunar = cm.getEventsTitle(cm.getToday(), true);
        String gregorian = cm.getEventsTitle(cm.getToday(), false);

        List<String> texts = new ArrayList<>();
        // There are three cases. With showEvents ON, the banner holds the active slogans first,
        // then each non-empty event title. Otherwise, with holidayDisplay OFF, it holds only the
        // event titles. In any other case it holds only the slogans. Example: showEvents ON, two
        // slogans and an empty gregorian title give three entries.
        if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
            texts.addAll(new CatalogDao(this).getActiveSlogans());
            if (!TextUtils.isEmpty(lunar)) texts.add(cm.formatText(lunar));
            if (!TextUtils.isEmpty(gregorian)) texts.add(cm.formatText(gregorian));
        } else if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
            if (!TextUtils.isEmpty(lunar)) texts.add(cm.formatText(lunar));
            if (!TextUtils.isEmpty(gregorian)) texts.add(cm.formatText(gregorian));
        } else {
            texts.addAll(new CatalogDao(this).getActiveSlogans());
        }

        // An empty list starts no marquee, so the view keeps whatever text it already shows.
        String[] slogans = texts.toArray(new String[texts.size()]);
        if (slogans.length > 0) {
            // The measurer uses the same typeface and text size as sloganView, so the widths it
            // computes match what the view draws. The marquee is given a duration of 60000 ms, one
            // minute.
            TextMeasurer measurer = new TextMeasurer(this, persianTypeface, sloganView.getTextSize());
            MarqueeText marqueeText = new MarqueeText(sloganView, slogans, measurer);
            marqueeText.setDuration(60000);
            marqueeText.start();
        }
    }

    // -----------------------------
    // VIEW BINDING
    // -----------------------------
    public void bindViews() {
        // Before this runs, profileButton, localStore and calendarStore must already be set;
        // onCreate does this. This method also sets persianTypeface and sloganView, which
        // loadSloganBanner and onResume read later.
        toolbar = (Toolbar) findViewById(R.id.foldable_toolbar);
        menuButton = (ImageView) findViewById(R.id.navigate);
        onlineButton = (ImageView) findViewById(R.id.navigate_online);
        onlineProgress = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);

        // Two calendar types get their own toolbar artwork. Any other type keeps the icons from
        // the layout.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            menuButton.setImageResource(R.drawable.abzar_wo_ico);
            onlineButton.setImageResource(R.drawable.bank_ico);
        } else if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {

            // In this branch the drawer and divider line are recoloured, the toolbar grows taller,
            // menuButton and onlineButton get the same wider width and new icons, and
            // profileButton is hidden while keeping its space.
            LinearLayout linear = (LinearLayout) findViewById(R.id.drawerfold);
            linear.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            View line = findViewById(R.id.line);
            line.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            // Density-independent sizes become pixels by multiplying by the display density and
            // truncating to int. For example, 128 dp at density 2.75 gives 352 px, and 66 dp at
            // density 2.0 gives 132 px.
            params.height = (int) (128 * getResources().getDisplayMetrics().density);

            toolbar.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsim1 = (RelativeLayout.LayoutParams) menuButton.getLayoutParams();
            paramsim1.width = (int) (66 * getResources().getDisplayMetrics().density);
            menuButton.setLayoutParams(paramsim1);

            menuButton.setImageResource(R.drawable.abzar_ico_naft);
            profileButton.setVisibility(ImageView.INVISIBLE);


            RelativeLayout.LayoutParams paramsim2 = (RelativeLayout.LayoutParams) onlineButton.getLayoutParams();
            // onlineButton copies the pixel width already computed for menuButton, so both buttons
            // stay the same size on any density.
            paramsim2.width = paramsim1.width;
            onlineButton.setLayoutParams(paramsim2);

            onlineButton.setImageResource(R.drawable.sazman_ico_naft);
        }

        newsButton = (ImageView) findViewById(R.id.news_online);
        newsProgress = (ProgressBar) findViewById(R.id.news_online_progress_bar);

        // Only an extra equal to the exact string "true" starts the fade animation. A missing
        // extra is null and is skipped by the null check, so no exception is thrown.
        if ((updateExtra != null) && updateExtra.equals("true")) {
            Animation blinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            onlineButton.startAnimation(blinkAnim);
        }

        // The news button blinks in the same way, but is driven by the separate getUpdateNews
        // extra.
        if ((updateNewsExtra != null) && updateNewsExtra.equals("true")) {
            Animation blinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            newsButton.startAnimation(blinkAnim);
        }

        // The typeface is loaded from the app's assets and kept in a field, so the banner's
        // TextMeasurer can measure with the same font that sloganView draws.
        persianTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        sloganView = (TextView) findViewById(R.id.store_slogan);
        sloganView.setTypeface(persianTypeface);

        ImageView springBg = (ImageView) findViewById(R.id.spring_background);
        ImageView summerBg = (ImageView) findViewById(R.id.summer_background);
        ImageView fallBg = (ImageView) findViewById(R.id.autumn_background);
        ImageView winterBg = (ImageView) findViewById(R.id.winter_background);

        // Server-provided season backgrounds. The first four list items go to spring, summer,
        // autumn and winter in list order, and any further items are ignored. Until each download
        // finishes, Picasso shows the bundled season drawable as the placeholder.
        List<BackgroundItem> backgroundList = localStore.getDefaultImages();

        if (backgroundList.size() > 0) {
            byte counter = 0;
            for (BackgroundItem item : backgroundList) {
                // counter is the position of the current item. A list of two items fills only
                // spring and summer, and the autumn and winter views keep what the layout gave
                // them.
                switch (counter){
                    case  0:
                                Picasso.with(this)
                                        .load(AppConfig.imageBaseUrl + item.getPath())
                                        .placeholder(R.drawable.spring)
                                        .into(springBg);
                        break;
                    case 1:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl+item.getPath())
                                .placeholder(R.drawable.summer)
                                .into(summerBg);
                        break;
                    case 2:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl+item.getPath())
                                .placeholder(R.drawable.autumn)
                                .into(fallBg);
                        break;
                    case 3:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl+item.getPath())
                                .placeholder(R.drawable.winter)
                                .into(winterBg);
                        break;
                }
                // Adds one per item. From the fifth item on, no case matches, so extra list
                // entries are skipped.
                counter = ++counter;
            }
        }

        // The twelve buttons pass 1 to 12 in order, three per season card from top to center to
        // bottom. Spring buttons send 1 to 3, summer 4 to 6, autumn 7 to 9 and winter 10 to 12.
        ImageButton springTop = (ImageButton) findViewById(R.id.spring_month_top);
        springTop.setImageResource(R.drawable.month_button_farvardin);
        springTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 1);
            }
        });

        ImageButton springCenter = (ImageButton) findViewById(R.id.spring_month_center);
        springCenter.setImageResource(R.drawable.month_button_ordibehesht);
        springCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 2);
            }
        });

        ImageButton springBottom = (ImageButton) findViewById(R.id.spring_month_bottom);
        springBottom.setImageResource(R.drawable.month_button_khordad);
        springBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 3);
            }
        });

        ImageButton summerTop = (ImageButton) findViewById(R.id.summer_month_top);
        summerTop.setImageResource(R.drawable.month_button_tir);
        summerTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 4);
            }
        });

        ImageButton summerCenter = (ImageButton) findViewById(R.id.summer_month_center);
        summerCenter.setImageResource(R.drawable.month_button_mordad);
        summerCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 5);
            }
        });

        ImageButton summerBottom = (ImageButton) findViewById(R.id.summer_month_bottom);
        summerBottom.setImageResource(R.drawable.month_button_shahrivar);
        summerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 6);
            }
        });

        ImageButton fallTop = (ImageButton) findViewById(R.id.autumn_month_top);
        fallTop.setImageResource(R.drawable.month_button_mehr);
        fallTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 7);
            }
        });

        ImageButton fallCenter = (ImageButton) findViewById(R.id.autumn_month_center);
        fallCenter.setImageResource(R.drawable.month_button_aban);
        fallCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 8);
            }
        });

        ImageButton fallBottom = (ImageButton) findViewById(R.id.autumn_month_bottom);
        fallBottom.setImageResource(R.drawable.month_button_azar);
        fallBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 9);
            }
        });

        ImageButton winterTop = (ImageButton) findViewById(R.id.winter_month_top);
        winterTop.setImageResource(R.drawable.month_button_dey);
        winterTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 10);
            }
        });

        ImageButton winterCenter = (ImageButton) findViewById(R.id.winter_month_center);
        winterCenter.setImageResource(R.drawable.month_button_bahman);
        winterCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 11);
            }
        });

        ImageButton winterBottom = (ImageButton) findViewById(R.id.winter_month_bottom);
        winterBottom.setImageResource(R.drawable.month_button_esfand);
        winterBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMonth(v, (byte) 12);
            }
        });

        prepareLayout();

        LinearLayout.LayoutParams defaultToolbarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                screenHeight / 3);

        refreshSettings();

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // MAIN_THEME opens MenuActivity. Every other mainAdsTheme opens MenuAdsActivity.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(UnfoldableDetailsActivity.this, MenuActivity.class);
                } else {
                    intent = new Intent(UnfoldableDetailsActivity.this, MenuAdsActivity.class);
                }
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        });

        // -----------------------------
        // ONLINE BUTTON LISTENER
        // -----------------------------
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Offline, OnlineActivity opens at once with no sync. Online, the button is
                // swapped for its progress bar and a menu fetch may run first. When that fetch
                // starts, MenusTask later restores the button and opens OnlineActivity itself, so
                // this handler returns without starting anything.
                if (AppConfig.isOnline(UnfoldableDetailsActivity.this)) {
                    onlineButton.setVisibility(ImageView.INVISIBLE);
                    onlineProgress.setVisibility(ProgressBar.VISIBLE);

                    // The stored user decides which change lookup applies. With no user, only
                    // getChange is checked, and MenusTask then sends a plain GET.
                    User user = calendarStore.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date now = new Date();
                        Date updated = null;
                        try {
                            // updatedAt must match yyyy-MM-dd HH:mm:ss and is read in the default
                            // time zone. A missing or bad value is printed and counts as passed.
                            updated = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // cmp is positive when now is past the parsed value or the value could not
                        // be parsed. It is negative while that time is still ahead, and zero only
                        // at the exact same millisecond. Example: a value one hour ahead of now
                        // gives a negative cmp.
                        int cmp = updated == null ? 1 : now.compareTo(updated);
                        // For a past or unparsed value, only an open change returned by getChange
                        // triggers the menu refetch.
                        if (cmp > 0) {
                            Change change = calendarStore.getChange("menu");
                            if (change != null) {
                                // A non-empty getMenuUpdatedAt value makes the request target one
                                // item: menuItemUrl, then apiBaseUrl, then a slash and that value.
                                // An empty or null value falls back to menuListUrl followed by
                                // apiBaseUrl.
                                String itemId = calendarStore.getMenuUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.menuItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.menuListUrl + AppConfig.apiBaseUrl;
                                }
                                new MenusTask().execute(requestUrl);
                                return;
                            }
                            onlineButton.setVisibility(ImageView.VISIBLE);
                            onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                            intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        } else if (cmp < 0) {
                            Change change = calendarStore.getPendingChange("menu");
                            if (change != null) {
                                String itemId = calendarStore.getMenuUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.menuItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.menuListUrl + AppConfig.apiBaseUrl;
                                }
                                new MenusTask().execute(requestUrl);
                                return;
                            }
                            onlineButton.setVisibility(ImageView.VISIBLE);
                            onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                            intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        } else if (cmp == 0) {
                            Change change = calendarStore.getChange("menu");
                            if (change != null) {
                                String itemId = calendarStore.getMenuUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.menuItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.menuListUrl + AppConfig.apiBaseUrl;
                                }
                                new MenusTask().execute(requestUrl);
                                return;
                            }
                            onlineButton.setVisibility(ImageView.VISIBLE);
                            onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                            intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        } else {
                            Change change = calendarStore.getChange("menu");
                            if (change != null) {
                                String itemId = calendarStore.getMenuUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.menuItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.menuListUrl + AppConfig.apiBaseUrl;
                                }
                                new MenusTask().execute(requestUrl);
                                return;
                            }
                            onlineButton.setVisibility(ImageView.VISIBLE);
                            onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                            intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        }
                    } else {
                        // With no stored user, the handling is the same as for a past value.
                        Change change = calendarStore.getChange("menu");
                        if (change != null) {
                            String itemId = calendarStore.getMenuUpdatedAt();
                            if (itemId != null && !itemId.equals("")) {
                                requestUrl = AppConfig.menuItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                            } else {
                                requestUrl = AppConfig.menuListUrl + AppConfig.apiBaseUrl;
                            }
                            new MenusTask().execute(requestUrl);
                            return;
                        }
                        onlineButton.setVisibility(ImageView.VISIBLE);
                        onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                        intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                    }
                } else {
                    // The offline path clears any blink animation started from the getUpdate
                    // extra. The online paths leave it running.
                    onlineButton.setAnimation(null);
                    intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                }
                // Reached only when no fetch was started, so the online screen opens here,
                // directly from the click.
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        });

        // -----------------------------
        // NEWS BUTTON LISTENER
        // -----------------------------
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Mirrors the online button, but for the news_cat table, using
                // getNewsCategoryUpdatedAt, NewsCategoriesTask and AllCategoryActivty. Unlike the
                // online button, it also clears the blink animation whenever it opens the screen
                // directly.
                if (AppConfig.isOnline(UnfoldableDetailsActivity.this)) {
                    newsButton.setVisibility(ImageView.INVISIBLE);
                    newsProgress.setVisibility(ProgressBar.VISIBLE);

                    User user = calendarStore.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date now = new Date();
                        Date updated = null;
                        try {
                            updated = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Same time test as the online button: a past, unparsed or equal value
                        // uses getChange, and a value still ahead uses getPendingChange.
                        int cmp = updated == null ? 1 : now.compareTo(updated);
                        if (cmp > 0) {
                            Change change = calendarStore.getChange("news_cat");
                            if (change != null) {
                                String itemId = calendarStore.getNewsCategoryUpdatedAt();
                                // The item URL ends with a slash and the non-empty
                                // getNewsCategoryUpdatedAt value. Otherwise the category list URL
                                // is used.
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.newsCategoryItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.newsCategoryListUrl + AppConfig.apiBaseUrl;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            }
                            newsButton.setVisibility(ImageView.VISIBLE);
                            newsProgress.setVisibility(ProgressBar.INVISIBLE);
                            newsButton.setAnimation(null);
                            intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                        } else if (cmp < 0) {
                            Change change = calendarStore.getPendingChange("news_cat");
                            if (change != null) {
                                String itemId = calendarStore.getNewsCategoryUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.newsCategoryItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.newsCategoryListUrl + AppConfig.apiBaseUrl;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            }
                            newsButton.setVisibility(ImageView.VISIBLE);
                            newsProgress.setVisibility(ProgressBar.INVISIBLE);
                            newsButton.setAnimation(null);
                            intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                        } else if (cmp == 0) {
                            Change change = calendarStore.getChange("news_cat");
                            if (change != null) {
                                String itemId = calendarStore.getNewsCategoryUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.newsCategoryItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.newsCategoryListUrl + AppConfig.apiBaseUrl;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            }
                            newsButton.setVisibility(ImageView.VISIBLE);
                            newsProgress.setVisibility(ProgressBar.INVISIBLE);
                            newsButton.setAnimation(null);
                            intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                        } else {
                            Change change = calendarStore.getChange("news_cat");
                            if (change != null) {
                                String itemId = calendarStore.getNewsCategoryUpdatedAt();
                                if (itemId != null && !itemId.equals("")) {
                                    requestUrl = AppConfig.newsCategoryItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                                } else {
                                    requestUrl = AppConfig.newsCategoryListUrl + AppConfig.apiBaseUrl;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            }
                            newsButton.setVisibility(ImageView.VISIBLE);
                            newsProgress.setVisibility(ProgressBar.INVISIBLE);
                            newsButton.setAnimation(null);
                            intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                        }
                    } else {
                        Change change = calendarStore.getChange("news_cat");
                        if (change != null) {
                            String itemId = calendarStore.getNewsCategoryUpdatedAt();
                            if (itemId != null && !itemId.equals("")) {
                                requestUrl = AppConfig.newsCategoryItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                            } else {
                                requestUrl = AppConfig.newsCategoryListUrl + AppConfig.apiBaseUrl;
                            }
                            new NewsCategoriesTask().execute(requestUrl);
                            return;
                        }
                        newsButton.setVisibility(ImageView.VISIBLE);
                        newsProgress.setVisibility(ProgressBar.INVISIBLE);
                        newsButton.setAnimation(null);
                        intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                    }
                } else {
                    newsButton.setAnimation(null);
                    intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                }
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        });

        // The news button is hidden when either showDrawer or showSeconds is OFF. It becomes
        // invisible, not gone, so the toolbar layout keeps its place.
        if(AppSettings.showDrawer == AppSettings.ShowDrawer.OFF || AppSettings.showSeconds == AppSettings.ShowSeconds.OFF) {
            newsButton.setVisibility(ImageView.INVISIBLE);
        }

        // The toolbar becomes the action bar only after all sizing and listeners above are in
        // place.
        setSupportActionBar(toolbar);
        activityHelper = new ActivityHelper();
    }

    private void refreshSettings() {
        CalendarManager.getInstance(this).getToday();
    }

    private void prepareLayout() {
    }

    private boolean hasMatchingSignature(File apk) {
        // The file is accepted only if its archive can be parsed, it names this app's package, and
        // it carries signatures that Arrays.equals finds equal, element by element and in order,
        // to those of the installed package. A missing archive, another package name, absent
        // signatures or a failed lookup of the installed package all return false.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each base context is wrapped by LocaleWrapper before the framework attaches it, so
        // resources for this activity resolve through the wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // On the calendar home tab, a second press within 2000 ms leaves the screen. Example:
        // presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms only show the
        // toast again. Any other home tab leaves on the first press.
        if (AppSettings.homeTab == AppSettings.HomeTab.CALENDAR) {
            if (lastBackPressMillis + 2000 > System.currentTimeMillis())
                super.onBackPressed();
            else
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            // Updated after each press on this tab, so an ignored press opens a fresh two-second
            // window.
            lastBackPressMillis = System.currentTimeMillis();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfoldable_details_fold);
        // Both update extras are compared with the string "true" in bindViews, which only makes
        // the matching button blink.
        updateExtra = this.getIntent().getStringExtra("getUpdate");
        updateNewsExtra = this.getIntent().getStringExtra("getUpdateNews");
        dataFlag = this.getIntent().getBooleanExtra("getData", false);
        // Screen size in pixels from the default display. screenHeight is read in bindViews.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // ApplicationService is started only when CalendarManager reports it is not running, so an
        // onCreate with the service already up skips startService.
        if (!CalendarManager.getInstance(this).isServiceRunning(ApplicationService.class)) {
            startService(new Intent(getBaseContext(), ApplicationService.class));
        }

        settingsStore = new CatalogDao(this);
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(2L, TimeUnit.MINUTES)
                .readTimeout(2L, TimeUnit.MINUTES)
                .writeTimeout(2L, TimeUnit.MINUTES)
                .build();
        localStore = new CatalogDao(this);
        PackageInfo packageInfo1 = null;
        try {
            packageInfo1 = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String password = packageInfo1.versionName;
        optionsPreferences = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        password = optionsPreferences.getString("packageVersion", "1.0.0");

        // Every inner task except ChangesTask uses this client, with one-minute connect, read and
        // write timeouts. A request that stalls longer fails and its task treats it as a null
        // reply.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build();

        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        // profileButton is found before bindViews runs, because one calendar type hides it there.
        profileButton = (ImageView) findViewById(R.id.profile);
        profileProgress = (ProgressBar) findViewById(R.id.profile_progress_bar);
        calendarStore = new CatalogDao(this);

        // An exception from bindViews is printed and onCreate carries on, so the date texts and
        // the listeners below are still set up.
        try {
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date time
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        CardView card = (CardView) findViewById(R.id.time_show);
        lunarText = (TextView) findViewById(R.id.time_lunar);
        weekText = (TextView) findViewById(R.id.time_week);
        gregorianText = (TextView) findViewById(R.id.time_gregorian);
        TextView dayText = (TextView) findViewById(R.id.time_day);
        TextView monthText = (TextView) findViewById(R.id.time_month);
        lunarText.setTypeface(typeFace2);
        weekText.setTypeface(typeFace2);
        gregorianText.setTypeface(typeFace2);
        dayText.setTypeface(typeFace2);
        monthText.setTypeface(typeFace2);

        calendarManager = CalendarManager.getInstance(this);
        // today is built from the current Date through a java.util.Calendar, while d is whatever
        // getToday returns. The lunar and Gregorian texts and the weekday use today; the day and
        // month texts use d.
        Calendar calendar = calendarManager.toCalendar(new Date());
        CalendarDate today = new CalendarDate(calendar);
        CalendarDate2 d = calendarManager.getToday();

        // Each formatted date is split at its last space into the text before it and a year part
        // that keeps its leading space. Example: "5 M 1402" gives "5 M" and " 1402", shown on two
        // lines. The formatted string must contain a space, since lastIndexOf returns -1 otherwise
        // and substring(-1) throws.
        String formattedDate1 = calendarManager.formatDate(PersianCalendar.toIslamic(today, calendarManager.getIslamicOffset()));

        int e4 = formattedDate1.lastIndexOf(" ");
        String year1 = formattedDate1.substring(e4, formattedDate1.length());
        String date1 = formattedDate1.substring(0, e4);

        lunarText.setText(date1 + "\n" + year1);

        String formattedDate4 = calendarManager.formatDate(d);
        int e6 = formattedDate4.lastIndexOf(" ");
        String year4 = formattedDate4.substring(e6, formattedDate4.length());
        String date4 = formattedDate4.substring(0, e6);
        String dayOfWeek = calendarManager.getWeekDayName(today);
        weekText.setText(dayOfWeek);

        // Tapping the date card opens MainActivity like a month button, with the same getActive
        // reset, but it stores 100 instead of a month number from 1 to 12.
        card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit();
                editor.putBoolean("getActive", false);
                editor.apply();
                selectedMonth = 100;
                Intent intent = new Intent(UnfoldableDetailsActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        });

        // date4 is split once more at its last space. With "5 M", dayPart becomes "5" and date4
        // becomes " M", which the month view shows followed by a fixed suffix.
        String dayPart = date4.substring(0, date4.lastIndexOf(" "));

        dayText.setText(dayPart);
        date4 = date4.substring(date4.lastIndexOf(" ", date4.length()));
        monthText.setText(date4 + " \u0645\u0627\u0647");


        String formattedDate5 = calendarManager.formatDate(today);
        int e8 = formattedDate5.lastIndexOf(" ");
        String year5 = formattedDate5.substring(e8, formattedDate5.length());
        String date5 = formattedDate5.substring(0, e8);

        gregorianText.setText(date5 + "\n" + year5);

        Calendar calendar1 = Calendar.getInstance();

        Calendar calendar2 = Calendar.getInstance();
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

        // The flat theme hides the five stacked date views and copies their texts into four flat
        // views. day5 joins the day text, the month text and year4 with single spaces. The stacked
        // views are filled first so that their texts can be copied here.
        if (AppSettings.listThemeChoice == AppSettings.ListTheme.FLAT_THEME) {

            lunarText.setVisibility(TextView.GONE);
            weekText.setVisibility(TextView.GONE);
            gregorianText.setVisibility(TextView.GONE);
            dayText.setVisibility(TextView.GONE);
            monthText.setVisibility(TextView.GONE);
            TextView day3 = (TextView) findViewById(R.id.time_lunar_flat);
            TextView day4 = (TextView) findViewById(R.id.time_gregorian_flat);
            TextView day5 = (TextView) findViewById(R.id.time_iran_flat);
            TextView day6 = (TextView) findViewById(R.id.week_iran_flat);
            day3.setVisibility(TextView.VISIBLE);
            day4.setVisibility(TextView.VISIBLE);
            day5.setVisibility(TextView.VISIBLE);
            day6.setVisibility(TextView.VISIBLE);
            day3.setText(lunarText.getText());
            day4.setText(gregorianText.getText());
            day5.setText(dayText.getText() + " " + monthText.getText() + " " + year4);
            day6.setText(weekText.getText());
        }

        // A tap on profileButton runs LogoutTask against AppConfig.logoutUrl and does nothing else
        // in this class.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new LogoutTask(UnfoldableDetailsActivity.this).execute(AppConfig.logoutUrl);
            }
        });

        // With notifications OFF the button only gets a different icon; its click still runs
        // LogoutTask. With the settings start screen it is hidden but keeps its space.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF)
            profileButton.setImageResource(R.drawable.message_ico);

        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS)
            profileButton.setVisibility(ImageView.INVISIBLE);

        final LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
        final CardView springMonth = (CardView) findViewById(R.id.spring);
        final CardView summerMonth = (CardView) findViewById(R.id.summer);
        final CardView autumnMonth = (CardView) findViewById(R.id.autumn);
        final CardView winterMonth = (CardView) findViewById(R.id.winter);

        // Reorder the season cards on the next pass of the UI message queue.
        final Handler handler = new Handler();
        // The three other season cards are removed and appended again in spring, summer, autumn,
        // winter order, so they end up after the current season's card. If parent holds only these
        // four cards, FALL yields autumn, spring, summer, winter. SPRING, or any other value,
        // leaves the inflated order unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (calendarManager.getSeason()) {
                    case SUMMER: {
                        parent.removeView(springMonth);
                        parent.removeView(autumnMonth);
                        parent.removeView(winterMonth);
                        parent.addView(springMonth);
                        parent.addView(autumnMonth);
                        parent.addView(winterMonth);
                        break;
                    }
                    case FALL: {
                        parent.removeView(springMonth);
                        parent.removeView(summerMonth);
                        parent.removeView(winterMonth);
                        parent.addView(springMonth);
                        parent.addView(summerMonth);
                        parent.addView(winterMonth);
                        break;
                    }
                    case WINTER: {
                        parent.removeView(springMonth);
                        parent.removeView(summerMonth);
                        parent.removeView(autumnMonth);
                        parent.addView(springMonth);
                        parent.addView(summerMonth);
                        parent.addView(autumnMonth);
                        break;
                    }
                }
            }
        });

        // An empty listener still makes a view clickable, so taps on these empty side areas are
        // consumed there instead of passing to their parent.
        View.OnClickListener decorativeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Only the side chosen by monthLayout gets the listener. Any other monthLayout value
        // leaves all eight side views untouched.
        if (AppSettings.monthLayout == AppSettings.MonthPosition.MONTH_LEFT) {
            findViewById(R.id.spring_empty_left).setOnClickListener(decorativeClickListener);
            findViewById(R.id.summer_empty_left).setOnClickListener(decorativeClickListener);
            findViewById(R.id.autumn_empty_left).setOnClickListener(decorativeClickListener);
            findViewById(R.id.winter_empty_left).setOnClickListener(decorativeClickListener);
        } else if (AppSettings.monthLayout == AppSettings.MonthPosition.MONTH_RIGHT) {
            findViewById(R.id.spring_empty_right).setOnClickListener(decorativeClickListener);
            findViewById(R.id.summer_empty_right).setOnClickListener(decorativeClickListener);
            findViewById(R.id.autumn_empty_right).setOnClickListener(decorativeClickListener);
            findViewById(R.id.winter_empty_right).setOnClickListener(decorativeClickListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        // Only request code 1 is handled here. Downloading needs at least two results, both
        // granted. A shorter array does nothing, and any other denial shows the dialog.
        switch (requestCode) {
            case 1: {
                if (grantResults != null && grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // The download URL is the value from AppConfig.getApkUrl with ".apk"
                        // appended. The file is saved in the public Downloads folder under the
                        // package name plus ".apk".
                        final String appUrl = AppConfig.getApkUrl(UnfoldableDetailsActivity.this);
                        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appUrl + ".apk"));
                        request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                        request.setTitle(getString(R.string.updating));
                        request.allowScanningByMediaScanner();
                        // The download notification stays visible while the download runs and
                        // after it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + ".apk");

                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // enqueue returns the id that the receiver compares against the id in each
                        // completion broadcast.
                        final long downloadId = manager.enqueue(request);

                        // The receiver ignores other finished downloads and unregisters itself
                        // once this one completes. The file check below then decides whether
                        // anything is installed.
                        registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context ctxt, Intent intent) {
                                // Completion broadcasts for other downloads carry a different id,
                                // or -1 when the extra is absent, and return before anything else
                                // runs.
                                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                                UnfoldableDetailsActivity.this.unregisterReceiver(this);
                                // This path must match the setDestinationInExternalPublicDir call
                                // above. The install starts only when the file exists and
                                // hasMatchingSignature accepts it.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                                if (file.exists() && hasMatchingSignature(file)) {
                                    Intent install;
                                    final Uri contentUri;
                                    // Below Android N a file Uri is passed directly. From N on,
                                    // the file is shared through a FileProvider whose authority is
                                    // the package name plus ".provider", and the receiving app
                                    // gets a read grant on the Uri.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        install = new Intent(Intent.ACTION_VIEW);
                                        contentUri = Uri.fromFile(file);
                                    } else {
                                        contentUri = FileProvider.getUriForFile(UnfoldableDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("FileProvider: ");
                                        sb.append(contentUri.getPath());

                                        install = new Intent(Intent.ACTION_VIEW);
                                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // The package-archive MIME type together with ACTION_VIEW
                                    // hands the file to an app that can install packages.
                                    install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                    UnfoldableDetailsActivity.this.startActivity(install);
                                }
                            }


                        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        // After a denial, a cancelable dialog is shown. Its only button has an
                        // empty handler, so pressing it just closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("\u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0628\u0631\u0646\u0627\u0645\u0647");
                        builder.setMessage("\u0628\u0631\u0627\u06cc \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u06a9\u0627\u0631\u062a \u062d\u0627\u0641\u0638\u0647 \u0627\u0644\u0632\u0627\u0645\u06cc \u0645\u06cc \u0628\u0627\u0634\u062f.");
                        builder.setPositiveButton("\u0628\u0633\u06cc\u0627\u0631 \u062e\u0628",
                                new DialogInterface.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();
                    }
                }
                break;
            }
            default: {
                // Any request code other than 1 goes to the base implementation.
                super.onRequestPermissionsResult(requestCode, permission, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null)
            adController.hideLoading();

        // A sync starts only when the device is online and dataFlag is still true. Clearing the
        // flag first means later calls to onResume build the banner instead.
        if (AppConfig.isOnline(UnfoldableDetailsActivity.this) && (dataFlag == true)) {
            dataFlag = false;
            // The latest stored change version is appended to changesUrl and apiBaseUrl after a
            // slash; version 7 ends the URL with "/7". The value is kept in changesVersion because
            // ChangesTask reads it later.
            changesVersion = localStore.getLatestChange().getVersion();
            requestUrl = AppConfig.changesUrl + AppConfig.apiBaseUrl + "/" + changesVersion;

            StringBuilder sb = new StringBuilder();
            sb.append("getChangesVersion: ");
            sb.append(changesVersion);
            new ChangesTask().execute(requestUrl);
        } else {
            // Without a sync, the banner is built here directly. Unlike loadSloganBanner, this
            // path ignores showEvents: it uses only event titles when holidayDisplay is OFF, and
            // only the active slogans otherwise.
            CalendarManager cm = CalendarManager.getInstance(this);
            cm.loadEvents();
            String lunar = cm.getEventsTitle(cm.getToday(), true);
            String gregorian = cm.getEventsTitle(cm.getToday(), false);

            List<String> texts = new ArrayList<>();
            if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                if (!TextUtils.isEmpty(lunar)) texts.add(cm.formatText(lunar));
                if (!TextUtils.isEmpty(gregorian)) texts.add(cm.formatText(gregorian));
            } else {
                texts.addAll(new CatalogDao(this).getActiveSlogans());
            }

            String[] slogans = texts.toArray(new String[texts.size()]);
            if (slogans.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, persianTypeface, sloganView.getTextSize());
                MarqueeText marqueeText = new MarqueeText(sloganView, slogans, measurer);
                marqueeText.setDuration(60000);
                marqueeText.start();
            }
        }
    }

    /**
     * Fetches slogans with a plain GET. Whatever the outcome, onPostExecute ends with
     * loadSloganBanner, so the banner is rebuilt from what the store holds at that moment.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {
        private Exception error;

        /**
         * Runs on a background thread. Any exception, including a failed call or a missing body,
         * is caught and turned into a null return, which onPostExecute handles the same way as an
         * empty reply.
         */
        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                // try-with-resources closes the Response once its body has been read into a
                // String.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Slogans slogans = gson.fromJson(response, Slogans.class);
                        // Only a parsed reply with status true is saved. After saving, the slogan
                        // change is marked with getInformation 1 through updateChange. A reply
                        // that fails to parse falls through to the final loadSloganBanner call.
                        if ((slogans != null) && slogans.getStatus()) {
                            calendarStore.saveSlogans(slogans);
                            Change change = new Change();
                            change.setTableName("slogan");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        }
                        loadSloganBanner();
                        return;
                    } catch (Exception ex) {
                    }
                }
            }
            loadSloganBanner();
        }
    }

    /**
     * Unlike the other fetches, a reply that is null after parsing or has status false deletes the
     * stored calendar. The calendars change is marked in both cases; only a parse exception skips
     * the mark.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Calendars calendar = gson.fromJson(response, Calendars.class);
                        if ((calendar != null) && calendar.getStatus()) {
                            calendarStore.saveCalendars(calendar);
                        } else {
                            calendarStore.deleteCalendar();
                        }

                        Change change = new Change();
                        change.setTableName("calendars");
                        change.setGetInformation(1);
                        calendarStore.updateChange(change);
                    } catch (Exception ex) {
                    }
                }
            }
            // Events are reloaded whatever happened above, including a null or empty reply, so the
            // in-memory events match the store after this task.
            calendarManager.loadEvents();
        }
    }

    public class EventsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        /**
         * Uses the same time test as the click handlers. A value still ahead sends a POST; a past,
         * unparsed or equal value, or a missing user, sends a GET to the same URL.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = calendarStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date now = new Date();
                    Date updated = null;
                    try {
                        updated = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    int cmp = updated == null ? 1 : now.compareTo(updated);
                    if (cmp > 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp < 0) {
                        Gson gson = new Gson();
                        // The POST body is the Gson form of a UserToken made from getAccessToken,
                        // sent with the UTF-8 JSON media type.
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder().url(urls[0]).post(body).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp == 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder().url(urls[0]).build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Events event = gson.fromJson(response, Events.class);
                        // Once events are saved, a value still ahead records the change through
                        // updateChangeRecord and returns early. Every other case goes through
                        // updateChange. Nothing on screen changes.
                        if ((event != null) && event.getStatus()) {
                            calendarStore.saveEvents(event);
                            Change change;
                            Date now;
                            Date updated = null;
                            User user = calendarStore.getUser();
                            if (user != null) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                now = new Date();
                                try {
                                    updated = formatter.parse(user.getExpireToken());
                                } catch (ParseException | NullPointerException e) {
                                    e.printStackTrace();
                                }

                                int cmp = updated == null ? 1 : now.compareTo(updated);
                                if (cmp > 0) {
                                    change = new Change();
                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                } else if (cmp < 0) {
                                    change = new Change();
                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                    change.setGetInformation(1);
                                    calendarStore.updateChangeRecord(change);
                                    return;
                                } else if (cmp == 0) {
                                    change = new Change();
                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                } else {
                                    change = new Change();
                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                }
                            } else {
                                change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                            }
                            calendarStore.updateChange(change);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Uses the same request rules as EventsTask. Every path in onPostExecute restores newsButton,
     * hides its progress bar and opens AllCategoryActivty: success, false status, empty reply,
     * parse failure and null reply alike. So a news tap that started this task always ends on that
     * screen.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                User user = calendarStore.getUser();

                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date now = new Date();
                    Date updated = null;
                    try {
                        updated = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    int cmp = updated == null ? 1 : now.compareTo(updated);
                    if (cmp > 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp < 0) {
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder().url(urls[0]).post(body).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp == 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder().url(urls[0]).build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                    NewsCategories categories = gson.fromJson(response, NewsCategories.class);
                    // Categories are saved before the change is marked. A value still ahead uses
                    // updateChangeRecord, and the rest use updateChange, matching the
                    // getPendingChange or getChange lookup that led to this fetch.
                    if ((categories != null) && categories.getStatus()) {
                    calendarStore.saveCategories(categories);
                    Change change;
                    Date now;
                    Date updated = null;
                    User user = calendarStore.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        now = new Date();
                        try {
                            updated = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        int cmp = updated == null ? 1 : now.compareTo(updated);
                        if (cmp > 0) {
                            change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        } else if (cmp < 0) {
                            change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            change.setGetInformation(1);
                            calendarStore.updateChangeRecord(change);
                        } else if (cmp == 0) {
                            change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        } else {
                            change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        }
                    } else {
                        change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        calendarStore.updateChange(change);
                    }

                    newsButton.setVisibility(ImageView.VISIBLE);
                    newsProgress.setVisibility(ProgressBar.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                    UnfoldableDetailsActivity.this.startActivity(intent);
                } else {
                    newsButton.setVisibility(ImageView.VISIBLE);
                    newsProgress.setVisibility(ProgressBar.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                    UnfoldableDetailsActivity.this.startActivity(intent);
                }
            } catch (Exception ex) {
                newsButton.setVisibility(ImageView.VISIBLE);
                newsProgress.setVisibility(ProgressBar.INVISIBLE);
                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
                } else {
                    newsButton.setVisibility(ImageView.VISIBLE);
                    newsProgress.setVisibility(ProgressBar.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                    UnfoldableDetailsActivity.this.startActivity(intent);
                }
            } else {
                newsButton.setVisibility(ImageView.VISIBLE);
                newsProgress.setVisibility(ProgressBar.INVISIBLE);
                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivty.class);
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Same request rules as EventsTask and NewsCategoriesTask, but for the menu table. Every
     * onPostExecute path restores onlineButton, hides its progress bar and opens OnlineActivity,
     * so an online tap that started this task always ends there.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                User user = calendarStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date now = new Date();
                    Date updated = null;
                    try {
                        updated = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    int cmp = updated == null ? 1 : now.compareTo(updated);
                    if (cmp > 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp < 0) {
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder().url(urls[0]).post(body).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (cmp == 0) {
                        Request request = new Request.Builder().url(urls[0]).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder().url(urls[0]).build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Menus occasions = gson.fromJson(response, Menus.class);
                        // A reply with status true is saved before its change is marked. The
                        // record call follows the same time test as the request, so the pending
                        // and regular change lookups stay paired.
                        if (occasions != null && occasions.getStatus()) {
                                calendarStore.saveMenus(occasions);
                                Change change;
                                Date now;
                                Date updated = null;
                                User user = calendarStore.getUser();
                                if (user != null) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    now = new Date();
                                    try {
                                        updated = formatter.parse(user.getExpireToken());
                                    } catch (ParseException | NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    int cmp = updated == null ? 1 : now.compareTo(updated);
                                    if (cmp > 0) {
                                        change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        calendarStore.updateChange(change);
                                    } else if (cmp < 0) {
                                        change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        change.setGetInformation(1);
                                        calendarStore.updateChangeRecord(change);
                                    } else if (cmp == 0) {
                                        change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        calendarStore.updateChange(change);
                                    } else {
                                        change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        calendarStore.updateChange(change);
                                    }
                                } else {
                                    change = new Change();
                                    change.setTableName("menu");
                                    change.setGetInformation(1);
                                    calendarStore.updateChange(change);
                                }

                                onlineButton.setVisibility(ImageView.VISIBLE);
                                onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                                UnfoldableDetailsActivity.this.startActivity(intent);
                        } else {
                            onlineButton.setVisibility(ImageView.VISIBLE);
                            onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                            Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                            UnfoldableDetailsActivity.this.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        onlineButton.setVisibility(ImageView.VISIBLE);
                        onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                        Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        UnfoldableDetailsActivity.this.startActivity(intent);
                    }
                } else {
                    onlineButton.setVisibility(ImageView.VISIBLE);
                    onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                    UnfoldableDetailsActivity.this.startActivity(intent);
                }
            } else {
                onlineButton.setVisibility(ImageView.VISIBLE);
                onlineProgress.setVisibility(ProgressBar.INVISIBLE);
                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                UnfoldableDetailsActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Fetches splash data with a plain GET. A status-true reply is saved and the splash change is
     * marked. Any other outcome is dropped without touching the screen.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Splashes splash = gson.fromJson(response, Splashes.class);
                        if ((splash != null) && splash.getStatus()) {
                            calendarStore.saveSplashes(splash);
                            Change change = new Change();
                            change.setTableName("splash");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Saves the season reply and marks its change under the default_image table name, the same
     * name ChangesTask checks before launching this task. The backgrounds on screen are loaded
     * from localStore in bindViews, so this task does not redraw them.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Seasons season = gson.fromJson(response, Seasons.class);
                        if ((season != null) && season.getStatus()) {
                            calendarStore.saveSeasons(season);
                            Change change = new Change();
                            change.setTableName("default_image");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Runs when ChangesTask finds an open package change. A status-true reply is saved, the
     * package change is marked and the update dialog is shown; this path compares no versions.
     */
    public class ApplicationVersionTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final ApplicationVersion applicationVersion = gson.fromJson(response, ApplicationVersion.class);

                        if ((applicationVersion != null) && applicationVersion.getStatus()) {
                            calendarStore.saveVersion(applicationVersion);
                            Change change = new Change();
                            change.setTableName("package");
                            change.setGetInformation(1);
                            calendarStore.updateChange(change);

                            new AlertDialog.Builder(UnfoldableDetailsActivity.this)
                                    .setTitle("\u0628\u0631\u0631\u0648\u0632\u0633\u0627\u0646\u06cc \u0628\u0631\u0646\u0627\u0645\u0647")
                                    .setMessage(applicationVersion.getDescription())
                                    .setPositiveButton("\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The positive button opens the reply's URL in
                                            // whichever app handles ACTION_VIEW and then finishes
                                            // this activity.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applicationVersion.getUrl()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The negative button keeps the user here and starts a
                                            // device registration instead.
                                            requestUrl = AppConfig.deviceRegistrationUrl + AppConfig.apiBaseUrl;
                                            new DeviceRegistrationTask().execute(requestUrl);
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Posts a Device JSON built from deviceModel, two empty strings, Build.BRAND and the id from
     * AppConfig.getDeviceId. The id and brand are also written to the deviceId and deviceBrand
     * fields from the background thread.
     */
    public class DeviceRegistrationTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                MediaType json = MediaType.get("application/json; charset=utf-8");
                deviceId = AppConfig.getDeviceId(UnfoldableDetailsActivity.this);
                deviceBrand = Build.BRAND;
                RequestBody body = RequestBody.create(json, gson.toJson(new Device(deviceModel, "", "", deviceBrand, deviceId)));
                Request request = new Request.Builder().url(urls[0]).post(body).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
        }
    }

    /**
     * Entry point of the sync, started from onResume. It uses the client from ApiClient rather
     * than httpClient. onPostExecute saves the change list and then launches the follow-up tasks.
     * AsyncTask.execute runs tasks one at a time on a shared background executor by default, so
     * their requests go out in launch order.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private Exception error;
        private ApiClient client;

        protected String doInBackground(String... urls) {
            try {
                client = new ApiClient();
                Request request = new Request.Builder().url(urls[0]).build();
                try (Response response = client.getClient().newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Changes changes = gson.fromJson(response, Changes.class);
                        if ((changes != null) && changes.getStatus()) {
                            // The change list is saved before any getChange lookup below. After a
                            // failed or empty reply, those lookups still run, against what is
                            // already stored.
                            calendarStore.saveChanges(changes);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // An open package change fetches the version reply. Otherwise, a stored version newer
            // than the running one shows the same update dialog without any request.
            Change change = calendarStore.getChange("package");
            if (change != null) {
                // The running app's version name from AppConfig.getVersionName ends the version
                // URL after a slash.
                requestUrl = AppConfig.applicationVersionUrl + AppConfig.apiBaseUrl + "/" + AppConfig.getVersionName(UnfoldableDetailsActivity.this);
                new ApplicationVersionTask().execute(requestUrl);
            } else {
                final ApplicationVersion applicationVersion = calendarStore.getApplicationVersion();
                if (applicationVersion != null) {
                    // Versions compare part by part as numbers, so "1.10.0" counts as newer than
                    // "1.2.0". Only a stored version above the current one shows the dialog.
                    if (AppConfig.compareVersions(applicationVersion.getVersion(), AppConfig.getVersionName(UnfoldableDetailsActivity.this)) > 0) {
                        new AlertDialog.Builder(UnfoldableDetailsActivity.this)
                                .setTitle("\u0628\u0631\u0631\u0648\u0632\u0633\u0627\u0646\u06cc \u0628\u0631\u0646\u0627\u0645\u0647")
                                .setMessage(applicationVersion.getDescription())
                                .setPositiveButton("\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applicationVersion.getUrl()));
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        requestUrl = AppConfig.deviceRegistrationUrl + AppConfig.apiBaseUrl;
                                        new DeviceRegistrationTask().execute(requestUrl);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
            // A changesVersion of 0, as read from getLatestChange in onResume, starts a device
            // registration on this sync, separately from either update dialog.
            if (changesVersion == 0) {
                requestUrl = AppConfig.deviceRegistrationUrl + AppConfig.apiBaseUrl;
                new DeviceRegistrationTask().execute(requestUrl);
            }

            // For slogans, an open change fetches them, and SlogansTask rebuilds the banner once
            // the reply is handled. Otherwise the banner is built now from the stored slogans.
            change = calendarStore.getChange("slogan");
            if (change != null) {
                String itemId = calendarStore.getSloganUpdatedAt();
                if (itemId != null && !itemId.equals("")) {
                    requestUrl = AppConfig.sloganItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                } else {
                    requestUrl = AppConfig.sloganListUrl + AppConfig.apiBaseUrl;
                }
                new SlogansTask().execute(requestUrl);
            } else {
                loadSloganBanner();
            }

            // Season backgrounds and splashes follow the same rule: a non-empty stored updated-at
            // value selects the item URL ending in that value, and anything else selects the list
            // URL.
            change = calendarStore.getChange("default_image");
            if (change != null) {
                String itemId = calendarStore.getDefaultImageUpdatedAt();
                if (itemId != null && !itemId.equals("")) {
                    requestUrl = AppConfig.defaultImageItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                } else {
                    requestUrl = AppConfig.defaultImageListUrl + AppConfig.apiBaseUrl;
                }
                new SeasonsTask().execute(requestUrl);
            }

            change = calendarStore.getChange("splash");
            if (change != null) {
                String itemId = calendarStore.getSplashUpdatedAt();
                if (itemId != null && !itemId.equals("")) {
                    requestUrl = AppConfig.splashItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                } else {
                    requestUrl = AppConfig.splashListUrl + AppConfig.apiBaseUrl;
                }
                new SplashesTask().execute(requestUrl);
            }

            Date now;
            Date updated = null;
            User user = calendarStore.getUser();
            if (user != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                now = new Date();
                try {
                    updated = formatter.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                // Events use the time test: a value still ahead checks getPendingChange, anything
                // else checks getChange. EventsTask then repeats the test to choose between GET
                // and POST.
                int cmp = updated == null ? 1 : now.compareTo(updated);
                if (cmp > 0) {
                    change = calendarStore.getChange("events");
                    if (change != null) {
                        String itemId = calendarStore.getEventsUpdatedAt();
                        if (itemId != null && !itemId.equals("")) {
                            requestUrl = AppConfig.eventItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                        } else {
                            requestUrl = AppConfig.eventListUrl + AppConfig.apiBaseUrl;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (cmp < 0) {
                    change = calendarStore.getPendingChange("events");
                    if (change != null) {
                        String itemId = calendarStore.getEventsUpdatedAt();
                        if (itemId != null && !itemId.equals("")) {
                            requestUrl = AppConfig.eventItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                        } else {
                            requestUrl = AppConfig.eventListUrl + AppConfig.apiBaseUrl;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (cmp == 0) {
                    change = calendarStore.getChange("events");
                    if (change != null) {
                        String itemId = calendarStore.getEventsUpdatedAt();
                        if (itemId != null && !itemId.equals("")) {
                            requestUrl = AppConfig.eventItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                        } else {
                            requestUrl = AppConfig.eventListUrl + AppConfig.apiBaseUrl;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else {
                    change = calendarStore.getChange("events");
                    if (change != null) {
                        String itemId = calendarStore.getEventsUpdatedAt();
                        if (itemId != null && !itemId.equals("")) {
                            requestUrl = AppConfig.eventItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                        } else {
                            requestUrl = AppConfig.eventListUrl + AppConfig.apiBaseUrl;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                }
            } else {
                change = calendarStore.getChange("events");
                if (change != null) {
                    String itemId = calendarStore.getEventsUpdatedAt();
                    if (itemId != null && !itemId.equals("")) {
                        requestUrl = AppConfig.eventItemUrl + AppConfig.apiBaseUrl + "/" + itemId;
                    } else {
                        requestUrl = AppConfig.eventListUrl + AppConfig.apiBaseUrl;
                    }
                    new EventsTask().execute(requestUrl);
                }
            }

            // For calendars, the item URL ends with the stored calendar's getId after a slash.
            // When no calendar is stored, the list URL is used, and CalendarsTask reloads events
            // either way.
            change = calendarStore.getChange("calendars");
            if (change != null) {
                models.Calendar cal = calendarStore.getCalendar();
                if (cal == null) {
                    requestUrl = AppConfig.calendarListUrl + AppConfig.apiBaseUrl;
                } else {
                    requestUrl = AppConfig.calendarItemUrl + AppConfig.apiBaseUrl + "/" + cal.getId();
                }
                new CalendarsTask().execute(requestUrl);
            }
        }
    }
}
