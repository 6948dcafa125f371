/*
 * Runs the home screen: a date header, a banner slider, a scrolling ticker and a three-page tabbed
 * pager, and it pulls changed data from the server into the local CatalogDao store. onCreate
 * builds every view and click handler from data already stored. onResume either rebuilds the
 * ticker from local data or, when the network is up and the getData extra was true, starts
 * ChangesTask once. ChangesTask saves the server's change list and then starts one AsyncTask for
 * each table that has a pending change. Each of those tasks stores its payload and may write a
 * Change row, refresh a fragment or rebuild the ticker. All tasks share the HTTP client, the DAO
 * and the requestUrl field, and each one applies its result on the main thread in onPostExecute.
 */
package catalog.activities;

import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.fragments.OrganizationFragment;
import app.fragments.OrganizationListFragment;
import app.fragments.StoreFragment;
import app.sync.ApiClient;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;
import app.listing.Category;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import posters.ResourcePoster;
import posters.UrlPoster;

import catalog.slider.views.PosterSlider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import fold.activities.MenuActivity;
import fold.activities.MenuAdsActivity;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;
import fold.activities.UnfoldableDetailsActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.dormeVio.testcalendar.AllCategoryActivty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.AboutUsLists;
import models.ApplicationVersion;
import models.Banner;
import models.Banners;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.ServicesCategories;
import models.Slogans;
import models.Splashes;
import models.User;

import requests.Device;
import requests.UserToken;

import config.AppConfig;

import dates.CalendarDate;

public class CatalogActivity extends AppCompatActivity {


    /**
     * Backing lists for PagerAdapter. addFragment keeps them in step, so index i of each list
     * refers to the same page. getCount reads the size of fragments.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * One Bundle is passed as the arguments of all three fragments in setupViewPager, so the
     * arguments alone don't tell the pages apart.
     */
    Bundle bundle = new Bundle();
    /**
     * Held so a sync task can call onResume on the page whose data it just stored.
     * NewsCategoriesTask uses newsFragment, MenusTask uses organizationFragment and
     * ServicesCategoriesTask uses servicesFragment.
     */
    Fragment newsFragment;
    Fragment organizationFragment;
    Fragment servicesFragment;
    Typeface appTypeface;
    /**
     * Built in onCreate with two-minute connect, read and write timeouts. Every task uses it
     * except ChangesTask, which takes its client from ApiClient.
     */
    OkHttpClient httpClient;
    Typeface fontTypeface;
    /**
     * Assigned in onCreate. CalendarsTask calls loadEvents on it after every response, whether the
     * response is good, bad or missing.
     */
    CalendarManager dataManager;
    /**
     * Created in onCreate. Every task's onPostExecute and the ChangesTask dispatch logic read and
     * write through this one instance.
     */
    CatalogDao databaseHelper;
    /**
     * Version of the latest stored Change, read in onResume and used as the last segment of the
     * changes URL. When it is 0, ChangesTask also starts DeviceRegistrationTask.
     */
    int lastSyncId = 0;
    String deviceImei = "";
    /**
     * Holds the URL of the next task to launch. Each execute call receives the current value as
     * its argument, so later reassignments by ChangesTask or a click handler don't change a task
     * that has already started.
     */
    String requestUrl = "";
    String deviceBrand = "";
    String pendingUrl = "";
    /**
     * Copied from the getData intent extra. onResume sets it to false when it starts a sync, so
     * later resumes of the same instance only rebuild the ticker.
     */
    Boolean shouldFetchData;
    /**
     * Target view of the ticker, found in onCreate. showTicker and onResume read its text size, so
     * onCreate must have run before either of them.
     */
    TextView sloganView;
    String text = "";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Category> posterList;
    private ArrayList<Banner> banners;
    private ArrayList<Category> bannerList;
    /**
     * Static, so the value DeviceRegistrationTask writes is shared by every instance of this
     * activity in the process.
     */
    static String deviceId = "";
    /**
     * Static, so the two-second double-press window in onBackPressed carries across instances of
     * the activity.
     */
    private static long lastBackPressTime = 0;

