/*
 * Runs a calendar home screen: today's date in several calendars, a swipeable card of month
 * buttons for each season, a banner slider, scrolling slogan text and shortcut buttons to other
 * screens. onCreate builds the stores and views, calling setupViews before looking up the views it
 * fills itself. onResume, when the intent asked for data and the device is online, starts
 * ChangesTask, which starts one AsyncTask per flagged table. Each task fetches JSON with OkHttp,
 * parses it with Gson, saves it through dataStore and records a Change for its table. A stored
 * user whose token expiry is still ahead switches change lookups to getPendingChange and requests
 * to a POST carrying the access token.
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
import android.graphics.Bitmap;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

import androidx.core.graphics.drawable.DrawableCompat;

import events.PosterClickListener;

import posters.ResourcePoster;
import posters.UrlPoster;

import catalog.slider.views.PosterSlider;

import com.google.gson.Gson;

import app.sync.ApiClient;
import app.sync.ContactsLoadTask;
import app.sync.NotificationSyncTask;

import fold.activities.MenuActivity;
import fold.activities.MenuAdsActivity;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;
import fold.activities.UnfoldableDetailsActivity;

import season.Season;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.widget.CalendarManager;

import calendar.ui.CalendarFragment;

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

import utils.ContextUtils;

import com.squareup.picasso.Picasso;

import requests.Device;
import requests.UserToken;

import app.sync2.CatalogDao;

import config.AppConfig;
import config.BackgroundItem;

import app.listing.Category;

import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;

import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;

import app.season.MonthAdapter;

import locale.LocaleWrapper;

public class CalendarAdsBoxActivity extends AppCompatActivity {
    /**
     * Time of the last back press in epoch milliseconds. It is static, so it outlives a recreated
     * instance, and onBackPressed compares it against a 2000 ms window.
     */
    private static long lastBackPressTime;
    public static List<Category> sharedItems = new ArrayList();
    /**
     * Filled by DeviceRegisterTask from AppConfig.getDeviceInfo on its background thread just
     * before the device is posted; being static, the last value is shared by every instance.
     */
    static String deviceInfo = "";
    public static boolean isRunning = false;
    public static Boolean firstLoad = Boolean.TRUE;
    /**
     * Looked up in onCreate after setupViews has run; the profile circle wired in setupViews
     * forwards its clicks to this button.
     */
    private ImageView profileButton;
    /**
     * Banners read from dataStore in onCreate; the onCreate poster listener indexes this list by
     * slider position, so its order must match the posters built from it.
     */
    private ArrayList<Banner> banners;
    /**
     * Assigned at the end of onCreate and used only by the poster listener that BannersTask
     * installs, which shows it while ContentTask runs.
     */
    private ProgressBar posterProgress;
    TextView settingTitle;
    SharedPreferences prefs;
    ImageView navigateButton;
    /**
     * Shown while the organization click waits on MenusTask; MenusTask hides it in every branch of
     * onPostExecute, and the direct paths hide it before opening OnlineActivity.
     */
    private ProgressBar navigateOnlineProgress;
    private FrameLayout profileLayout;
    private FrameLayout organizationLayout;
    private FrameLayout newsLayout;
    private ImageView navigateOnlineIcon;
    private ImageView newsIcon;
    /**
     * Shown while NewsCategoriesTask runs; that task hides it on success, parse failure and empty
     * response alike.
     */
    private ProgressBar newsProgress;
    private ProgressBar profileProgress;
    /**
     * Header text views filled once in onCreate from the current date, either with English
     * patterns or from CalendarManager's formatted strings.
     */
    public TextView lunarText;
    public TextView weekText;
    public TextView gregorianText;
    public TextView yearText;
    /**
     * Copies of the getUpdate and getUpdateNews intent extras. Only the exact string "true" starts
     * the fade animation on the online and news buttons in setupViews; a missing extra is null and
     * leaves them still.
     */
    String updateFlag;
    String updateNewsFlag;
    /**
     * Set from the getData intent extra. onResume starts the change sync only while this is true
     * and the device is online, then sets it to false so later resumes go straight to the slogan
     * marquee.
     */
    Boolean dataPending;
    TextView sloganText;
    TextView eventText;
    /**
     * Today's season from CalendarManager, read once in onCreate before setupViews and used
     * afterwards to choose which season card is visible first.
     */
    Season seasonKind;
    /**
     * Exactly one of these four cards is visible at a time; showSeasonPage switches them according
     * to seasonPage.
     */
    CardView springCard;
    CardView summerCard;
    CardView autumnCard;
    CardView winterCard;
    /**
     * One indicator dot per card; fallDot belongs to the autumn card, and showSeasonPage gives the
     * active one a different background.
     */
    View springDot;
    View summerDot;
    View fallDot;
    View winterDot;
    CalendarFragment adManager;
    ImageView settingsButton;
    /**
     * Shared CalendarManager instance taken in onCreate; it formats the header dates, supplies the
     * season and is asked by CalendarsTask to load events again.
     */
    CalendarManager mainHelper;
    String contentKey = "";
    private boolean dataLoaded = false;
    /**
     * Scratch field for the next request URL. Each builder overwrites it right before execute,
     * which hands the current value to the task as params[0], so a later overwrite does not change
     * a request already started.
     */
    String requestUrl = "";
    private boolean dataReady = false;
    String selectedMenuId = "0";
    String bannerKey = "";
    private boolean refreshing = false;
    String deviceBrand = "";
    String deviceToken = "";
    String deviceId = "";
    /**
     * Loaded from assets in onCreate before setupViews, which applies it to the slogan, event and
     * title texts; dialogs and marquee measuring use it too.
     */
    Typeface appFont;
    private String menuId = "";
    /**
     * Id of the menu or banner content being opened, kept as a string. The navigate button and
     * both poster listeners write it before building the contact-us or content URL.
     */
    private String selectedId = "0";
    /**
     * Holds the id of the latest stored change, set in onResume before ChangesTask starts;
     * ChangesTask registers the device when it is zero.
     */
    int currentSeason = 0;
    /**
     * Display size in pixels, read from the default display in onCreate before setupViews runs.
     */
    int screenWidth;
    int screenHeight;
    /**
     * One-element final arrays so the anonymous touch listeners can change them. seasonPage is the
     * visible season card, 1 for spring to 4 for winter; touchStartX is the raw X of the last down
     * event that began a swipe.
     */
    final int[] seasonPage = { 1 };
    final float[] touchStartX = { 0 };

    /**
     * onCreate builds this twice and keeps the second client, so the tasks that use it run with
     * one-minute connect, read and write timeouts; ChangesTask and ContentTask use ApiClient's
     * client instead.
     */
    OkHttpClient httpClient;
    MediaType jsonType;
    /**
     * Three separately constructed CatalogDao instances over the same context: dataStore serves
     * most reads and most tasks' saves, localStore opens banner content offline, and cacheStore
     * supplies background images and the latest change id.
     */
    CatalogDao dataStore;
    CatalogDao localStore;
    CatalogDao cacheStore;
    MonthAdapter updateChecker;

    private void resetCalendarState() {
        CalendarManager.getInstance(this).getToday();
    }

    /**
     * Swipe handler for the season dots strip. It stores the finger's raw X on the down event and
     * moves one season page on the up event: ending right of the start goes forward, anything else
     * goes back, clamped to 1..4. On page 3, down at x=100 and up at x=300 gives page 4; up at
     * x=50 gives page 2; on page 4 a rightward swipe stays at 4. Raw screen X keeps the comparison
     * independent of where the view sits.
     */
    private boolean handleSeasonSwipe(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; moves and cancels change nothing
        // here. Equal start and end X take the else branch and step back one page.
        if (action == 0) {
            touchStartX[0] = motionEvent.getRawX();
        } else if (action == 1) {
            if (motionEvent.getRawX() > touchStartX[0]) {
                if (seasonPage[0] < 4) {
                    seasonPage[0]++;
                }
            } else if (seasonPage[0] > 1) {
                seasonPage[0]--;
            }
            showSeasonPage(seasonPage[0]);
        }
        // Runs for every event, down and up alike. Returning true consumes the down event, which
        // is what makes Android deliver the later up event to this listener.
        view.performClick();
        return true;
    }

    /**
     * Touch handler shared by the twelve month buttons, monthId being 1 to 12 in season order. On
     * down it samples the button's cached bitmap at the touch point; on up it applies the same
     * paging as handleSeasonSwipe, using touchStartX from the last down that landed on a
     * transparent pixel or on the dots strip. An opaque tap therefore opens the month and, on
     * release, also pages relative to that earlier start X.
     */
    private boolean onMonthTouch(View view, MotionEvent motionEvent, byte monthId) {
        int action = motionEvent.getAction();
        if (action == 0) {
            // A transparent pixel starts a season swipe, any other opens the month
            int pixel = Bitmap.createBitmap(view.getDrawingCache()).getPixel((int)motionEvent.getX(), (int)motionEvent.getY());
            if (pixel != 0) {
                view.setPressed(true);
                // The month opens on the down event itself, before the finger lifts.
                openMonth(view, monthId);
            } else {
                touchStartX[0] = motionEvent.getRawX();
            }
        } else if (action == 1) {
            if (motionEvent.getRawX() > touchStartX[0]) {
                if (seasonPage[0] < 4) {
                    seasonPage[0]++;
                }
            } else if (seasonPage[0] > 1) {
                seasonPage[0]--;
            }
            showSeasonPage(seasonPage[0]);
        }
        view.performClick();
        return true;
    }

    private void emptyInit() {
    }

    /**
     * Opens MainActivity on one month. It applies the app locale to the view's context, writes
     * getActive false to ProductionPrefs, the flag showProductionDialog sets to true, and passes
     * the month through the static UnfoldableDetailsActivity.selectedMonth rather than an intent
     * extra, so the static must be written before startActivity.
     */
    private void openMonth(View v, byte month) {
        ContextUtils.applyLocale(v.getContext());
        // The editor writes to the same ProductionPrefs file that showProductionDialog and the
        // header click edit. apply updates the in-memory value at once and writes to disk later,
        // so readers in this process see false immediately.
        SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("getActive", false);
        editor.apply();
        UnfoldableDetailsActivity.selectedMonth = month;
        v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
    }

    /**
     * Wraps the base context with LocaleWrapper before the activity uses it, so resource and
     * string lookups in this screen, including the layout inflated in onCreate, go through the
     * wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * Finds and wires the shortcut buttons, background images, month buttons and titles. It reads
     * dataStore, cacheStore and appFont, so onCreate must assign those first. It also relies on
     * fields assigned later in onCreate, such as profileButton and the season cards, which works
     * only because they are touched from click and touch callbacks that cannot fire before
     * onCreate returns.
     */
    public void setupViews() {
        navigateButton = (ImageView) findViewById(R.id.navigate);
        // calendarType selects per-variant icons and tints; only the variants checked here change
        // anything, and every other variant keeps the layout's defaults.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigateButton.setImageResource(R.drawable.abzar_wo_ico);
        }

        profileLayout = (FrameLayout) findViewById(R.id.user_profile);
        if (AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR) {
            // DrawableCompat.wrap returns a drawable that accepts setTint on older API levels as
            // well; setting it back as the background makes the tint show.
            Drawable circle = DrawableCompat.wrap(profileLayout.getBackground());
            DrawableCompat.setTint(circle, Color.parseColor("#fcaf17"));
            profileLayout.setBackground(circle);
        }
        profileProgress = (ProgressBar) findViewById(R.id.user_profile_progress_bar);
        // The whole circle forwards its click to profileButton, which is looked up in onCreate
        // after setupViews returns; a click always arrives later, so the field is set by then.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileButton.callOnClick();
            }
        });
        ImageView profileButtonView = (ImageView) findViewById(R.id.profile_ico);
        // With notifications turned off the profile slot shows the messages icon; onCreate applies
        // the same swap to profileButton itself.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileButtonView.setImageResource(R.drawable.message_ads_ico);
        }
        ImageView navigateOnlineButton = (ImageView) findViewById(R.id.navigate_online);
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigateOnlineButton.setImageResource(R.drawable.bank_ico);
        }
        organizationLayout = (FrameLayout) findViewById(R.id.organization);
        if (AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR) {
            Drawable circle = DrawableCompat.wrap(organizationLayout.getBackground());
            DrawableCompat.setTint(circle, Color.parseColor("#fcaf17"));
            organizationLayout.setBackground(circle);
        }
        navigateOnlineProgress = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);
        // Opens OnlineActivity, refreshing the menu table first when it is flagged. The stored
        // user's token expiry picks the lookup: no user, an unparsable or past expiry, or one
        // equal to now uses getChange("menu"); a future expiry uses getPendingChange("menu"). A
        // flagged table starts MenusTask, which opens OnlineActivity itself when done; otherwise
        // the screen opens at once. The banner refresh below runs whichever branch was taken.
        organizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isOnline(CalendarAdsBoxActivity.this)) {
                    navigateOnlineProgress.setVisibility(View.VISIBLE);
                    User user = dataStore.getUser();
                    if (user != null) {
                        // The expiry string is parsed in local time with this pattern. A null
                        // token makes parse throw NullPointerException, caught like a
                        // ParseException, which leaves expire null so the user is handled as
                        // expired.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date expire = null;
                        try {
                            expire = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (expire == null || now.compareTo(expire) > 0) {
                            // A stored menu update time makes an incremental URL, menuUpdateUrl +
                            // appKey + "/" + updatedAt; a null or blank time falls back to the
                            // full download at menuUrl + appKey.
                            if (dataStore.getChange("menu") != null) {
                                String updated = dataStore.getMenuUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appKey;
                                }
                                // MenusTask receives this URL now, so requestUrl can be
                                // overwritten by the banner URL below without touching this
                                // request.
                                new MenusTask().execute(requestUrl);
                            } else {
                                navigateOnlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                                CalendarAdsBoxActivity.this.startActivity(intent);
                            }
                        } else if (now.compareTo(expire) < 0) {
                            // A still-valid token consults the pending-change record instead, and
                            // MenusTask will then POST the access token.
                            if (dataStore.getPendingChange("menu") != null) {
                                String updated = dataStore.getMenuUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appKey;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                navigateOnlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                                CalendarAdsBoxActivity.this.startActivity(intent);
                            }
                        } else if (now.compareTo(expire) == 0) {
                            if (dataStore.getChange("menu") != null) {
                                String updated = dataStore.getMenuUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appKey;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                navigateOnlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                                CalendarAdsBoxActivity.this.startActivity(intent);
                            }
                        } else {
                            if (dataStore.getChange("menu") != null) {
                                String updated = dataStore.getMenuUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appKey;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                navigateOnlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                                CalendarAdsBoxActivity.this.startActivity(intent);
                            }
                        }
                    } else {
                        if (dataStore.getChange("menu") != null) {
                            String updated = dataStore.getMenuUpdatedAt();
                            if (updated != null && !updated.equals("")) {
                                requestUrl = AppConfig.menuUpdateUrl + AppConfig.appKey + "/" + updated;
                            } else {
                                requestUrl = AppConfig.menuUrl + AppConfig.appKey;
                            }
                            new MenusTask().execute(requestUrl);
                        } else {
                            navigateOnlineProgress.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                            CalendarAdsBoxActivity.this.startActivity(intent);
                        }
                    }
                    // Runs regardless of which menu branch ran; BannersTask rebuilds the poster
                    // slider when it finishes and opens no screen.
                    if (dataStore.getChange("banners") != null) {
                        String updated = dataStore.getBannerUpdateTime();
                        if (updated != null && !updated.equals("")) {
                            requestUrl = AppConfig.bannersUpdateUrl + AppConfig.appKey + "/" + updated;
                        } else {
                            requestUrl = AppConfig.bannersUrl + AppConfig.appKey;
                        }
                        new BannersTask().execute(requestUrl);
                    }
                } else {
                    // Offline, OnlineActivity opens straight away on whatever is already stored.
                    Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                    CalendarAdsBoxActivity.this.startActivity(intent);
                }
            }
        });
        navigateOnlineIcon = (ImageView) findViewById(R.id.navigate_online_icon);
        newsIcon = (ImageView) findViewById(R.id.news_icon);
        ImageView newsButton = (ImageView) findViewById(R.id.news_online);
        settingsButton = (ImageView) findViewById(R.id.setting);
        // With week numbers on, the settings slot becomes a visible messages button; one
        // calendarType variant also tints it with the dark accent colour through MULTIPLY.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            settingsButton.setImageResource(R.drawable.message_ads_ico);
            settingsButton.setVisibility(View.VISIBLE);
            if (AppSettings.calendarType == AppSettings.CalendarType.JAHAD_DANESHGAHI_CALENDAR) {
                settingsButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentDark), PorterDuff.Mode.MULTIPLY);
            }
        }
        newsLayout = (FrameLayout) findViewById(R.id.news);
        newsProgress = (ProgressBar) findViewById(R.id.news_progress_bar);
        // With showSeconds off the news circle opens a menu screen chosen by mainTheme. Otherwise
        // one calendarType variant first checks the events_productive table under the same token
        // rules as the menu flow: a flagged table starts EventProductionsTask, which ends in
        // showProductionDialog, and the click returns. Every other case falls through to
        // newsButton.callOnClick(), running the news-category flow.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSettings.showSeconds == AppSettings.ShowSeconds.OFF) {
                    Intent intent;
                    if (AppSettings.mainTheme == AppSettings.MainTheme.MAIN_THEME) {
                        intent = new Intent(CalendarAdsBoxActivity.this, MenuActivity.class);
                    } else {
                        intent = new Intent(CalendarAdsBoxActivity.this, MenuAdsActivity.class);
                    }
                    CalendarAdsBoxActivity.this.startActivity(intent);
                } else {
                    if (AppSettings.calendarType == AppSettings.CalendarType.MASHINSAZI_CALENDAR) {
                        User user = dataStore.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expire == null || now.compareTo(expire) > 0) {
                                if (dataStore.getChange("events_productive") != null) {
                                    String updated = dataStore.getEventsProductiveUpdatedAt();
                                    if (updated != null && !updated.equals("")) {
                                        requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appKey + "/" + updated;
                                    } else {
                                        requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    }
                                    // The return keeps this click from also starting the
                                    // news-category flow while the productive events download.
                                    new EventProductionsTask().execute(requestUrl);
                                    return;
                                }
                            } else if (now.compareTo(expire) < 0) {
                                if (dataStore.getPendingChange("events_productive") != null) {
                                    String updated = dataStore.getEventsProductiveUpdatedAt();
                                    if (updated != null && !updated.equals("")) {
                                        requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appKey + "/" + updated;
                                    } else {
                                        requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    }
                                    new EventProductionsTask().execute(requestUrl);
                                    return;
                                }
                            } else if (now.compareTo(expire) == 0) {
                                if (dataStore.getChange("events_productive") != null) {
                                    String updated = dataStore.getEventsProductiveUpdatedAt();
                                    if (updated != null && !updated.equals("")) {
                                        requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appKey + "/" + updated;
                                    } else {
                                        requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    }
                                    new EventProductionsTask().execute(requestUrl);
                                    return;
                                }
                            } else {
                                if (dataStore.getChange("events_productive") != null) {
                                    String updated = dataStore.getEventsProductiveUpdatedAt();
                                    if (updated != null && !updated.equals("")) {
                                        requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appKey + "/" + updated;
                                    } else {
                                        requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                    }
                                    new EventProductionsTask().execute(requestUrl);
                                    return;
                                }
                            }
                        } else {
                            if (dataStore.getChange("events_productive") != null) {
                                String updated = dataStore.getEventsProductiveUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appKey;
                                }
                                new EventProductionsTask().execute(requestUrl);
                                return;
                            }
                        }
                    }
                    // callOnClick invokes newsButton's listener directly, so this path works even
                    // when showDrawer OFF has made that button invisible.
                    newsButton.callOnClick();
                }
            }
        });
        // Only the exact string "true" counts for either extra; null or any other text leaves the
        // button without animation.
        if (updateFlag != null && updateFlag.equals("true")) {
            Animation a = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            navigateOnlineButton.startAnimation(a);
        }
        if (updateNewsFlag != null && updateNewsFlag.equals("true")) {
            Animation a = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            newsButton.startAnimation(a);
        }
        sloganText = (TextView) findViewById(R.id.store_slogan);
        // Slogan and event texts take appFont here, so onCreate must load it before calling
        // setupViews.
        sloganText.setTypeface(appFont);
        eventText = (TextView) findViewById(R.id.store_event);
        eventText.setTypeface(appFont);
        ImageView backgroundSpring = (ImageView) findViewById(R.id.spring_background);
        ImageView backgroundSummer = (ImageView) findViewById(R.id.summer_background);
        ImageView backgroundFall = (ImageView) findViewById(R.id.autumn_background);
        ImageView backgroundWinter = (ImageView) findViewById(R.id.winter_background);
        // The first four stored images replace the spring, summer, autumn and winter backgrounds
        // in that order; a fifth or later image hits the default case and is ignored, and fewer
        // than four leave the remaining layout images in place. Each season's bundled drawable is
        // Picasso's placeholder until the download arrives.
        List<BackgroundItem> images = cacheStore.getDefaultImages();
        if (images.size() > 0) {
            byte imageIndex = 0;
            for (BackgroundItem image : images) {
                switch (imageIndex) {
                    case 0:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.spring)
                                .into(backgroundSpring);
                        break;
                    case 1:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.summer)
                                .into(backgroundSummer);
                        break;
                    case 2:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.autumn)
                                .into(backgroundFall);
                        break;
                    case 3:
                        Picasso.with(this)
                                .load(AppConfig.imageBaseUrl + image.getPath())
                                .placeholder(R.drawable.winter)
                                .into(backgroundWinter);
                        break;
                    default:
                }
                imageIndex++;
            }
        }
        // Month buttons are numbered 1 to 12 in season order, top to bottom within each card:
        // spring 1 to 3, summer 4 to 6, autumn 7 to 9, winter 10 to 12. The drawing cache must
        // stay enabled because onMonthTouch samples the cached bitmap to tell drawn parts from
        // transparent ones.
        ImageButton springMonth1 = (ImageButton) findViewById(R.id.spring_month_top);
        springMonth1.setImageResource(R.drawable.month_button_farvardin);
        springMonth1.setDrawingCacheEnabled(true);
        springMonth1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 1);
            }
        });
        ImageButton springMonth2 = (ImageButton) findViewById(R.id.spring_month_center);
        springMonth2.setImageResource(R.drawable.month_button_ordibehesht);
        springMonth2.setDrawingCacheEnabled(true);
        springMonth2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 2);
            }
        });
        ImageButton springMonth3 = (ImageButton) findViewById(R.id.spring_month_bottom);
        springMonth3.setImageResource(R.drawable.month_button_khordad);
        springMonth3.setDrawingCacheEnabled(true);
        springMonth3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 3);
            }
        });
        ImageButton summerMonth1 = (ImageButton) findViewById(R.id.summer_month_top);
        summerMonth1.setImageResource(R.drawable.month_button_tir);
        summerMonth1.setDrawingCacheEnabled(true);
        summerMonth1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 4);
            }
        });
        ImageButton summerMonth2 = (ImageButton) findViewById(R.id.summer_month_center);
        summerMonth2.setImageResource(R.drawable.month_button_mordad);
        summerMonth2.setDrawingCacheEnabled(true);
        summerMonth2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 5);
            }
        });
        ImageButton summerMonth3 = (ImageButton) findViewById(R.id.summer_month_bottom);
        summerMonth3.setImageResource(R.drawable.month_button_shahrivar);
        summerMonth3.setDrawingCacheEnabled(true);
        summerMonth3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 6);
            }
        });
        ImageButton autumnMonth1 = (ImageButton) findViewById(R.id.autumn_month_top);
        autumnMonth1.setImageResource(R.drawable.month_button_mehr);
        autumnMonth1.setDrawingCacheEnabled(true);
        autumnMonth1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 7);
            }
        });
        ImageButton autumnMonth2 = (ImageButton) findViewById(R.id.autumn_month_center);
        autumnMonth2.setImageResource(R.drawable.month_button_aban);
        autumnMonth2.setDrawingCacheEnabled(true);
        autumnMonth2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 8);
            }
        });
        ImageButton autumnMonth3 = (ImageButton) findViewById(R.id.autumn_month_bottom);
        autumnMonth3.setImageResource(R.drawable.month_button_azar);
        autumnMonth3.setDrawingCacheEnabled(true);
        autumnMonth3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 9);
            }
        });
        ImageButton winterMonth1 = (ImageButton) findViewById(R.id.winter_month_top);
        winterMonth1.setImageResource(R.drawable.month_button_dey);
        winterMonth1.setDrawingCacheEnabled(true);
        winterMonth1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 10);
            }
        });
        ImageButton winterMonth2 = (ImageButton) findViewById(R.id.winter_month_center);
        winterMonth2.setImageResource(R.drawable.month_button_bahman);
        winterMonth2.setDrawingCacheEnabled(true);
        winterMonth2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 11);
            }
        });
        ImageButton winterMonth3 = (ImageButton) findViewById(R.id.winter_month_bottom);
        winterMonth3.setImageResource(R.drawable.month_button_esfand);
        winterMonth3.setDrawingCacheEnabled(true);
        winterMonth3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onMonthTouch(view, motionEvent, (byte) 12);
            }
        });
        // MONTH_LEFT aligns every month image to the start edge of its button with FIT_START; any
        // other layout keeps the scale type from the XML.
        if (AppSettings.monthLayout == AppSettings.MonthPosition.MONTH_LEFT) {
            springMonth1.setScaleType(ImageView.ScaleType.FIT_START);
            springMonth2.setScaleType(ImageView.ScaleType.FIT_START);
            springMonth3.setScaleType(ImageView.ScaleType.FIT_START);
            summerMonth1.setScaleType(ImageView.ScaleType.FIT_START);
            summerMonth2.setScaleType(ImageView.ScaleType.FIT_START);
            summerMonth3.setScaleType(ImageView.ScaleType.FIT_START);
            autumnMonth1.setScaleType(ImageView.ScaleType.FIT_START);
            autumnMonth2.setScaleType(ImageView.ScaleType.FIT_START);
            autumnMonth3.setScaleType(ImageView.ScaleType.FIT_START);
            winterMonth1.setScaleType(ImageView.ScaleType.FIT_START);
            winterMonth2.setScaleType(ImageView.ScaleType.FIT_START);
            winterMonth3.setScaleType(ImageView.ScaleType.FIT_START);
        }
        emptyInit();
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);
        resetCalendarState();
        // The navigate button appears only when stored settings carry a menu id above zero;
        // SettingsTask can also reveal it later once downloaded settings do.
        Settings settings = dataStore.getSettings();
        if (settings != null && settings.getMenuId() > 0) {
            navigateButton.setVisibility(View.VISIBLE);
        }
        final ProgressBar menuProgress = (ProgressBar) findViewById(R.id.navigate_progress_bar);
        // Opens the contact-us list of the settings menu id. Online with contact_us flagged,
        // ContactsLoadTask downloads it, incrementally when this menu has an update time, and
        // takes over menuProgress. Otherwise the stored entries are counted: one or more opens
        // ContactUsActivity with the id as the menuId extra, zero shows the noData toast. With no
        // stored settings only the progress bar is hidden.
        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuProgress.setVisibility(View.VISIBLE);
                Settings settings = dataStore.getSettings();
                if (settings != null) {
                    // The id lives in the shared selectedId field and is passed on to
                    // ContactsLoadTask and to ContactUsActivity's menuId extra.
                    selectedId = String.valueOf(settings.getMenuId());
                    if (AppConfig.isOnline(CalendarAdsBoxActivity.this)) {
                        if (dataStore.getChange("contact_us") != null) {
                            String updateTime = dataStore.getContactUsUpdateTime(selectedId);
                            if (updateTime != null && !updateTime.equals("")) {
                                requestUrl = AppConfig.contactUsUpdateUrl + AppConfig.appKey + "/" + updateTime;
                            } else {
                                requestUrl = AppConfig.contactUsUrl + AppConfig.appKey;
                            }
                            // The progress bar is handed to ContactsLoadTask; this listener does
                            // not hide it on this path.
                            new ContactsLoadTask(CalendarAdsBoxActivity.this, selectedId, menuProgress).execute(requestUrl);
                        } else {
                            menuProgress.setVisibility(View.GONE);
                            // Offline, or with no change flagged, only the stored entries decide
                            // what opens.
                            int count = dataStore.getContactUs(selectedId).size();
                            if (count > 0) {
                                Intent intent = new Intent(CalendarAdsBoxActivity.this, ContactUsActivity.class);
                                intent.putExtra("menuId", selectedId);
                                CalendarAdsBoxActivity.this.startActivity(intent);
                            } else {
                                Toast.makeText(CalendarAdsBoxActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        menuProgress.setVisibility(View.GONE);
                        int count = dataStore.getContactUs(selectedId).size();
                        if (count > 0) {
                            Intent intent = new Intent(CalendarAdsBoxActivity.this, ContactUsActivity.class);
                            intent.putExtra("menuId", selectedId);
                            CalendarAdsBoxActivity.this.startActivity(intent);
                        } else {
                            Toast.makeText(CalendarAdsBoxActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    menuProgress.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Clearing the animation stops the pulse started in setupViews when getUpdate was "true".
        navigateOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateOnlineButton.setAnimation(null);
                Intent intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                CalendarAdsBoxActivity.this.startActivity(intent);
            }
        });
        // Opens AllCategoryActivty, refreshing the news_cat table first when it is flagged, with
        // the same token rules as the menu flow. A flagged table starts NewsCategoriesTask, which
        // hides newsProgress and opens the screen itself, so the click returns. Every other path
        // assigns intent, clears the pulse animation and reaches the shared startActivity at the
        // end; offline skips the progress bar altogether.
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (AppConfig.isOnline(CalendarAdsBoxActivity.this)) {
                    // The progress bar shows only on the online path; each branch that does not
                    // start a task hides it again before opening the screen.
                    newsProgress.setVisibility(View.VISIBLE);
                    User user = dataStore.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date expire = null;
                        try {
                            expire = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // An expiry an hour behind the clock gives compareTo greater than zero and
                        // the ordinary getChange lookup; an expiry an hour ahead gives less than
                        // zero and the pending lookup.
                        if (expire == null || now.compareTo(expire) > 0) {
                            if (dataStore.getChange("news_cat") != null) {
                                String updated = dataStore.getNewsCategoryUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appKey;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsButton.setAnimation(null);
                                intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                            }
                        } else if (now.compareTo(expire) < 0) {
                            if (dataStore.getPendingChange("news_cat") != null) {
                                String updated = dataStore.getNewsCategoryUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appKey;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsButton.setAnimation(null);
                                intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                            }
                        } else if (now.compareTo(expire) == 0) {
                            if (dataStore.getChange("news_cat") != null) {
                                String updated = dataStore.getNewsCategoryUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appKey;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsButton.setAnimation(null);
                                intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                            }
                        } else {
                            if (dataStore.getChange("news_cat") != null) {
                                String updated = dataStore.getNewsCategoryUpdatedAt();
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appKey + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appKey;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                                return;
                            } else {
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsButton.setAnimation(null);
                                intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                            }
                        }
                    } else {
                        if (dataStore.getChange("news_cat") != null) {
                            String updated = dataStore.getNewsCategoryUpdatedAt();
                            if (updated != null && !updated.equals("")) {
                                requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appKey + "/" + updated;
                            } else {
                                requestUrl = AppConfig.newsCategoryUrl + AppConfig.appKey;
                            }
                            new NewsCategoriesTask().execute(requestUrl);
                            return;
                        } else {
                            newsProgress.setVisibility(View.INVISIBLE);
                            newsButton.setAnimation(null);
                            intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                        }
                    }
                } else {
                    newsButton.setAnimation(null);
                    intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                }
                // Every branch that reaches this line has assigned intent; the branches that
                // started NewsCategoriesTask returned above.
                CalendarAdsBoxActivity.this.startActivity(intent);
            }
        });
        // showDrawer OFF hides the news button but keeps its listener, which the news circle still
        // calls through callOnClick.
        if (AppSettings.showDrawer == AppSettings.ShowDrawer.OFF) {
            newsButton.setVisibility(View.INVISIBLE);
        }
        adManager = new CalendarFragment();
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Week numbers on, or one specific calendarType variant, open the imported
                // notification activity; otherwise two static UnfoldableDetailsActivity fields are
                // set before MainActivity opens.
                if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON || AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR) {
                    Intent intent = new Intent(CalendarAdsBoxActivity.this, OneSignalActivity.class);
                    CalendarAdsBoxActivity.this.startActivity(intent);
                } else {
                    UnfoldableDetailsActivity.pendingCount = 4;
                    UnfoldableDetailsActivity.pendingFlag = true;
                    CalendarAdsBoxActivity.this.startActivity(new Intent(CalendarAdsBoxActivity.this, MainActivity.class));
                }
            }
        });
        // Pulses the settings button when hasUnreadNotifications reports something. It is given true
        // only when the user's expiry date is still ahead.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User user = dataStore.getUser();
            if (user != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                Date expire = null;
                try {
                    expire = formatter.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                if (expire == null || now.compareTo(expire) > 0) {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                    }
                } else if (now.compareTo(expire) < 0) {
                    if (dataStore.hasUnreadNotifications(true)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                    }
                } else if (now.compareTo(expire) == 0) {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                    }
                } else {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                    }
                }
            } else {
                if (dataStore.hasUnreadNotifications(false)) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                    settingsButton.startAnimation(anim);
                }
            }
        }
        // These three labels get appFont and fixed text in code, replacing whatever text the
        // layout defines for them.
        TextView newsTitle = findViewById(R.id.newsTitle);
        newsTitle.setTypeface(appFont);
        newsTitle.setText("ابزار");
        TextView organizationTitle = findViewById(R.id.organizationTitle);
        organizationTitle.setTypeface(appFont);
        organizationTitle.setText("نمونه");
        TextView profileTitle = findViewById(R.id.profileTitle);
        profileTitle.setTypeface(appFont);
        profileTitle.setText("پروفایل");
    }

    /**
     * Starts the slogan marquee and, with showHeader on, a second marquee of today's events.
     * showEvents ON combines active slogans with the formatted base and work event titles;
     * otherwise holidayDisplay OFF shows only the event titles and any other setting only the
     * slogans. An empty list starts nothing and leaves the TextView's current text. Two active
     * slogans plus one base event, for instance, give three cells.
     */
    private void showSloganText() {
        List<String> messages;
        String[] cells;
        // A local CalendarManager shadows the field; both come from getInstance. loadEvents runs
        // first so the titles reflect events stored by the latest sync.
        CalendarManager mainHelper = CalendarManager.getInstance(this);
        mainHelper.loadEvents();
        // getEventsTitle is asked for the same day with true and with false, giving two separate
        // titles; either may be empty and is then skipped.
        String baseEvent = mainHelper.getEventsTitle(mainHelper.getToday(), true);
        String workEvent = mainHelper.getEventsTitle(mainHelper.getToday(), false);
        messages = new ArrayList<>();
        if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
            List<String> productions = new CatalogDao(this).getActiveSlogans();
            messages = new ArrayList<>(productions);
            if (!TextUtils.isEmpty(baseEvent)) {
                messages.add(mainHelper.formatText(baseEvent));
            }
            if (!TextUtils.isEmpty(workEvent)) {
                messages.add(mainHelper.formatText(workEvent));
            }
        } else if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
            if (!TextUtils.isEmpty(baseEvent)) {
                messages.add(mainHelper.formatText(baseEvent));
            }
            if (!TextUtils.isEmpty(workEvent)) {
                messages.add(mainHelper.formatText(workEvent));
            }
        } else {
            List<String> productions = new CatalogDao(this).getActiveSlogans();
            messages = new ArrayList<>(productions);
        }
        cells = messages.toArray(new String[messages.size()]);
        if (cells.length > 0) {
            // TextMeasurer gets the same typeface and pixel text size as sloganText, so
            // MarqueeText can measure each cell as it will be drawn.
            TextMeasurer measurer = new TextMeasurer(this, appFont, sloganText.getTextSize());
            MarqueeText marquee = new MarqueeText(sloganText, cells, measurer);
            marquee.setDuration(60000);
            marquee.start();
        }
        // The header marquee reuses baseEvent and workEvent, so with showEvents ON and showHeader
        // ON the event titles appear in both marquees.
        if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
            messages = new ArrayList<>();
            if (!TextUtils.isEmpty(baseEvent)) {
                messages.add(mainHelper.formatText(baseEvent));
            }
            if (!TextUtils.isEmpty(workEvent)) {
                messages.add(mainHelper.formatText(workEvent));
            }
            cells = messages.toArray(new String[messages.size()]);
            if (cells.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, appFont, eventText.getTextSize());
                MarqueeText marquee = new MarqueeText(eventText, cells, measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
        }
    }

    /**
     * Opens MainActivity on a personal shift calendar. dutyMode selects which productive events
     * and shifts dataStore reports. Each shift is a String[] whose element 0 is the value saved as
     * getShift and passed as productionShift, and element 1 the label shown. Two or more shifts
     * show a chooser, exactly one opens directly, and a null or empty list does nothing; with no
     * productive events a non-cancelable warning appears instead.
     */
    public void showProductionDialog() {
        boolean dutyMode = false;
        User user = dataStore.getUser();
        if (user != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date expire = null;
            try {
                expire = formatter.parse(user.getExpireToken());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            // Only a parsed expiry that lies in the future turns duty mode on; null, past or equal
            // keep it false.
            if (expire != null && now.compareTo(expire) < 0) {
                dutyMode = true;
            }
        }
        if (dataStore.hasProductiveEvents(dutyMode)) {
            // final so the chooser's click listener can write getActive true and the chosen shift
            // when a row is picked, the value openMonth later resets to false.
            final SharedPreferences.Editor editor = CalendarAdsBoxActivity.this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit();
            final List<String[]> shifts = dataStore.getShiftsWithEvents(dutyMode);
            if (shifts != null && shifts.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("تقویم خود را انتخاب کنید:");
                String[] selections = new String[shifts.size()];
                // Labels are copied in list order, so the which index in onClick addresses the
                // same shifts entry: tapping the second label selects shifts.get(1)[0].
                for (int index = 0; index < shifts.size(); index++) {
                    selections[index] = shifts.get(index)[1];
                }
                builder.setItems(selections, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String shiftValue = shifts.get(which)[0];
                        editor.putBoolean("getActive", true);
                        editor.apply();
                        editor.putString("getShift", shiftValue);
                        editor.apply();
                        Intent intent = new Intent(CalendarAdsBoxActivity.this, MainActivity.class);
                        // The shift reaches MainActivity twice, through ProductionPrefs and
                        // through the productionActive and productionShift extras.
                        intent.putExtra("productionActive", true);
                        intent.putExtra("productionShift", shiftValue);
                        CalendarAdsBoxActivity.this.startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (shifts != null && shifts.size() > 0) {
                String shiftValue = shifts.get(0)[0];
                editor.putBoolean("getActive", true);
                editor.apply();
                editor.putString("getShift", shiftValue);
                editor.apply();
                Intent intent = new Intent(CalendarAdsBoxActivity.this, MainActivity.class);
                intent.putExtra("productionActive", true);
                intent.putExtra("productionShift", shiftValue);
                CalendarAdsBoxActivity.this.startActivity(intent);
            }
        } else {
            TextView titleView = new TextView(this);
            titleView.setText("هشدار");
            titleView.setTypeface(appFont);
            // Converts 16 dp to pixels with the display density, giving 32 px at density 2.0 and
            // 48 px at 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            titleView.setPadding(padding, padding, padding, padding);
            AlertDialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                .setCancelable(false)
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
            }).show();
            // These lookups must follow show(): the dialog's message and button views exist only
            // once it is shown, and here they are restyled with appFont and a red button text
            // colour.
            TextView message = dialog.findViewById(android.R.id.message);
            message.setTypeface(appFont);
            Button positiveButton = (Button) dialog.findViewById(android.R.id.button1);
            positiveButton.setTypeface(appFont);
            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
        }
    }

    /**
     * Shows exactly one season card for a season from 1 to 4 and marks its dot active. Cases 1 to
     * 3 break to the last line, which resets the winter dot; case 4 marks winter active and
     * returns before that reset. Any other value returns with nothing changed, which is why the
     * swipe handlers clamp seasonPage to 1..4.
     */
    public void showSeasonPage(int season) {
        switch (season) {
            case 1:
                springCard.setVisibility(View.VISIBLE);
                summerCard.setVisibility(View.GONE);
                autumnCard.setVisibility(View.GONE);
                winterCard.setVisibility(View.GONE);
                springDot.setBackgroundResource(R.drawable.rounded_background_dot_active);
                summerDot.setBackgroundResource(R.drawable.rounded_background_dots);
                fallDot.setBackgroundResource(R.drawable.rounded_background_dots);
                break;
            case 2:
                springCard.setVisibility(View.GONE);
                summerCard.setVisibility(View.VISIBLE);
                autumnCard.setVisibility(View.GONE);
                winterCard.setVisibility(View.GONE);
                springDot.setBackgroundResource(R.drawable.rounded_background_dots);
                summerDot.setBackgroundResource(R.drawable.rounded_background_dot_active);
                fallDot.setBackgroundResource(R.drawable.rounded_background_dots);
                break;
            case 3:
                springCard.setVisibility(View.GONE);
                summerCard.setVisibility(View.GONE);
                autumnCard.setVisibility(View.VISIBLE);
                winterCard.setVisibility(View.GONE);
                springDot.setBackgroundResource(R.drawable.rounded_background_dots);
                summerDot.setBackgroundResource(R.drawable.rounded_background_dots);
                fallDot.setBackgroundResource(R.drawable.rounded_background_dot_active);
                break;
            case 4:
                springCard.setVisibility(View.GONE);
                summerCard.setVisibility(View.GONE);
                autumnCard.setVisibility(View.GONE);
                winterCard.setVisibility(View.VISIBLE);
                springDot.setBackgroundResource(R.drawable.rounded_background_dots);
                summerDot.setBackgroundResource(R.drawable.rounded_background_dots);
                fallDot.setBackgroundResource(R.drawable.rounded_background_dots);
                winterDot.setBackgroundResource(R.drawable.rounded_background_dot_active);
                return;
            default:
                return;
        }
        winterDot.setBackgroundResource(R.drawable.rounded_background_dots);
    }

    /**
     * On the calendar home tab the first press only shows a toast, and a second press within 2000
     * ms of the previous one exits. A press at 10000 ms shows the toast and stores 10000; a press
     * at 11500 satisfies 10000 + 2000 > 11500 and closes, while one at 12500 does not and starts a
     * new window. Every press updates lastBackPressTime. Other home tabs close on the first press.
     */
    @Override
    public void onBackPressed() {
        if (AppSettings.homeTab == AppSettings.HomeTab.CALENDAR) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen in a fixed order: layout and intent extras, display size, the background
     * service, the HTTP client and stores, fonts, then setupViews, which needs dataStore,
     * cacheStore and appFont already set. It then fills the date header, the profile button, the
     * banner slider and the season cards, and finally requests the notification permission on API
     * 33 and above. Network sync does not start here; onResume starts it when getData was true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_ads_box);
        settingTitle = findViewById(R.id.setting_title);
        updateFlag = getIntent().getStringExtra("getUpdate");
        updateNewsFlag = getIntent().getStringExtra("getUpdateNews");
        dataPending = getIntent().getBooleanExtra("getData", false);
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight report the display size in pixels at creation time.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // ApplicationService is started only when CalendarManager reports it is not already
        // running.
        if (!CalendarManager.getInstance(this).isServiceRunning(ApplicationService.class)) {
            Intent intent = new Intent(getBaseContext(), ApplicationService.class);
            startService(intent);
        }
        localStore = new CatalogDao(this);
        jsonType = MediaType.get("application/json; charset=utf-8");
        // Replaced a few lines below by a client with one-minute timeouts, before any task can use
        // it.
        httpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .build();
        cacheStore = new CatalogDao(this);
        // Typeface.createFromAsset throws if the asset is missing, so this font file must ship in
        // assets for the screen to open.
        appFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersion = packageInfo.versionName;
        prefs = getApplicationContext().getSharedPreferences("options", MODE_PRIVATE);
        prefs.getString("packageVersion", "1.0.0");
        httpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .build();
        jsonType = MediaType.get("application/json; charset=utf-8");
        mainHelper = CalendarManager.getInstance(this);
        // Read before setupViews; after it, the season decides which card is shown first.
        seasonKind = mainHelper.getSeason();
        dataStore = new CatalogDao(this);
        // setupViews runs before the header views and season cards are looked up below; the
        // listeners it installs reach those only on later input.
        setupViews();
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        Typeface mainFont2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_content);
        lunarText = (TextView) findViewById(R.id.time_lunar);
        weekText = (TextView) findViewById(R.id.time_week);
        gregorianText = (TextView) findViewById(R.id.time_gregorian);
        yearText = (TextView) findViewById(R.id.time_year);
        TextView dayLabel = (TextView) findViewById(R.id.time_day);
        TextView monthLabel = (TextView) findViewById(R.id.time_month);

        // One calendarType variant paints the logo card black.
        if (AppSettings.calendarType == AppSettings.CalendarType.KADOUS_CALENDAR) {
            CardView logo = findViewById(R.id.logo_background);
            logo.setCardBackgroundColor(Color.parseColor("#000000"));
        }
        // English builds the header from the device clock with English patterns for day number,
        // month name, weekday name and four-digit year, and hides the two text views used for the
        // other calendars.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            lunarText.setTypeface(mainFont2);
            weekText.setTypeface(mainFont2);
            gregorianText.setTypeface(mainFont2);
            yearText.setTypeface(mainFont2);
            dayLabel.setTypeface(mainFont2);
            monthLabel.setTypeface(mainFont2);
            Date now = new Date();
            // Locale.ENGLISH keeps month and weekday names in English whatever locale the wrapped
            // context carries.
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            dayLabel.setText(dayFormat.format(now));
            monthLabel.setText(monthFormat.format(now));
            weekText.setText(weekFormat.format(now));
            yearText.setText(yearFormat.format(now));
            lunarText.setVisibility(View.INVISIBLE);
            gregorianText.setVisibility(View.INVISIBLE);
            // Tapping the header clears getActive like openMonth and opens MainActivity with
            // selectedMonth set to 100 rather than one of the 1 to 12 values the month buttons
            // pass; the other branch installs the same listener.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = CalendarAdsBoxActivity.this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent intent = new Intent(CalendarAdsBoxActivity.this, MainActivity.class);
                    CalendarAdsBoxActivity.this.startActivity(intent);
                }
            });
        } else {
            lunarText.setTypeface(mainFont);
            weekText.setTypeface(mainFont);
            gregorianText.setTypeface(mainFont);
            yearText.setTypeface(mainFont);
            dayLabel.setTypeface(mainFont);
            monthLabel.setTypeface(mainFont);
            Date now = new Date();
            // Each formatted date string below is split at its last space: the part after it,
            // leading space included, is the year and the part before is the description. A label
            // "w1 w2 w3" gives year " w3" and description "w1 w2". Every label therefore needs at
            // least one space, or lastIndexOf returns -1 and substring throws.
            Calendar date = mainHelper.toCalendar(now);
            CalendarDate solar = new CalendarDate(date);
            CalendarDate2 lunar = mainHelper.getToday();
            // lunarText receives the Islamic date converted from the solar date with the stored
            // offset, as description, newline, year.
            String persianLabel = mainHelper.formatDate(PersianCalendar.toIslamic(solar, mainHelper.getIslamicOffset()));
            String yearLabel = persianLabel.substring(persianLabel.lastIndexOf(" "), persianLabel.length());
            String descriptionLabel = persianLabel.substring(0, persianLabel.lastIndexOf(" "));
            lunarText.setText(descriptionLabel + "\n" + yearLabel);
            // The date from getToday supplies yearText and, split a second time, the day and month
            // labels, so this label needs at least two spaces.
            String hijriLabel = mainHelper.formatDate(lunar);
            String ghamariLabel = hijriLabel.substring(hijriLabel.lastIndexOf(" "), hijriLabel.length());
            String ghamariDescription = hijriLabel.substring(0, hijriLabel.lastIndexOf(" "));
            // The weekday name is taken from the solar date.
            String weekDayLabel = mainHelper.getWeekDayName(solar);
            weekText.setText(weekDayLabel);
            yearText.setText(ghamariLabel);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = CalendarAdsBoxActivity.this.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent intent = new Intent(CalendarAdsBoxActivity.this, MainActivity.class);
                    CalendarAdsBoxActivity.this.startActivity(intent);
                }
            });
            // monthName is everything before the description's last space and goes to dayLabel;
            // dayName is the last word with its leading space, since lastIndexOf(" ", length)
            // searches back from the end, and goes to monthLabel with a fixed suffix. With
            // description "w1 w2", dayLabel shows "w1" and monthLabel " w2" followed by the
            // suffix.
            String monthName = ghamariDescription.substring(0, ghamariDescription.lastIndexOf(" "));
            String dayName = ghamariDescription.substring(ghamariDescription.lastIndexOf(" ", ghamariDescription.length()));
            dayLabel.setText(monthName);
            monthLabel.setText(dayName + " ماه");
            // gregorianText gets the solar date formatted by CalendarManager, split the same way
            // into description and year.
            String gregorianLabel = mainHelper.formatDate(solar);
            String gregorianYear = gregorianLabel.substring(gregorianLabel.lastIndexOf(" "), gregorianLabel.length());
            String gregorianDescription = gregorianLabel.substring(0, gregorianLabel.lastIndexOf(" "));
            gregorianText.setText(gregorianDescription + "\n" + gregorianYear);
            Calendar.getInstance();
            Calendar.getInstance();
        }
        // Assigned only here, after setupViews, whose profile circle listener clicks this button.
        profileButton = (ImageView) findViewById(R.id.profile);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (AppSettings.mainTheme == AppSettings.MainTheme.MAIN_THEME) {
                    intent = new Intent(CalendarAdsBoxActivity.this, ProfileActivity.class);
                } else {
                    intent = new Intent(CalendarAdsBoxActivity.this, ProfileAdsActivity.class);
                }
                CalendarAdsBoxActivity.this.startActivity(intent);
            }
        });
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileButton.setImageResource(R.drawable.message_ads_ico);
        }
        // With the settings start screen the profile button is hidden, though the profile circle
        // can still forward clicks to it through callOnClick.
        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS) {
            profileButton.setVisibility(View.INVISIBLE);
        }
        // Stored banners become URL posters under the image base URL; with none stored the slider
        // shows two bundled images, which the click listener ignores because it first checks
        // banners.size().
        banners = dataStore.getBanners();
        PosterSlider slider = (PosterSlider) findViewById(R.id.poster_slider);
        List posters = new ArrayList<>();
        if (banners.size() > 0) {
            for (Banner banner : banners) {
                posters.add(new UrlPoster(AppConfig.imageBaseUrl + banner.getUrl()));
            }
        } else {
            posters.add(new ResourcePoster(R.drawable.slider_1));
            posters.add(new ResourcePoster(R.drawable.slider_2));
        }
        slider.setPosters(posters);
        // A banner with an empty link opens content: with a positive content id and the device
        // online, ContentTask downloads it, incrementally when getFrameUpdatedAt has a time for
        // that id, and then opens it; offline, localStore opens the stored copy. A non-empty link
        // opens in a browser. BannersTask later replaces this listener with one over the refreshed
        // list.
        slider.setOnPosterClickListener(new PosterClickListener() {
            @Override
            public void onPosterClick(int position) {
                if (banners.size() > 0) {
                    if (banners.get(position).getLink().equals("")) {
                        if (banners.get(position).getContentId() > 0) {
                            selectedId = String.valueOf(banners.get(position).getContentId());
                            if (AppConfig.isOnline(CalendarAdsBoxActivity.this)) {
                                String updated = dataStore.getFrameUpdatedAt(selectedId);
                                if (updated != null && !updated.equals("")) {
                                    requestUrl = AppConfig.contentUpdateUrl + AppConfig.appKey + "/" + selectedId + "/" + updated;
                                } else {
                                    requestUrl = AppConfig.contentUrl + AppConfig.appKey + "/" + selectedId;
                                }
                                new ContentTask(CalendarAdsBoxActivity.this, selectedId, false, null).execute(requestUrl);
                            } else {
                                // Offline opening relies on content already stored; this listener
                                // shows no progress on either path.
                                localStore.openContent(String.valueOf(banners.get(position).getContentId()));
                            }
                        }
                    } else {
                        String link = banners.get(position).getLink();
                        if (!link.startsWith("http://") && !link.startsWith("https://")) {
                            link = "http://" + link;
                        }
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        CalendarAdsBoxActivity.this.startActivity(browser);
                    }
                }
            }
        });
        springCard = (CardView) findViewById(R.id.spring);
        summerCard = (CardView) findViewById(R.id.summer);
        autumnCard = (CardView) findViewById(R.id.autumn);
        winterCard = (CardView) findViewById(R.id.winter);

        springDot = findViewById(R.id.spring_dot);
        summerDot = findViewById(R.id.summer_dot);
        fallDot = findViewById(R.id.fall_dot);
        winterDot = findViewById(R.id.winter_dot);

        // Maps today's season to a card number, SUMMER 2, FALL 3, WINTER 4 and anything else 1,
        // and stores it in seasonPage so the first swipe steps from the card actually shown.
        int position = 1;
        switch (seasonKind) {
            case SUMMER:
                position = 2;
                break;
            case FALL:
                position = 3;
                break;
            case WINTER:
                position = 4;
                break;
            default:
                position = 1;
                break;
        }
        seasonPage[0] = position;
        showSeasonPage(position);
        RelativeLayout seasonDots = (RelativeLayout) findViewById(R.id.seasons_dots);
        // The dots strip only pages between seasons; unlike the month buttons it never opens a
        // month.
        seasonDots.setOnTouchListener((view2, ev) -> onSeasonTouch(view2, ev));
        posterProgress = (ProgressBar) findViewById(R.id.poster_progress_bar);
        // POST_NOTIFICATIONS became a runtime permission in API 33. This request uses code 100,
        // and onRequestPermissionsResult passes every code other than 1 to the superclass.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            MainActivity.requestPermissionIfNeeded(this, android.Manifest.permission.POST_NOTIFICATIONS, 100);
        }
    }

    private boolean onSeasonTouch(View view, MotionEvent ev) {
        return handleSeasonSwipe(view, ev);
    }

    /**
     * Accepts a downloaded APK only when it declares this app's package name and carries a
     * signature array equal, element by element and in order, to the installed package's. An
     * unreadable archive, an archive without signatures, an installed package without signatures
     * or a NameNotFoundException all give false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * For request code 1 with at least two results, both granted (0 is
     * PackageManager.PERMISSION_GRANTED), it downloads the update APK to the public Downloads
     * folder and opens the installer when done. Any other answer to code 1 shows an explanation
     * dialog that does nothing more, a result array shorter than two does nothing, and other
     * request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] p, int[] r) {
        if (i == 1) {
            if (r != null && r.length > 1) {
                if (r[0] == 0 && r[1] == 0) {
                    String domain = AppConfig.getDownloadUrl(this);
                    String internalPath = ".apk";
                    // The download URI is AppConfig's download URL with ".apk" appended, and the
                    // file is saved in Downloads as the package name plus ".apk", the same path
                    // the receiver opens later.
                    Uri path = Uri.parse(domain + internalPath);
                    DownloadManager.Request request = new DownloadManager.Request(path);
                    request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                    // Description and title fill the download notification, which stays visible
                    // after completion because of VISIBILITY_VISIBLE_NOTIFY_COMPLETED.
                    request.setTitle(getString(R.string.updating));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + internalPath);
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns the id the receiver compares against, so completions of any
                    // other download are skipped.
                    final long downloadId = manager.enqueue(request);
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                            // The receiver unregisters itself on its own download's completion, so
                            // it acts on exactly one completion and then stops listening.
                            CalendarAdsBoxActivity.this.unregisterReceiver(this);
                            // The file path is rebuilt exactly as the request named it, Downloads
                            // plus package name plus ".apk".
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                            // The installer opens only for a file that exists and passes
                            // hasSameSignature.
                            if (file.exists() && hasSameSignature(file)) {
                                Intent openIntent;
                                Uri apkUri;
                                // Below API 24 a file URI is passed directly; from 24 on, file
                                // URIs may not leave the app, so FileProvider builds a content URI
                                // under the authority package name plus ".provider", and
                                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read it.
                                if (Build.VERSION.SDK_INT < 24) {
                                    openIntent = new Intent(Intent.ACTION_VIEW);
                                    apkUri = Uri.fromFile(file);
                                } else {
                                    apkUri = FileProvider.getUriForFile(CalendarAdsBoxActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                    openIntent = new Intent(Intent.ACTION_VIEW);
                                    openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                // The package-archive MIME type makes ACTION_VIEW open the system
                                // package installer.
                                String mimeType = "application/vnd.android.package-archive";
                                openIntent.setDataAndType(apkUri, mimeType);
                                startActivity(openIntent);
                            }
                        }
                    };
                    // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, which is
                    // why onReceive checks the id first.
                    registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } else {
                    // Shown when either permission was refused; its OK button only closes the
                    // dialog.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("بروزرسانی برنامه");
                    String body = "برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.";
                    builder.setMessage(body);
                    builder.setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int withErrors) {
                        }
                    });
                    builder.create().show();
                }
            }
        } else {
            super.onRequestPermissionsResult(i, p, r);
        }
    }

    /**
     * Each resume either starts the sync or, when offline or no data was requested, starts the
     * slogan marquees directly; on the sync path ChangesTask starts them later. It then restarts
     * or clears the settings button pulse with the same token rules as setupViews, here also
     * clearing it when nothing is unread, so the pulse follows notifications read in other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // updateChecker is hidden only when it has been assigned.
        if (updateChecker != null) {
            updateChecker.hideLoading();
        }
        // dataPending becomes false before the request, so returning from another screen does not
        // start a second sync.
        if (AppConfig.isOnline(this) && dataPending) {
            dataPending = Boolean.FALSE;
            // The latest stored change id becomes the cursor in changesUrl + appKey + "/" + id; an
            // id of 0 also makes ChangesTask register the device.
            currentSeason = cacheStore.getLatestChange().getId();
            requestUrl = AppConfig.changesUrl + AppConfig.appKey + "/" + currentSeason;
            new ChangesTask().execute(requestUrl);
        } else {
            // Builds the same message lists and marquees as showSloganText.
            List<String> messages;
            String[] cells;
            CalendarManager mainHelper = CalendarManager.getInstance(this);
            mainHelper.loadEvents();
            String baseEvent = mainHelper.getEventsTitle(mainHelper.getToday(), true);
            String workEvent = mainHelper.getEventsTitle(mainHelper.getToday(), false);
            messages = new ArrayList<>();
            if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
                List<String> productions = new CatalogDao(this).getActiveSlogans();
                messages = new ArrayList<>(productions);
                if (!TextUtils.isEmpty(baseEvent)) {
                    messages.add(mainHelper.formatText(baseEvent));
                }
                if (!TextUtils.isEmpty(workEvent)) {
                    messages.add(mainHelper.formatText(workEvent));
                }
            } else if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                if (!TextUtils.isEmpty(baseEvent)) {
                    messages.add(mainHelper.formatText(baseEvent));
                }
                if (!TextUtils.isEmpty(workEvent)) {
                    messages.add(mainHelper.formatText(workEvent));
                }
            } else {
                List<String> productions = new CatalogDao(this).getActiveSlogans();
                messages = new ArrayList<>(productions);
            }
            cells = messages.toArray(new String[messages.size()]);
            if (cells.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, appFont, sloganText.getTextSize());
                MarqueeText marquee = new MarqueeText(sloganText, cells, measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
            if (AppSettings.showHeader == AppSettings.ShowHeader.ON) {
                messages = new ArrayList<>();
                if (!TextUtils.isEmpty(baseEvent)) {
                    messages.add(mainHelper.formatText(baseEvent));
                }
                if (!TextUtils.isEmpty(workEvent)) {
                    messages.add(mainHelper.formatText(workEvent));
                }
                cells = messages.toArray(new String[messages.size()]);
                if (cells.length > 0) {
                    TextMeasurer measurer = new TextMeasurer(this, appFont, eventText.getTextSize());
                    MarqueeText marquee = new MarqueeText(eventText, cells, measurer);
                    marquee.setDuration(60000);
                    marquee.start();
                }
            }
        }
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User user = dataStore.getUser();
            if (user != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                Date expire = null;
                try {
                    expire = formatter.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                // These returns only end the method, since nothing follows this block.
                if (expire == null || now.compareTo(expire) > 0) {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                        return;
                    } else {
                        settingsButton.setAnimation(null);
                        return;
                    }
                } else if (now.compareTo(expire) < 0) {
                    if (dataStore.hasUnreadNotifications(true)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                        return;
                    } else {
                        settingsButton.setAnimation(null);
                        return;
                    }
                } else if (now.compareTo(expire) == 0) {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                        return;
                    } else {
                        settingsButton.setAnimation(null);
                        return;
                    }
                } else {
                    if (dataStore.hasUnreadNotifications(false)) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingsButton.startAnimation(anim);
                        return;
                    } else {
                        settingsButton.setAnimation(null);
                        return;
                    }
                }
            } else {
                if (dataStore.hasUnreadNotifications(false)) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                    settingsButton.startAnimation(anim);
                } else {
                    settingsButton.setAnimation(null);
                }
            }
        }
    }

    /**
     * Downloads the ad table with a GET on httpClient. doInBackground returns the body text, or
     * null after any exception, which is kept in error. onPostExecute, on the main thread, saves a
     * response whose status is true and writes a Change for "ad" with getInformation 1; a false
     * status or a parse exception leaves storage as it was.
     */
    public class AdsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                // try-with-resources closes the response once its body has been read into a
                // string.
                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    Ads ads = gson.fromJson(responseData, Ads.class);
                    if (ads != null && ads.getStatus()) {
                        dataStore.saveAds(ads);
                        Change change = new Change();
                        change.setTableName("ad");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Fetches the change list for the latest stored change id with ApiClient's client.
     * onPostExecute saves it when the status is true, then, whatever the response, checks each
     * table's change row and starts the matching task for each flagged one, so a failed fetch
     * still acts on changes stored earlier. The tasks start from the main thread in this order;
     * AsyncTask.execute runs them one after another on its serial executor since API 11.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                // A new ApiClient supplies the client here, so httpClient's one-minute timeouts do
                // not apply to this request.
                ApiClient requestManage = new ApiClient();
                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = requestManage.getClient().newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String content) {

            if (content != null && !content.equals("")) {
                Gson gson = new Gson();
                try {


                    Changes updates = gson.fromJson(content, Changes.class);

                    if (updates != null && updates.getStatus()) {
                        dataStore.saveChanges(updates);
                    }

                } catch (Exception e) {
                }
            }

            // A flagged package row downloads the version record; otherwise the stored version is
            // compared with the installed one, and a positive compareVersions result for (stored,
            // installed) offers the update. Download opens the version URL and finishes this
            // activity; cancel registers the device.
            if (dataStore.getChange("package") != null) {
                requestUrl = AppConfig.packageUrl + AppConfig.appKey + "/" + AppConfig.getAppVersion(CalendarAdsBoxActivity.this);
                new AppVersionTask().execute(requestUrl);
            } else {
                ApplicationVersion version = dataStore.getApplicationVersion();
                if (version != null) {
                    if (AppConfig.compareVersions(version.getVersion(), AppConfig.getAppVersion(CalendarAdsBoxActivity.this)) > 0) {
                        new androidx.appcompat.app.AlertDialog.Builder(CalendarAdsBoxActivity.this)
                                .setTitle("برروزسانی برنامه")
                                .setMessage(version.getDescription())
                                .setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                        startActivity(intent1);
                                        // finish closes this screen so the user continues in the
                                        // browser that just opened.
                                        finish();
                                    }
                                }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestUrl = AppConfig.deviceUrl + AppConfig.appKey;
                                        new DeviceRegisterTask().execute(requestUrl);
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
            // currentSeason is zero when onResume found a latest change with id 0, and then the
            // device is registered as well.
            if (currentSeason == 0) {
                requestUrl = AppConfig.deviceUrl + AppConfig.appKey;
                new DeviceRegisterTask().execute(requestUrl);
            }
            // Both branches end in showSloganText: SlogansTask calls it after saving or failing,
            // and an unflagged table shows the stored slogans now.
            if (dataStore.getChange("slogan") != null) {
                String updated = dataStore.getSloganUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.sloganUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.sloganUrl + AppConfig.appKey;
                }
                new SlogansTask().execute(requestUrl);
            } else {
                showSloganText();
            }
            // SeasonsTask only stores the background images; setupViews loads them the next time
            // it runs.
            if (dataStore.getChange("default_image") != null) {
                String updated = dataStore.getDefaultImageUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.defaultImageUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.defaultImageUrl + AppConfig.appKey;
                }
                new SeasonsTask().execute(requestUrl);

            }
            if (dataStore.getChange("splash") != null) {
                String updated = dataStore.getSplashUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.splashUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.splashUrl + AppConfig.appKey;
                }
                new SplashTask().execute(requestUrl);
            }
            // Events follow the token rules: getPendingChange for a future expiry, getChange for
            // no user, a null, past or equal expiry.
            User user = dataStore.getUser();
            if (user != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                Date expire = null;
                try {
                    expire = formatter.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                if (expire == null || now.compareTo(expire) > 0) {
                    if (dataStore.getChange("events") != null) {
                        String updated = dataStore.getEventsUpdatedAt();
                        if (updated != null && !updated.equals("")) {
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appKey + "/" + updated;
                        } else {
                            requestUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (now.compareTo(expire) < 0) {
                    if (dataStore.getPendingChange("events") != null) {
                        String updated = dataStore.getEventsUpdatedAt();
                        if (updated != null && !updated.equals("")) {
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appKey + "/" + updated;
                        } else {
                            requestUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (now.compareTo(expire) == 0) {
                    if (dataStore.getChange("events") != null) {
                        String updated = dataStore.getEventsUpdatedAt();
                        if (updated != null && !updated.equals("")) {
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appKey + "/" + updated;
                        } else {
                            requestUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else {
                    if (dataStore.getChange("events") != null) {
                        String updated = dataStore.getEventsUpdatedAt();
                        if (updated != null && !updated.equals("")) {
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appKey + "/" + updated;
                        } else {
                            requestUrl = AppConfig.eventsUrl + AppConfig.appKey;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                }
            } else {
                if (dataStore.getChange("events") != null) {
                    String updated = dataStore.getEventsUpdatedAt();
                    if (updated != null && !updated.equals("")) {
                        requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appKey + "/" + updated;
                    } else {
                        requestUrl = AppConfig.eventsUrl + AppConfig.appKey;
                    }
                    new EventsTask().execute(requestUrl);
                }
            }
            // No stored calendar means a full download; otherwise the stored calendar's updatedAt
            // is appended for an incremental one.
            if (dataStore.getChange("calendars") != null) {
                models.Calendar calendar = dataStore.getCalendar();
                if (calendar == null) {
                    requestUrl = AppConfig.calendarsUrl + AppConfig.appKey;
                } else {
                    requestUrl = AppConfig.calendarsUpdateUrl + AppConfig.appKey + "/" + calendar.getUpdatedAt();
                }
                new CalendarsTask().execute(requestUrl);
            }
            // A flagged notification table is synced by NotificationSyncTask and pulses the
            // settings button at once, before the sync finishes.
            if (dataStore.getChange("notification") != null) {
                String updated = dataStore.getNotificationUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.notificationUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.notificationUrl + AppConfig.appKey;
                }
                new NotificationSyncTask(CalendarAdsBoxActivity.this).execute(requestUrl);
                Animation anim = AnimationUtils.loadAnimation(CalendarAdsBoxActivity.this, R.anim.anim_fadein_fadeout);
                settingsButton.startAnimation(anim);
            }
            // Ads are stored only; this screen displays none of them.
            if (dataStore.getChange("ad") != null) {
                String updated = dataStore.getAdUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.adsUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.adsUrl + AppConfig.appKey;
                }
                new AdsTask().execute(requestUrl);
            }
            // BannersTask rebuilds the slider from the stored list when it finishes.
            if (dataStore.getChange("banners") != null) {
                String updated = dataStore.getBannerUpdateTime();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.bannersUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.bannersUrl + AppConfig.appKey;
                }
                new BannersTask().execute(requestUrl);
            }
            // SettingsTask may reveal the navigate button once the new settings carry a menu id
            // above zero.
            if (dataStore.getChange("settings") != null) {
                String updated = dataStore.getSettingsUpdatedAt();
                if (updated != null && !updated.equals("")) {
                    requestUrl = AppConfig.settingsUpdateUrl + AppConfig.appKey + "/" + updated;
                } else {
                    requestUrl = AppConfig.settingsUrl + AppConfig.appKey;
                }
                new SettingsTask().execute(requestUrl);
            }

        }


    }

    /**
     * Downloads the slogan table, saves it and records a Change for "slogan" when the status is
     * true. showSloganText runs on every path, success, bad JSON or no response, so the marquee
     * always starts from whatever is stored.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    Slogans slogans = gson.fromJson(responseData, Slogans.class);
                    if (slogans != null && slogans.getStatus()) {
                        dataStore.saveSlogans(slogans);
                        Change change = new Change();
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }

                    showSloganText();
                } catch (Exception e) {
                    showSloganText();
                }
            } else {
                showSloganText();
            }


        }


    }

    /**
     * Downloads the default background images as a Seasons object, saves them and records a Change
     * for "default_image" when the status is true; the images already on screen are not reloaded.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    Seasons images = gson.fromJson(responseData, Seasons.class);
                    if (images != null && images.getStatus()) {
                        dataStore.saveSeasons(images);
                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Downloads splash screens, saves them and records a Change for "splash" when the status is
     * true; no view on this screen changes.
     */
    public class SplashTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    Splashes splashes = gson.fromJson(responseData, Splashes.class);
                    if (splashes != null && splashes.getStatus()) {
                        dataStore.saveSplashes(splashes);
                        Change change = new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Downloads the latest version record. With a true status it saves it, records a Change for
     * "package" and shows the update dialog straight away, without the version comparison the
     * stored-version path in ChangesTask makes. Download opens the version URL and finishes the
     * activity; cancel starts DeviceRegisterTask.
     */
    public class AppVersionTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    // final so the dialog's download listener can read the version URL.
                    final ApplicationVersion version = gson.fromJson(responseData, ApplicationVersion.class);
                    if (version != null && version.getStatus()) {
                        dataStore.saveVersion(version);
                        Change change = new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                        new androidx.appcompat.app.AlertDialog.Builder(CalendarAdsBoxActivity.this)
                                .setTitle("برروزسانی برنامه")
                                .setMessage(version.getDescription())
                                .setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                        startActivity(intent1);
                                        finish();
                                    }
                                }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestUrl = AppConfig.deviceUrl + AppConfig.appKey;
                                        new DeviceRegisterTask().execute(requestUrl);
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Downloads news categories and then opens AllCategoryActivty on every path, so the list opens
     * on stored data even when the request fails. A future token expiry sends a POST whose JSON
     * body is a UserToken with the access token; no user or a null, past or equal expiry sends a
     * plain GET. onPostExecute reads the user and parses the expiry again to decide how the Change
     * is recorded.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                // dataStore is read here on the background thread, not on the main thread.
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date expire = null;
                    try {
                        expire = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expire == null || now.compareTo(expire) > 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) < 0) {
                        // The body is Gson's JSON of UserToken(accessToken) sent with the UTF-8
                        // JSON media type.
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));

                        Request req = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) == 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else {
                        return null;
                    }
                } else {
                    Request req = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(req).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            Intent intent;
            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    NewsCategories jdata = gson.fromJson(responseData, NewsCategories.class);
                    if (jdata != null && jdata.getStatus()) {
                        dataStore.saveCategories(jdata);
                        User user = dataStore.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expire == null || now.compareTo(expire) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else if (now.compareTo(expire) < 0) {
                                // A subscriber fetch records the Change with subscribers 1 through
                                // updateChangeRecord; every other case records it through
                                // updateChange without that field.
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataStore.updateChangeRecord(change);
                            } else if (now.compareTo(expire) == 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            dataStore.updateChange(change);
                        }
                    }
                    // Reached after a save or a false-status response; the catch and the
                    // empty-response branch do the same, so the user always lands on the category
                    // screen.
                    newsProgress.setVisibility(View.INVISIBLE);
                    intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                } catch (Exception e) {
                    newsProgress.setVisibility(View.INVISIBLE);
                    intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
                }
            } else {
                newsProgress.setVisibility(View.INVISIBLE);
                intent = new Intent(CalendarAdsBoxActivity.this, AllCategoryActivty.class);
            }
            CalendarAdsBoxActivity.this.startActivity(intent);

        }


    }

    /**
     * Same request and Change rules as NewsCategoriesTask for the "menu" table, then hides
     * navigateOnlineProgress and opens OnlineActivity on every path.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date expire = null;
                    try {
                        expire = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expire == null || now.compareTo(expire) > 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) < 0) {

                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));

                        Request req = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) == 0) {

                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else {
                        return null;
                    }
                } else {

                    Request req = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(req).execute()) {
                        return response.body().string();
                    }
                }


            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            Intent intent;
            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    Menus jdata = gson.fromJson(responseData, Menus.class);
                    if (jdata != null && jdata.getStatus()) {
                        dataStore.saveMenus(jdata);
                        User user = dataStore.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expire == null || now.compareTo(expire) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else if (now.compareTo(expire) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataStore.updateChangeRecord(change);
                            } else if (now.compareTo(expire) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            dataStore.updateChange(change);
                        }
                    }
                    navigateOnlineProgress.setVisibility(View.INVISIBLE);
                    Intent onlineIntent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                    CalendarAdsBoxActivity.this.startActivity(onlineIntent);
                    // The return keeps the shared startActivity below from opening OnlineActivity
                    // a second time.
                    return;
                } catch (Exception e) {
                    navigateOnlineProgress.setVisibility(View.INVISIBLE);
                    intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
                }
            } else {
                navigateOnlineProgress.setVisibility(View.INVISIBLE);
                intent = new Intent(CalendarAdsBoxActivity.this, OnlineActivity.class);
            }
            CalendarAdsBoxActivity.this.startActivity(intent);

        }


    }

    /**
     * Downloads and saves the settings; when the first entry has a menu id above zero the navigate
     * button becomes visible. It records no Change of its own.
     */
    public class SettingsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String content) {

            if (content != null && !content.equals("")) {
                Gson gson = new Gson();
                try {

                    SettingsLists settings = gson.fromJson(content, SettingsLists.class);

                    if (settings != null && settings.getStatus()) {
                        dataStore.saveSettings(settings);
                        // A zero-length settings array stops the check by short-circuit, so index
                        // 0 is read only when present.
                        if (settings.getSettings().length > 0 && settings.getSettings()[0].getMenuId() > 0) {
                            navigateButton.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Downloads banners, saves them when the status is true, then rebuilds the slider from
     * dataStore after any successful parse, including a false status, so it shows whatever is
     * stored. It installs a new click listener over this fresh list; the banners field read by the
     * onCreate listener stays as it was. This listener also shows posterProgress and hands it to
     * ContentTask, which hides it.
     */
    public class BannersTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {

                    // This local shadows the activity's banners field.
                    Banners banners = gson.fromJson(responseData, Banners.class);

                    if (banners != null && banners.getStatus()) {
                        dataStore.saveBanners(banners);
                    }
                    final ArrayList<Banner> bannerList = dataStore.getBanners();
                    PosterSlider slider = (PosterSlider) findViewById(R.id.poster_slider);
                    List posters = new ArrayList<>();
                    if (bannerList.size() > 0) {
                        for (Banner banner : bannerList) {
                            posters.add(new UrlPoster(AppConfig.imageBaseUrl + banner.getUrl()));
                        }
                    } else {
                        posters.add(new ResourcePoster(R.drawable.slider_1));
                        posters.add(new ResourcePoster(R.drawable.slider_2));
                    }
                    slider.setPosters(posters);
                    slider.setOnPosterClickListener(new PosterClickListener() {
                        @Override
                        public void onPosterClick(int position) {
                            if (bannerList.size() > 0) {
                                if (bannerList.get(position).getLink().equals("")) {
                                    if (bannerList.get(position).getContentId() > 0) {
                                        selectedId = String.valueOf(bannerList.get(position).getContentId());
                                        // Shown before the online check; the offline branch hides
                                        // it again right away.
                                        posterProgress.setVisibility(View.VISIBLE);
                                        if (AppConfig.isOnline(CalendarAdsBoxActivity.this)) {
                                            String updated = dataStore.getFrameUpdatedAt(selectedId);
                                            if (updated != null && !updated.equals("")) {
                                                requestUrl = AppConfig.contentUpdateUrl + AppConfig.appKey + "/" + selectedId + "/" + updated;
                                            } else {
                                                requestUrl = AppConfig.contentUrl + AppConfig.appKey + "/" + selectedId;
                                            }
                                            // ContentTask hides this progress bar first thing in
                                            // onPostExecute.
                                            new ContentTask(CalendarAdsBoxActivity.this, selectedId, false, posterProgress).execute(requestUrl);
                                        } else {
                                            posterProgress.setVisibility(View.GONE);
                                            localStore.openContent(String.valueOf(bannerList.get(position).getContentId()));
                                        }
                                    }
                                } else {
                                    String link = bannerList.get(position).getLink();
                                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                        link = "http://" + link;
                                    }
                                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    CalendarAdsBoxActivity.this.startActivity(browser);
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
     * Downloads the calendar list. A true status saves it, any other parsed response deletes the
     * stored calendar, and both record a Change for "calendars". mainHelper.loadEvents then runs
     * on every path, including a failed request.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String content) {

            if (content != null && !content.equals("")) {
                Gson gson = new Gson();
                try {

                    Calendars jdata = gson.fromJson(content, Calendars.class);

                    if (jdata != null && jdata.getStatus()) {
                        dataStore.saveCalendars(jdata);
                    } else {
                        dataStore.deleteCalendar();
                    }

                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    dataStore.updateChange(change);

                } catch (Exception e) {
                }
            }
            mainHelper.loadEvents();

        }


    }

    /**
     * Same token-dependent request and Change rules as NewsCategoriesTask for the "events" table.
     * It changes no view; the marquees show new events the next time showSloganText or onResume
     * builds them, both of which call loadEvents.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date expire = null;
                    try {
                        expire = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expire == null || now.compareTo(expire) > 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) < 0) {
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));

                        Request req = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) == 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else {
                        return null;
                    }
                } else {
                    Request req = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(req).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {

            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {


                    Events events = gson.fromJson(responseData, Events.class);

                    if (events != null && events.getStatus()) {
                        dataStore.saveEvents(events);
                        User user = dataStore.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expire == null || now.compareTo(expire) > 0) {
                                Change change;
                                change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else if (now.compareTo(expire) < 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataStore.updateChangeRecord(change);
                            } else if (now.compareTo(expire) == 0) {
                                Change change;
                                change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else {
                                Change change;
                                change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            }
                        } else {
                            Change change;
                            change = new Change();
                            change.setTableName("events");
                            change.setGetInformation(1);
                            dataStore.updateChange(change);
                        }
                    }
                } catch (Exception e) {
                }
            }


        }


    }

    /**
     * Same request and Change rules for the "events_productive" table, started from the news
     * circle in one calendarType variant. showProductionDialog runs on every path, so the shift
     * chooser or the warning appears even when the download fails.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date expire = null;
                    try {
                        expire = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expire == null || now.compareTo(expire) > 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) < 0) {
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));

                        Request req = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(expire) == 0) {
                        Request req = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(req).execute()) {
                            return response.body().string();
                        }
                    } else {
                        return null;
                    }
                } else {
                    Request req = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(req).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String responseData) {


            if (responseData != null && !responseData.equals("")) {
                Gson gson = new Gson();
                try {


                    EventProductions eventProductions = gson.fromJson(responseData, EventProductions.class);

                    if (eventProductions != null && eventProductions.getStatus()) {
                        dataStore.saveEventProductions(eventProductions);
                        User user = dataStore.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expire == null || now.compareTo(expire) > 0) {
                                Change change;
                                change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else if (now.compareTo(expire) < 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataStore.updateChangeRecord(change);
                            } else if (now.compareTo(expire) == 0) {
                                Change change;
                                change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            } else {
                                Change change;
                                change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataStore.updateChange(change);
                            }
                        } else {
                            Change change;
                            change = new Change();
                            change.setTableName("events_productive");
                            change.setGetInformation(1);
                            dataStore.updateChange(change);
                        }
                    }

                    showProductionDialog();
                } catch (Exception e) {
                    showProductionDialog();
                }
            } else {
                showProductionDialog();
            }
        }


    }

    /**
     * Downloads one content item with ApiClient's client and opens it. The progress bar passed in,
     * null from the onCreate slider, is hidden first. A parsed response with true status is saved
     * and a Change for "content" recorded; the content then opens from storage, and it also opens
     * after a parse exception. No response at all shows the noData toast and opens nothing.
     */
    public class ContentTask extends AsyncTask<String, Void, String> {


        private Exception error;
        private ApiClient apiClient;
        private Context context;
        /**
         * Holds the content id passed in as selectedItem, the argument openContent receives.
         */
        private String menuId;
        boolean refresh;
        private ProgressBar progressBar;

        public ContentTask(Context context, String selectedItem, boolean refresh, ProgressBar progressBar) {
            this.context = context;
            this.menuId = selectedItem;
            this.refresh = refresh;
            this.progressBar = progressBar;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // A new ApiClient is created per request to supply the client.
                apiClient = new ApiClient();
                Request req = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = apiClient.getClient().newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String content) {

            // Hidden before the result is checked, so the bar disappears even when nothing opens.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (content != null && !content.equals("")) {
                Gson gson = new Gson();
                // A fresh CatalogDao on the given context; this local shadows the activity's
                // localStore field.
                CatalogDao localStore = new CatalogDao(context);
                try {


                    Contents contents = gson.fromJson(content, Contents.class);

                    if (contents != null && contents.getStatus()) {
                        localStore.saveContents(contents);
                        Change change = new Change();
                        change.setTableName("content");
                        change.setGetInformation(1);
                        localStore.updateChange(change);
                    }
                    // openContent runs after saving and also after a parse exception, so content
                    // stored earlier still opens when the new response is unreadable.
                    localStore.openContent(menuId);
                } catch (Exception e) {
                    localStore.openContent(menuId);
                }
            } else {
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Registers the device with a POST whose JSON is a Device built from deviceId, two empty
     * strings, Build.BRAND and AppConfig.getDeviceInfo. The response is not read; onPostExecute
     * does nothing.
     */
    public class DeviceRegisterTask extends AsyncTask<String, Void, String> {


        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Gson gson = new Gson();
                MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
                // deviceInfo and deviceBrand are written here on the worker thread, just before
                // the body is built from them.
                deviceInfo = AppConfig.getDeviceInfo(CalendarAdsBoxActivity.this);
                deviceBrand = Build.BRAND;
                RequestBody body = RequestBody.create(jsonType, gson.toJson(new Device(deviceId, "", "", deviceBrand, deviceInfo)));
                Request req = new Request.Builder()
                        .url(params[0])
                        .post(body)
                        .build();

                try (Response response = httpClient.newCall(req).execute()) {
                    return response.body().string();
                }

            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        protected void onPostExecute(String content) {
        }


    }
}