    /**
     * Replaces the labels of tabs 0, 1 and 2 with TextViews inflated from store_custom_tab. It
     * must run after tabLayout.setupWithViewPager, because getTabAt returns the tabs that call
     * created from the adapter's pages. With fewer than three pages, getTabAt would return null
     * here. The selection listener in onCreate later casts each custom view back to TextView.
     */
    private void createTabViews() {
        // First Tab
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        // The spaces around the label are part of its text. Tab 0 keeps the layout's own
        // background, while tabs 1 and 2 have theirs cleared. Selecting tab 1 in onCreate then
        // moves the border.
        tabOne.setText("  اخبار  ");
        tabOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tabOne.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabLayout.getTabAt(0).setCustomView(tabOne);


        // Second Tab
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        tabTwo.setText("  سازمان  ");
        tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tabTwo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabTwo.setBackground(null);
        tabLayout.getTabAt(1).setCustomView(tabTwo);


        // Third Tab
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        tabThree.setText("  خدمات  ");
        tabThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tabThree.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabThree.setBackground(null);
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Adds the three fragments in a fixed order, which gives them positions 0, 1 and 2.
     * createTabViews, the tab listener and the all-category button all switch on these positions,
     * so this order must match them. Each call appends three more entries to the activity's
     * fragments and titles lists.
     */
    private void setupViewPager(ViewPager viewPager) {
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        newsFragment = new OrganizationFragment();
        newsFragment.setArguments(bundle);
        adapter.addFragment(newsFragment, "اخبار");
        organizationFragment = new OrganizationListFragment();
        organizationFragment.setArguments(bundle);
        adapter.addFragment(organizationFragment, "سازمان");
        servicesFragment = new StoreFragment();
        servicesFragment.setArguments(bundle);
        adapter.addFragment(servicesFragment, "خدمات");
        // The adapter is set only after all three addFragment calls, so getCount is already 3 when
        // the pager first asks for pages.
        viewPager.setAdapter(adapter);
    }

    /**
     * Builds the ticker lines from today's calendar events and the active slogans, chooses the mix
     * from two settings, and starts a MarqueeText on sloganView. SlogansTask calls it after each
     * response, and ChangesTask calls it when no slogan change is pending. When onResume skips
     * syncing, it runs the same steps inline.
     */
    private void showTicker() {
        final CalendarManager calendarManager = CalendarManager.getInstance(this);

        // loadEvents runs before getEventsTitle, so the titles come from freshly loaded events.
        calendarManager.loadEvents();

        ArrayList<String> scrollItems = new ArrayList<>();

        // Today's holiday and event labels
        String holiday = calendarManager.getEventsTitle(calendarManager.getToday(), true);
        // getEventsTitle is called for today once with true and once with false. A null or empty
        // result is left out below by TextUtils.isEmpty.
        String eventItems = calendarManager.getEventsTitle(calendarManager.getToday(), false);

        // There are three modes. With showEvents ON: active slogans first, then today's holiday
        // line, then today's event line. With it off and holidayDisplay OFF: only the holiday and
        // event lines. Otherwise: only slogans. For example, showEvents ON with two slogans, a
        // holiday title and no events gives three items in that order.
        if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
            // Slogans, then holiday and event
            CatalogDao databaseHelper = new CatalogDao(this);
            // This local CatalogDao shadows the field, so reading slogans here doesn't depend on
            // onCreate having assigned databaseHelper.
            List<String> slogans = databaseHelper.getActiveSlogans();
            // The ArrayList copy constructor makes a new list, so the holiday and event lines are
            // appended to the copy and not to the list the DAO returned.
            scrollItems = new ArrayList<>(slogans);

            if (!TextUtils.isEmpty(holiday)) {
                scrollItems.add(calendarManager.formatText(holiday));
            }

            if (!TextUtils.isEmpty(eventItems)) {
                scrollItems.add(calendarManager.formatText(eventItems));
            }

        } else {
            if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                // Holiday and event only
                if (!TextUtils.isEmpty(holiday)) {
                    scrollItems.add(calendarManager.formatText(holiday));
                }
                if (!TextUtils.isEmpty(eventItems)) {
                    scrollItems.add(calendarManager.formatText(eventItems));
                }
            } else {
                // Slogans only
                CatalogDao databaseHelper = new CatalogDao(this);
                List<String> slogans = databaseHelper.getActiveSlogans();
                scrollItems = new ArrayList<>(slogans);
            }
        }

        // Convert to array for the ticker
        String[] tickerItems = scrollItems.toArray(new String[scrollItems.size()]);

        // With no items, nothing starts and sloganView keeps its current text. Otherwise every
        // call creates a new MarqueeText, measured with fontTypeface at the view's current text
        // size and given a duration of 60000.
        if (tickerItems.length > 0) {
            TextMeasurer measurer = new TextMeasurer(this, fontTypeface, sloganView.getTextSize());
            MarqueeText textRunnable = new MarqueeText(sloganView, tickerItems, measurer);
            textRunnable.setDuration(60000);
            textRunnable.start();
        }
    }

    /**
     * Leaving takes two presses within 2000 ms. Example: a press at t=10000 shows the toast and
     * stores 10000. A press at t=11500 passes, because 12000 > 11500, and calls super. A second
     * press at 12500 instead would show the toast again and start a new window from 12500.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), this.getString(R.string.click), Toast.LENGTH_SHORT).show();
        }
        // The time is stored after either branch, so every press, including the one that exits,
        // starts a new window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        Intent receivePayloadIntent = getIntent();
        // getBooleanExtra defaults to false, so an intent without the extra never leads to a sync
        // in onResume.
        shouldFetchData = receivePayloadIntent.getBooleanExtra("getData", false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // getInstance is called through the dataManager field before the field is assigned further
        // down. Elsewhere it is called as CalendarManager.getInstance, so it is static, and this
        // call does not read the field's value.
        if (!dataManager.getInstance(this).isServiceRunning(ApplicationService.class)) {
            // ApplicationService is started only when it isn't already running, so recreating the
            // activity doesn't start it again.
            Intent msgIntent = new Intent(getBaseContext(), ApplicationService.class);
            startService(msgIntent);
        }
        httpClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).build();
        databaseHelper = new CatalogDao(this);
        appTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        // dataManager is set here, after the DAO and before any task can run, because
        // CalendarsTask calls loadEvents on it.
        dataManager = dataManager.getInstance(this);
        getIntent();
        // These three lists come from the DAO at creation time. Later syncs don't reload them, so
        // data fetched in this session shows up only when onCreate runs again.
        bannerList = (ArrayList) databaseHelper.getNewsCategories(false);
        posterList = (ArrayList) databaseHelper.loadMenuList(false);
        banners = (ArrayList) databaseHelper.getBanners();
        // fontTypeface is used for the titles and for the ticker's TextMeasurer, so it has to be
        // loaded before showTicker or onResume can run.
        fontTypeface = ResourcesCompat.getFont(this, R.font.vazir_font);
        PosterSlider posterSlider = findViewById(R.id.poster_slider);
        List images = new ArrayList<>();
        // Each stored banner becomes a UrlPoster whose address is AppConfig.BASE_URL followed by
        // banner.getUrl(). With no stored banners, two bundled drawables are shown. BannersTask
        // saves new banners but never touches the slider.
        if (banners.size() > 0) {
            for (Banner banner : banners) {
                images.add(new UrlPoster(AppConfig.BASE_URL + banner.getUrl()));
            }
        } else {
            images.add(new ResourcePoster(R.drawable.slider_1));
            images.add(new ResourcePoster(R.drawable.slider_2));
        }
        posterSlider.setPosters(images);
        Typeface tf = Typeface.createFromAsset(getAssets(), "SKARIM.TTF");
        ImageView profileButton = findViewById(R.id.profile);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent;
                // mainAdsTheme picks the profile screen: MAIN_THEME opens ProfileActivity and any
                // other value opens ProfileAdsActivity. The tools button below follows the same
                // rule with MenuActivity and MenuAdsActivity.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(CatalogActivity.this, ProfileActivity.class);
                } else {
                    intent = new Intent(CatalogActivity.this, ProfileAdsActivity.class);
                }
                startActivity(intent);
            }
        });

        TextView profileTitle = findViewById(R.id.profileTitle);
        profileTitle.setTypeface(fontTypeface);

        // The label is replaced only when showNotifications is OFF. Otherwise the text from the
        // layout stays.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            profileTitle.setText("پیام رسان");
        }

        ImageView settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens a fixed web page with ACTION_VIEW. If no installed app can handle the
                // intent, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/"));
                startActivity(intent);

            }
        });

        TextView settingTitle = findViewById(R.id.settingTitle);
        settingTitle.setTypeface(fontTypeface);

        Typeface FA_tf = Typeface.createFromAsset(getAssets(), "W_KARIM BOLD.TTF");
        TextView day = findViewById(R.id.day);
        // The day label uses tf in bold, while week and month use fontTypeface.
        day.setTypeface(tf, Typeface.BOLD);
        TextView week = findViewById(R.id.week);
        week.setTypeface(fontTypeface, Typeface.NORMAL);
        TextView month = findViewById(R.id.month);
        month.setTypeface(fontTypeface, Typeface.NORMAL);
        final CalendarManager calendarManager = CalendarManager.getInstance(this);
        calendarManager.loadEvents();
        Date simpleDate = new Date();
        Calendar calendar = calendarManager.toCalendar(simpleDate);
        // The week label is formatted from a CalendarDate built from the current time, after
        // loadEvents has run on the manager.
        week.setText(calendarManager.formatDate(new CalendarDate(calendar)));

        String today = calendarManager.formatFullDate(calendarManager.getToday());
        // Today's full date is cut at spaces. Example: for "w1 w2 w3 w4", this line drops " w4"
        // and leaves "w1 w2 w3". The day label then gets "w1 w2" and the month label gets " w3",
        // keeping its leading space. The string needs at least two spaces; with fewer, lastIndexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        today = today.substring(0, today.lastIndexOf(" "));
        String persianDay = today.substring(0, today.lastIndexOf(" "));
        // lastIndexOf(" ", today.length()) searches backward from the end, the same as
        // lastIndexOf(" "), so the month text starts at the last remaining space.
        String persianMonth = today.substring(today.lastIndexOf(" ", today.length()));
        day.setText(persianDay);
        month.setText(persianMonth);


        FA_tf = Typeface.createFromAsset(getAssets(), "SKARIMBD.TTF");
        sloganView = findViewById(R.id.store_slogan);
        sloganView.setTypeface(fontTypeface);

        ImageView calendarButton = findViewById(R.id.calendar);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent;
                // titleMode STATIC opens UnfoldableDetailsActivity and any other value opens
                // CalendarActivity. Both receive getData set to false, the same extra name this
                // activity reads.
                if (AppSettings.titleMode == AppSettings.TitleMode.STATIC) {
                    intent = new Intent(CatalogActivity.this, UnfoldableDetailsActivity.class);
                } else {
                    intent = new Intent(CatalogActivity.this, CalendarActivity.class);
                }

                intent.putExtra("getData", false);
                startActivity(intent);
            }
        });

        TextView calendarTitle = findViewById(R.id.calendar_title);
        calendarTitle.setTypeface(fontTypeface);

        ImageView contactUsButton = findViewById(R.id.contact_us);
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // New about-us data is fetched only when the device is online and an about_us
                // change is pending. The about screen opens either way: after AboutUsTask
                // finishes, or at once. A non-empty stored update time selects the detail URL with
                // that time appended; an empty or null one selects the full-list URL. ChangesTask
                // repeats this choice for each table.
                if (AppConfig.isNetworkAvailable(CatalogActivity.this) && !(databaseHelper.getChange("about_us") == null)) {
                    String minDate = databaseHelper.getAboutUsUpdatedAt();
                    if (minDate != null && !minDate.equals("")) {
                        requestUrl = AppConfig.ABOUT_US_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                    } else {
                        requestUrl = AppConfig.ABOUT_US_URL + AppConfig.API_VERSION;
                    }
                    new AboutUsTask().execute(requestUrl);
                } else {
                    startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
                }
            }
        });

        TextView contactUsTitle = findViewById(R.id.contact_us_title);
        contactUsTitle.setTypeface(fontTypeface);

        ImageView menuButton = findViewById(R.id.tools);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent;
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(CatalogActivity.this, MenuActivity.class);
                } else {
                    intent = new Intent(CatalogActivity.this, MenuAdsActivity.class);
                }
                startActivity(intent);
            }
        });

        TextView menuTitle = findViewById(R.id.tools_title);
        menuTitle.setTypeface(fontTypeface);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // setupWithViewPager creates one tab per adapter page, and createTabViews then fills those
        // tabs. So setupViewPager, this call and createTabViews must stay in this order.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        createTabViews();

        // Only selection matters here. Reselect and unselect do nothing, because each selected
        // case sets all three backgrounds itself.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cases 0 to 2 line up with the views set in createTabViews. The view at tab.getPosition()
                // gets store_tab_background_border, and the other two lose their background. A
                // fourth page would need its own case.
                switch (tab.getPosition()) {
                    case 0:
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        break;
                    case 1:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        break;
                    case 2:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        break;
                }
            }
        };

        // The listener is added before tab 1 is selected, so it fires for that selection. Tab 1
        // gets the border, and tabs 0 and 2 lose their backgrounds, which also clears the layout
        // background tab 0 kept in createTabViews. The pager shows page 1 at start.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tabLayout.getTabAt(1).select();
        TextView allCategoryButton = (TextView) findViewById(R.id.all_category);
        allCategoryButton.setTypeface(fontTypeface);
        allCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent;
                // Opens the full list for the page in view: 0 opens AllCategoryActivty, 1 opens
                // OnlineActivity and 2 opens AllServicesActivity. getSelectedTabPosition returns
                // -1 when no tab is selected; that falls to default and returns without starting
                // anything.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        intent = new Intent(CatalogActivity.this, AllCategoryActivty.class);
                        break;
                    case 1:
                        intent = new Intent(CatalogActivity.this, OnlineActivity.class);
                        break;
                    case 2:
                        intent = new Intent(CatalogActivity.this, AllServicesActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Chooses between rebuilding the ticker locally and syncing. A sync happens only when the
     * network is available and shouldFetchData is true. The sync branch clears the flag, so a
     * later resume of this instance takes the local branch even if that sync failed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This branch repeats the steps of showTicker. In the sync branch, the ticker is built
        // later by ChangesTask, either through SlogansTask or directly.
        if (!AppConfig.isNetworkAvailable(this) || !shouldFetchData) {
            CalendarManager calendarManager = CalendarManager.getInstance(this);
            calendarManager.loadEvents();

            ArrayList<String> scrollItems = new ArrayList<>();

            // Today's holiday and event labels
            String holiday = calendarManager.getEventsTitle(calendarManager.getToday(), true);
            String eventItems = calendarManager.getEventsTitle(calendarManager.getToday(), false);

            if (AppSettings.showEvents == AppSettings.ShowEvents.ON) {
                // Slogans, then holiday and event
                CatalogDao databaseHelper = new CatalogDao(this);
                List<String> slogans = databaseHelper.getActiveSlogans();
                scrollItems = new ArrayList<>(slogans);

                if (!TextUtils.isEmpty(holiday)) {
                    scrollItems.add(calendarManager.formatText(holiday));
                }

                if (!TextUtils.isEmpty(eventItems)) {
                    scrollItems.add(calendarManager.formatText(eventItems));
                }

            } else {
                if (AppSettings.holidayDisplay == AppSettings.ShowHolidays.OFF) {
                    // Holiday and event only
                    if (!TextUtils.isEmpty(holiday)) {
                        scrollItems.add(calendarManager.formatText(holiday));
                    }
                    if (!TextUtils.isEmpty(eventItems)) {
                        scrollItems.add(calendarManager.formatText(eventItems));
                    }
                } else {
                    // Slogans only
                    CatalogDao databaseHelper = new CatalogDao(this);
                    List<String> slogans = databaseHelper.getActiveSlogans();
                    scrollItems = new ArrayList<>(slogans);
                }
            }

            // Convert to array for the ticker
            String[] tickerItems = scrollItems.toArray(new String[scrollItems.size()]);

            if (tickerItems.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, fontTypeface, sloganView.getTextSize());
                MarqueeText textRunnable = new MarqueeText(sloganView, tickerItems, measurer);
                textRunnable.setDuration(60000);
                textRunnable.start();
            }
        } else {
            // Cleared before the task starts, so one getData launch leads to only one sync.
            shouldFetchData = false;
            // getLatestChange must return a non-null row, because getVersion is called on it
            // directly. Its version becomes the last path segment: version 42 ends the URL with
            // "/42". Version 0 also makes ChangesTask register the device.
            lastSyncId = databaseHelper.getLatestChange().getVersion();
            requestUrl = AppConfig.CHANGES_URL + AppConfig.API_VERSION + "/" + lastSyncId;
            new StringBuilder().append("getChanges: ").append(requestUrl);
            new ChangesTask().execute(requestUrl);
        }
    }

    /**
     * Serves the activity's fragments and titles lists; it keeps no lists of its own. getItem
     * returns the stored instance for a position, and FragmentPagerAdapter calls it only when it
     * has no fragment for that position yet.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends to both lists together so their indexes stay aligned. Every call must come
         * before setAdapter, because getCount is read from fragments.size().
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Fetches news categories, stores them and refreshes newsFragment. The request depends on the
     * user's token expiry. It is a GET when there is no user, when the expiry is null or
     * unparsable, when it is already past, or when it equals the current instant. It is a POST
     * carrying the access token as a JSON UserToken while the expiry is still in the future.
     * EventsTask and MenusTask use the same rule.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        /**
         * Any exception, including a network failure, is stored in exception and turns the result
         * into null. try-with-resources closes each Response after its body is read into a string.
         */
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                User user = databaseHelper.getUser();
                if (user != null) {
                    // Parses the expiry as yyyy-MM-dd HH:mm:ss. If the expiry string is missing,
                    // the NullPointerException is caught along with ParseException, and expires
                    // stays null. Example: an expiry one hour ahead makes date.compareTo(expires)
                    // negative, which selects the POST branch.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expires = null;
                    try {
                        expires = myFormat.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // expires == null is tested first, so none of the compareTo calls below
                    // receive null.
                    if (expires == null || date.compareTo(expires) > 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) < 0) {
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        // The body is the JSON of a UserToken holding only the access token, sent
                        // with the application/json UTF-8 media type.
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(urls[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) == 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    }
                } else {
                    Request httpRequest = new Request.Builder().url(urls[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                        response = httpResponse.body().string();
                    }
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * Runs on the main thread. When the parsed response has status true, the categories are
         * saved and a news_cat Change with version 1 is written. While the token is unexpired, it
         * goes through updateChangeRecord with subscribers set to 1; in every other case it goes
         * through updateChange. When status is false, nothing is saved or marked.
         */
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    NewsCategories categories = gson.fromJson(response, NewsCategories.class);
                    if (categories != null && categories.getStatus()) {
                        databaseHelper.saveCategories(categories);
                        User user = databaseHelper.getUser();
                        if (user != null) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expires = null;
                            try {
                                expires = myFormat.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expires == null || date.compareTo(expires) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else if (date.compareTo(expires) < 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setVersion(1);
                                change.setSubscribers(1);
                                databaseHelper.updateChangeRecord(change);
                            } else if (date.compareTo(expires) == 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setVersion(1);
                            databaseHelper.updateChange(change);
                        }
                    }
                    // newsFragment.onResume is called on every outcome: a valid save, an invalid
                    // payload, a parse exception and an empty response.
                    newsFragment.onResume();
                } catch (Exception e) {
                    newsFragment.onResume();
                }
            } else {
                newsFragment.onResume();
            }
        }
    }

    /**
     * Uses the same request and Change rules as NewsCategoriesTask, for the events table. It
     * refreshes nothing on screen, and any exception in onPostExecute is caught and dropped.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                User user = databaseHelper.getUser();
                if (user != null) {
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expires = null;
                    try {
                        expires = myFormat.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expires == null || date.compareTo(expires) > 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) < 0) {
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(urls[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) == 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    }
                } else {
                    Request httpRequest = new Request.Builder().url(urls[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                        response = httpResponse.body().string();
                    }
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * A null or empty response skips everything. A status that isn't true leaves the stored
         * events and the events change row untouched.
         */
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Events events = gson.fromJson(response, Events.class);
                    if (events != null && events.getStatus()) {
                        databaseHelper.saveEvents(events);
                        User user = databaseHelper.getUser();
                        if (user != null) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expires = null;
                            try {
                                expires = myFormat.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expires == null || date.compareTo(expires) > 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else if (date.compareTo(expires) < 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setVersion(1);
                                change.setSubscribers(1);
                                databaseHelper.updateChangeRecord(change);
                            } else if (date.compareTo(expires) == 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events");
                            change.setVersion(1);
                            databaseHelper.updateChange(change);
                        }

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Uses the same request and Change rules for the menu table. Its refresh target is
     * organizationFragment.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                User user = databaseHelper.getUser();
                if (user != null) {
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expires = null;
                    try {
                        expires = myFormat.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (expires == null || date.compareTo(expires) > 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) < 0) {
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(urls[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    } else if (date.compareTo(expires) == 0) {
                        Request httpRequest = new Request.Builder().url(urls[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                            response = httpResponse.body().string();
                        }
                    }
                } else {
                    Request httpRequest = new Request.Builder().url(urls[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                        response = httpResponse.body().string();
                    }
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson(response, Menus.class);
                    if (menus != null && menus.getStatus()) {
                        databaseHelper.saveMenus(menus);
                        User user = databaseHelper.getUser();
                        if (user != null) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expires = null;
                            try {
                                expires = myFormat.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (expires == null || date.compareTo(expires) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else if (date.compareTo(expires) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);
                                change.setSubscribers(1);
                                databaseHelper.updateChangeRecord(change);
                            } else if (date.compareTo(expires) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);
                                databaseHelper.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setVersion(1);
                            databaseHelper.updateChange(change);
                        }

                        // organizationFragment.onResume runs after a valid save, on an exception and on
                        // an empty response. A payload that parses but fails isValid skips it.
                        organizationFragment.onResume();
                    }
                } catch (Exception e) {
                    organizationFragment.onResume();
                }
            } else {
                organizationFragment.onResume();
            }
        }
    }

    /**
     * A plain GET with no token. When status is true, the calendars are saved; any other parsed
     * result, including null, deletes the stored calendar. The calendars change is written in both
     * cases, and only an exception while parsing or saving skips it.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Calendars calendars = gson.fromJson(response, Calendars.class);
                    if (calendars != null && calendars.getStatus()) {
                        databaseHelper.saveCalendars(calendars);
                    } else {
                        databaseHelper.deleteCalendar();
                    }
                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setVersion(1);
                    databaseHelper.updateChange(change);
                } catch (Exception e) {
                }
            }

            // Runs after every outcome, including a null or empty response, so the shared
            // CalendarManager reloads events from whatever is stored now.
            dataManager.loadEvents();
        }
    }

    /**
     * Saves banners when status is true. It writes no Change row and refreshes no view, so the
     * slider keeps the posters onCreate gave it.
     */
    public class BannersTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Banners banners = gson.fromJson(response, Banners.class);
                    if (banners != null && banners.getStatus()) {
                        databaseHelper.saveBanners(banners);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A plain GET with no token, started by ChangesTask when a services_category change is
     * pending.
     */
    public class ServicesCategoriesTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }

                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * No change row is written by this task. servicesFragment.onResume runs on every outcome.
         */
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    ServicesCategories servicesCategories = gson.fromJson(response, ServicesCategories.class);
                    if (servicesCategories != null && servicesCategories.getStatus()) {
                        databaseHelper.saveServicesCategories(servicesCategories);
                    }
                    servicesFragment.onResume();
                } catch (Exception e) {
                    servicesFragment.onResume();
                }
            } else {
                servicesFragment.onResume();
            }
        }
    }

    /**
     * Started by ChangesTask when a package change is pending. Its URL ends with the running app
     * version from AppConfig.getAppVersion.
     */
    public class ApplicationVersionTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * A valid payload is saved and the "package" change is marked before the dialog is built.
         * The listener with the first label opens version.getUrl() and finishes this activity.
         * The listener with the second label starts DeviceRegistrationTask.
         */
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    ApplicationVersion version = gson.fromJson(response, ApplicationVersion.class);
                    // When status is false, the response is empty, or parsing throws, no dialog
                    // appears and this task does not start DeviceRegistrationTask.
                    if (version != null && version.getStatus()) {
                        databaseHelper.saveVersion(version);
                        Change change = new Change();
                        change.setTableName("package");
                        change.setVersion(1);
                        databaseHelper.updateChange(change);
                        AlertDialog.Builder alert = new AlertDialog.Builder(CatalogActivity.this);
                        alert.setTitle("بروزرسانی برنامه");
                        alert.setMessage(version.getMessage()).setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                requestUrl = AppConfig.DEVICE_REGISTRATION_URL + AppConfig.API_VERSION;
                                new DeviceRegistrationTask().execute(requestUrl);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Started only from the contact-us button. AboutUsActivity opens on every outcome, after a
     * payload with status true has been saved. This task writes no Change row.
     */
    public class AboutUsTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    AboutUsLists aboutUs = gson.fromJson(response, AboutUsLists.class);
                    if (aboutUs != null && aboutUs.getStatus()) {
                        databaseHelper.saveAboutUs(aboutUs);
                    }
                    startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
                } catch (Exception e) {
                    startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
                }
            } else {
                startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
            }
        }
    }

    /**
     * When status is true, saves slogans and writes the slogan change. It then rebuilds the ticker
     * with showTicker on every outcome, so stored slogans are shown as soon as this task ends.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }


                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Slogans slogans = gson.fromJson(response, Slogans.class);
                    if (slogans != null && slogans.getStatus()) {
                        databaseHelper.saveSlogans(slogans);
                        Change change = new Change();
                        change.setTableName("slogan");
                        change.setVersion(1);
                        databaseHelper.updateChange(change);
                    }

                    showTicker();
                } catch (Exception e) {
                    showTicker();
                }
            } else {
                showTicker();
            }

        }
    }

    /**
     * When status is true, saves splashes and writes the splash change. Nothing is shown or
     * refreshed here.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Splashes splashes = gson.fromJson(response, Splashes.class);
                    if (splashes != null && splashes.getStatus()) {
                        databaseHelper.saveSplashes(splashes);
                        Change change = new Change();
                        change.setTableName("splash");
                        change.setVersion(1);
                        databaseHelper.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores Seasons and writes the change for default_image, the same table name ChangesTask
     * checks before starting this task.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Seasons seasons = gson.fromJson(response, Seasons.class);
                    if (seasons != null && seasons.getStatus()) {
                        databaseHelper.saveSeasons(seasons);
                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setVersion(1);
                        databaseHelper.updateChange(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Root of the sync. Its own response only updates the change list, and onPostExecute then
     * starts the other tasks according to which tables getChange reports. These follow-ups run
     * even when the changes request failed or could not be parsed, using the change rows stored
     * before.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private Exception exception;
        private ApiClient updateService;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                // Uses the client from ApiClient, not the activity's httpClient with its
                // two-minute timeouts.
                updateService = new ApiClient();
                Request httpRequest = new Request.Builder().url(urls[0]).build();
                try (Response httpResponse = updateService.getClient().newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * AsyncTask.execute runs tasks one at a time on a shared background thread, in the order
         * they are launched. Each onPostExecute then runs on the main thread when its task
         * finishes.
         */
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                try {
                    Changes changes = gson.fromJson(response, Changes.class);
                    if (changes != null && changes.getStatus()) {
                        databaseHelper.saveChanges(changes);
                    }
                } catch (Exception e) {

                }
            }
            // When a package change is pending, version info is requested from the server.
            // Otherwise the stored ApplicationVersion is compared with the running version.
            if (!(databaseHelper.getChange("package") == null)) {
                requestUrl = AppConfig.APPLICATION_VERSION_URL + AppConfig.API_VERSION + "/" + AppConfig.getAppVersion(CatalogActivity.this);
                new ApplicationVersionTask().execute(requestUrl);
            } else {
                // Read only when no package change is pending, so any dialog comes from the last
                // stored version info. A null result shows nothing.
                final ApplicationVersion version = databaseHelper.getApplicationVersion();
                // Versions are compared part by part as numbers, so "1.10" counts as greater than
                // "1.9". The dialog is built only when the stored version is above the running one.
                if (version != null && AppConfig.compareVersions(version.getVersion(), AppConfig.getAppVersion(CatalogActivity.this)) > 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CatalogActivity.this);
                    alert.setTitle("بروزرسانی برنامه");
                    // The first button opens the stored download URL and finishes this activity.
                    // The second starts DeviceRegistrationTask, as in ApplicationVersionTask.
                    alert.setMessage(version.getMessage()).setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestUrl = AppConfig.DEVICE_REGISTRATION_URL + AppConfig.API_VERSION;
                            new DeviceRegistrationTask().execute(requestUrl);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
            // Reads the lastSyncId that onResume set before this task started. Registration starts
            // whenever it is 0, regardless of the version branch above.
            if (lastSyncId == 0) {
                requestUrl = AppConfig.DEVICE_REGISTRATION_URL + AppConfig.API_VERSION;
                new DeviceRegistrationTask().execute(requestUrl);
            }
            // With a pending slogan change, SlogansTask fetches and then calls showTicker;
            // otherwise showTicker runs here directly. Either way, this path builds the ticker
            // once.
            if (!(databaseHelper.getChange("slogan") == null)) {
                new StringBuilder().append("Slogan: ").append(databaseHelper.getChange("slogan").getTableName());
                String minDate = databaseHelper.getSloganUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.SLOGAN_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.SLOGANS_URL + AppConfig.API_VERSION;
                }
                new SlogansTask().execute(requestUrl);
            } else {
                showTicker();
            }
            // The blocks that follow share one rule: a pending change starts the fetch, and the
            // stored update time chooses between the detail URL ending in that time and the
            // full-list URL.
            if (!(databaseHelper.getChange("default_image") == null)) {
                String minDate = databaseHelper.getDefaultImageUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.DEFAULT_IMAGE_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.DEFAULT_IMAGES_URL + AppConfig.API_VERSION;
                }
                new SeasonsTask().execute(requestUrl);
            }
            if (!(databaseHelper.getChange("splash") == null)) {
                String minDate = databaseHelper.getSplashUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.SPLASH_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.SPLASHES_URL + AppConfig.API_VERSION;
                }
                new SplashesTask().execute(requestUrl);
            }
            // Events follow the token rule. While the expiry is in the future, getPendingChange
            // decides whether to fetch instead of getChange. In every other case, including a
            // missing user, getChange decides.
            User user = databaseHelper.getUser();
            if (user != null) {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                Date expires = null;
                try {
                    expires = myFormat.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Covers a null or unparsable expiry as well as a past one, since expires stays
                // null when parsing fails.
                if (expires == null || date.compareTo(expires) > 0) {
                    if (!(databaseHelper.getChange("events") == null)) {
                        String minDate = databaseHelper.getEventsUpdatedAt();
                        if (minDate != null && !minDate.equals("")) {
                            requestUrl = AppConfig.EVENT_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                        } else {
                            requestUrl = AppConfig.EVENTS_URL + AppConfig.API_VERSION;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (date.compareTo(expires) < 0) {
                    if (!(databaseHelper.getPendingChange("events") == null)) {
                        String minDate = databaseHelper.getEventsUpdatedAt();
                        if (minDate != null && !minDate.equals("")) {
                            requestUrl = AppConfig.EVENT_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                        } else {
                            requestUrl = AppConfig.EVENTS_URL + AppConfig.API_VERSION;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (date.compareTo(expires) == 0) {
                    if (!(databaseHelper.getChange("events") == null)) {
                        String minDate = databaseHelper.getEventsUpdatedAt();
                        if (minDate != null && !minDate.equals("")) {
                            requestUrl = AppConfig.EVENT_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                        } else {
                            requestUrl = AppConfig.EVENTS_URL + AppConfig.API_VERSION;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else {
                    if (!(databaseHelper.getChange("events") == null)) {
                        String minDate = databaseHelper.getEventsUpdatedAt();
                        if (minDate != null && !minDate.equals("")) {
                            requestUrl = AppConfig.EVENT_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                        } else {
                            requestUrl = AppConfig.EVENTS_URL + AppConfig.API_VERSION;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                }
            } else {
                if (!(databaseHelper.getChange("events") == null)) {
                    String minDate = databaseHelper.getEventsUpdatedAt();
                    if (minDate != null && !minDate.equals("")) {
                        requestUrl = AppConfig.EVENT_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                    } else {
                        requestUrl = AppConfig.EVENTS_URL + AppConfig.API_VERSION;
                    }
                    new EventsTask().execute(requestUrl);
                }
            }
            // Calendars use the stored calendar's id instead of an update time. With no stored
            // calendar, the URL is CALENDARS_URL plus API_VERSION; otherwise the detail URL ends
            // with "/" and the id.
            if (!(databaseHelper.getChange("calendars") == null)) {
                models.Calendar calendar = databaseHelper.getCalendar();
                if (calendar == null) {
                    requestUrl = AppConfig.CALENDARS_URL + AppConfig.API_VERSION;
                } else {
                    requestUrl = AppConfig.CALENDAR_DETAIL_URL + AppConfig.API_VERSION + "/" + calendar.getId();
                }
                new CalendarsTask().execute(requestUrl);
            }

            // ServicesCategoriesTask refreshes servicesFragment on every outcome, but only when
            // this change is pending.
            if (!(databaseHelper.getChange("services_category") == null)) {
                String minDate = databaseHelper.getServicesCategoryUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.SERVICES_CATEGORY_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.SERVICES_CATEGORIES_URL + AppConfig.API_VERSION;
                }
                new ServicesCategoriesTask().execute(requestUrl);
            }

            if (!(databaseHelper.getChange("banners") == null)) {
                String minDate = databaseHelper.getBannerUpdateTime();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.BANNER_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.BANNERS_URL + AppConfig.API_VERSION;
                }
                new BannersTask().execute(requestUrl);
            }

            // newsFragment and organizationFragment are refreshed by their tasks only when
            // news_cat or menu has a pending change. Without one, this sync leaves those pages as
            // they were.
            if (!(databaseHelper.getChange("news_cat") == null)) {
                String minDate = databaseHelper.getNewsCategoryUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.NEWS_CATEGORY_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.NEWS_CATEGORIES_URL + AppConfig.API_VERSION;
                }
                new NewsCategoriesTask().execute(requestUrl);
            }

            if (!(databaseHelper.getChange("menu") == null)) {
                String minDate = databaseHelper.getMenuUpdatedAt();
                if (minDate != null && !minDate.equals("")) {
                    requestUrl = AppConfig.MENU_DETAIL_URL + AppConfig.API_VERSION + "/" + minDate;
                } else {
                    requestUrl = AppConfig.MENUS_URL + AppConfig.API_VERSION;
                }
                new MenusTask().execute(requestUrl);
            }
        }
    }

    /**
     * POSTs a JSON Device built from deviceImei, two empty strings, the build brand and the id
     * from AppConfig.getDeviceId. It is started by ChangesTask when lastSyncId is 0 and by the
     * cancel button of either update dialog.
     */
    public class DeviceRegistrationTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        protected String doInBackground(String... urls) {
            String response = "";
            try {
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                // deviceId and deviceBrand are assigned on the background thread. deviceId is
                // static and shared across instances.
                deviceId = AppConfig.getDeviceId(CatalogActivity.this);
                deviceBrand = android.os.Build.BRAND;
                RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new Device(deviceImei, "", "", deviceBrand, deviceId)));
                Request httpRequest = new Request.Builder().url(urls[0]).post(requestBody).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()){
                    response = httpResponse.body().string();
                }
                return response;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * The response is not read here. A failed request only sets exception.
         */
        protected void onPostExecute(String response) {
        }
    }

}
