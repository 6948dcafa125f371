/*
 * Runs the profile screen: it shows whether a stored user is signed in, wires each menu row
 * (inbox, dedicated menu, news categories, dedicated calendar, share, developer page, logout) and
 * restyles the layout for the configured calendar type and language. onCreate looks up the views,
 * builds the shared OkHttpClient and the CatalogDao store, and installs the click handlers;
 * onResume then toggles the views for the login state, so onCreate must run first. Most handlers
 * test network access and the user's token expiry, and either fetch fresh data with one of the
 * inner AsyncTasks or open the next screen at once. Each task saves the parsed result through
 * dataManager and records a change entry before navigating; LogoutTask instead clears stored data
 * and closes the screen.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.debug.SellarenActivity;
import ir.sellaren.calendar.sadraholding.R;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.dormeVio.testcalendar.AllCategoryActivty;

import config.AppConfig;
import app.sync2.CatalogDao;
import app.core.AppSettings;
import app.sync.NotificationSyncTask;
import app.widget.CalendarManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.Ads;
import models.Change;
import models.EventProductions;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Logout;
import requests.UserToken;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Row containers and their icon/progress pairs: a click hides the icon and shows the spinner,
     * and the handler or the task that finishes the fetch swaps them back.
     */
    RelativeLayout menuLayout;
    RelativeLayout newsLayout;
    RelativeLayout dedicatedCalendarLayout;
    ImageView inboxIcon;
    ImageView menuIcon;
    ProgressBar inboxProgress;
    ProgressBar menuProgress;
    ProgressBar newsProgress;
    ProgressBar dedicatedCalendarProgress;
    ImageView newsIcon;
    ImageView dedicatedCalendarIcon;
    TextView inboxTitle;
    TextView dedicatedCalendarTitle;
    /**
     * URL of the most recent fetch. Each click overwrites it just before starting a task, so only
     * the latest value is kept and no task reads it back afterwards.
     */
    String currentUrl;
    /**
     * Local store created in onCreate. Every click handler, onResume, showCalendarChoice and all
     * four tasks read the user and the change records through it, so none of them may run before
     * onCreate.
     */
    CatalogDao dataManager;
    RelativeLayout exitLayout;

    /**
     * Opens the dedicated calendar from locally stored data. The member is active only when the
     * stored expiry string parses and lies in the future. With productive events and several
     * shifts it shows a picker; with exactly one shift it opens that shift directly; with a null
     * or empty shift list nothing happens. With no productive events it shows a warning dialog in
     * the current language.
     */
    public void showCalendarChoice() {
        final User user = dataManager.getUser();
        boolean isActiveMem = false;
        if (user != null) {
            // The expiry is expected as, for example, "2030-01-15 08:00:00". A null token raises
            // NullPointerException inside parse and a malformed one raises ParseException; both
            // are caught and leave userExpiryDate null, which keeps isActiveMem false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date userExpiryDate = null;
            try {
                userExpiryDate = sdf.parse(user.getExpireToken());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            // a member whose expiry date is still ahead counts as active
            if (userExpiryDate != null && now.compareTo(userExpiryDate) < 0) {
                isActiveMem = true;
            }
        }
        // The answer depends on membership, so an expired or missing user is checked against a
        // different set of events than an active one.
        boolean hasProductiveEvents = dataManager.hasProductiveEvents(isActiveMem);
        if (hasProductiveEvents)
        {
            // One editor is shared by the picker's click listener and the single-shift branch,
            // which is why it is final; both paths write the same two keys.
            final SharedPreferences.Editor ed = getSharedPreferences("ProductionPrefs",
                    MODE_PRIVATE).edit();
            // Each element is a String array whose index 0 is the shift id stored in preferences
            // and passed to MainActivity, and whose index 1 is the label shown to the user.
            final List<String[]> shifts = dataManager.getShiftsWithEvents(isActiveMem);
            // More than one shift, e.g. three, means the user has to choose; the dialog title
            // follows the current language.
            if (shifts != null && shifts.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (AppSettings.language == AppSettings.Language.ENGLISH)
                    builder.setTitle("Choose your calendar:");
                else
                    builder.setTitle("تقویم خود را انتخاب کنید:");
                // names is filled in list order, so the position the dialog reports as which
                // indexes the same element of shifts.
                String[] names = new String[shifts.size()];
                for (int i = 0; i < shifts.size(); i++)
                    names[i] = shifts.get(i)[1];
                builder.setItems(names, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position; for the second row it is 1, so
                        // shifts.get(1)[0] becomes the active shift.
                        String activeShift = shifts.get(which)[0];
                        // Each apply commits the pending edits asynchronously; after both calls
                        // the preferences hold getActive = true and getShift = the chosen id.
                        ed.putBoolean("getActive", true);
                        ed.apply();
                        ed.putString("getShift", activeShift);
                        ed.apply();
                        // The same shift is also sent as extras, so MainActivity receives it both
                        // through the intent and through ProductionPrefs.
                        Intent intent = new Intent(ProfileActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                        intent.putExtra("productionActive", true);
                        intent.putExtra("productionShift", activeShift);
                        startActivity(intent);
                    }
                });

                builder.create().show();
            } else if (shifts != null && shifts.size() > 0) {
                String activeShift = shifts.get(0)[0];
                ed.putBoolean("getActive", true);
                ed.apply();
                ed.putString("getShift", activeShift);
                ed.apply();
                Intent intent = new Intent(ProfileActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                intent.putExtra("productionActive", true);
                intent.putExtra("productionShift", activeShift);
                startActivity(intent);
            }
        } else {
            // No productive events for this membership: a modal warning is shown instead, with the
            // English or Persian text chosen by AppSettings.language.
            if (AppSettings.language == AppSettings.Language.ENGLISH)
            {
                TextView myMsg = new TextView(ProfileActivity.this);
                myMsg.setText("Warning");
                myMsg.setTypeface(typeface);
                // 16 dp is converted to pixels for the title padding; at a density of 2.0 this
                // gives 32 px, at 3.0 it gives 48 px.
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics());
                myMsg.setPadding(padding, padding, padding, padding);
                // setCancelable(false) stops back and outside taps from closing the dialog, so the
                // positive button is the only way out; its empty listener relies on the button's
                // default dismissal.
                AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                        .setCustomTitle(myMsg)
                        .setMessage("No specific date has been set for you.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // The message and button views only exist once show() has returned, which is why
                // the font and the button colour are applied after the dialog is displayed.
                TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                messageText.setTypeface(typeface);
                Button positiveButton = mDialog.findViewById(android.R.id.button1);
                positiveButton.setTypeface(typeface);
                positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
            }
            else
            {
                // Persian variant of the same warning dialog, built and styled in the same order
                // as the English branch above.
                TextView myMsg = new TextView(ProfileActivity.this);
                myMsg.setText("هشدار");
                myMsg.setTypeface(typeface);
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics());
                myMsg.setPadding(padding, padding, padding, padding);
                AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                        .setCustomTitle(myMsg)
                        .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                messageText.setTypeface(typeface);
                Button positiveButton = mDialog.findViewById(android.R.id.button1);
                positiveButton.setTypeface(typeface);
                positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
            }
        }
    }

    /**
     * Shared by the four AsyncTasks; built once in onCreate with 15-second connect, read and write
     * timeouts, so a stalled request ends in an exception after at most that long per phase.
     */
    OkHttpClient httpClient;
    TextView userName;
    TextView phoneNumber;
    /**
     * Loaded in onCreate and reused by every dialog title, message and button built in this class.
     */
    Typeface typeface;
    ImageView loginIcon;
    ImageView loginOnIcon;
    ImageView avatar;
    ImageView editIcon;
    TextView loginTitle;

    /**
     * Inflates the layout, creates the HTTP client and the store, then wires every row. The field
     * lookups for menu, news and dedicated calendar rows happen before their listeners are
     * attached, and onResume later depends on the fields assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        dataManager = new CatalogDao(this);

        // The font file is read from the app's assets; if it is missing, createFromAsset throws
        // and the screen fails to start.
        typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

        ImageView menuNavigate = (ImageView) findViewById(R.id.navigate);
        // Calendar-type switches only change looks: this one swaps the navigation icon; the next
        // block resizes the header.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            menuNavigate.setImageResource(R.drawable.abzar_wo_ico);
        // For this calendar type the header and its background are set to a fixed 128 dp, the
        // scroll view is pushed down by the same amount, and the navigation icon is widened.
        if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR)
        {
            View tabHeaderBackground = findViewById(R.id.tab_header_background);
            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            FrameLayout.LayoutParams tabHeaderLayoutParams = (FrameLayout.LayoutParams) tabHeader.getLayoutParams();

            // 128 dp times the display density, truncated to int; at density 2.75 this is 352 px.
            int height = (int) (128 * getResources().getDisplayMetrics().density);

            //change height
            tabHeaderLayoutParams.height = height;
            tabHeader.setLayoutParams(tabHeaderLayoutParams );

            FrameLayout.LayoutParams tabHeaderBgLayoutParams = (FrameLayout.LayoutParams) tabHeaderBackground.getLayoutParams() ;
            tabHeaderBgLayoutParams .height = height;
            tabHeaderBackground.setLayoutParams(tabHeaderBgLayoutParams );
            tabHeaderBackground.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The top margin equals the header height, so the scrolling content starts right under
            // the enlarged header instead of behind it.
            layoutParams.topMargin = height;
            scrollView.setLayoutParams(layoutParams);
            scrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            RelativeLayout.LayoutParams menuNavigateLayoutParams = (RelativeLayout.LayoutParams) menuNavigate.getLayoutParams();
            // The navigation icon becomes 66 dp wide, e.g. 198 px at density 3.0.
            int width = (int) (66 * getResources().getDisplayMetrics().density);
            menuNavigateLayoutParams.width = width;
            menuNavigate.setLayoutParams(menuNavigateLayoutParams);

            menuNavigate.setImageResource(R.drawable.abzar_ico_naft);
        }
        menuNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The destination depends on the ads theme: the plain menu screen for MAIN_THEME,
                // the ads-enabled menu screen otherwise.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                    intent  = new Intent(ProfileActivity.this, MenuActivity.class);
                else
                    intent  = new Intent(ProfileActivity.this, MenuAdsActivity.class);
                startActivity(intent);
            }
        });
        ImageView backIcon = (ImageView) findViewById(R.id.back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back button.
                ProfileActivity.this.onBackPressed();
            }
        });

        TextView appVersion = findViewById(R.id.app_version);
        // Version text is read at runtime from AppConfig rather than fixed in the layout.
        appVersion.setText("Nova App Version "+ AppConfig.getVersionName(this) + " - GP");

        RelativeLayout inboxLayout = (RelativeLayout) findViewById(R.id.inbox);
        inboxIcon = findViewById(R.id.inbox_ico);
        inboxProgress = findViewById(R.id.inbox_progress_bar);
        // Inbox row. Offline, OneSignalActivity opens directly. Online, the spinner replaces the
        // icon and a "notification" change record is looked up: getPendingChange for an active
        // member, getChange in every other case. With a record, NotificationSyncTask fetches from
        // the list URL when no updatedAt is stored, or from the detail URL with updatedAt appended
        // otherwise; without one, the inbox opens at once.
        inboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent;
                if(AppConfig.isNetworkAvailable(ProfileActivity.this)) {
                    // In the sync branches this listener leaves the spinner showing; only the
                    // branches that open the inbox directly restore the icon here.
                    inboxIcon.setVisibility(RelativeLayout.INVISIBLE);
                    inboxProgress.setVisibility(RelativeLayout.VISIBLE);
                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date userExpiryDate = null;
                        try {
                            userExpiryDate = sdf.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A missing or unparsable expiry counts the same as an expired one, so
                        // those users take the getChange path.
                        if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                            if (dataManager.getChange("notification") != null) {
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                // For example, with updatedAt "2024-01-01 10:00:00" the URL
                                // becomes notificationDetailUrl + apiSuffix + "/2024-01-01
                                // 10:00:00"; with null or "" it is notificationListUrl +
                                // apiSuffix.
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.notificationListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.notificationDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new NotificationSyncTask(ProfileActivity.this, intent).execute(currentUrl);
                            } else {
                                inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                                inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                startActivity(intent);
                            }
                        } else if (now.compareTo(userExpiryDate) < 0) {
                            if (dataManager.getPendingChange("notification") != null) {
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.notificationListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.notificationDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new NotificationSyncTask(ProfileActivity.this, intent).execute(currentUrl);
                            } else {
                                inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                                inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                startActivity(intent);
                            }
                        } else if (now.compareTo(userExpiryDate) == 0) {
                            if (dataManager.getChange("notification") != null) {
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.notificationListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.notificationDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new NotificationSyncTask(ProfileActivity.this, intent).execute(currentUrl);
                            } else {
                                inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                                inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            if (dataManager.getChange("notification") != null) {
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.notificationListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.notificationDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new NotificationSyncTask(ProfileActivity.this, intent).execute(currentUrl);
                            } else {
                                inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                                inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (dataManager.getChange("notification") != null) {
                            intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            String updatedAt = dataManager.getNotificationUpdatedAt();
                            if (updatedAt == null || updatedAt.equals(""))
                                currentUrl = AppConfig.notificationListUrl + AppConfig.apiSuffix;
                            else
                                currentUrl = AppConfig.notificationDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                            new NotificationSyncTask(ProfileActivity.this, intent).execute(currentUrl);
                        } else {
                            inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                            inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                else{
                    inboxIcon.setVisibility(RelativeLayout.VISIBLE);
                    inboxProgress.setVisibility(RelativeLayout.INVISIBLE);
                    intent = new Intent(ProfileActivity.this, OneSignalActivity.class);
                    startActivity(intent);
                }
            }
        });

        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                PackageManager pm = getPackageManager();
                ApplicationInfo appInfo = null;
                try {
                    // The app's own installed APK is located through publicSourceDir and attached
                    // as a file Uri with the package-archive MIME type, so the chooser offers apps
                    // that can send files.
                    appInfo = pm.getApplicationInfo(getPackageName(), 0);
                    File originalApk = new File(appInfo.publicSourceDir);
                    Intent sendBt = new Intent();
                    sendBt.setAction(Intent.ACTION_SEND);
                    sendBt.setType("application/vnd.android.package-archive");
                    Uri uri = Uri.fromFile(originalApk);
                    sendBt.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser title comes from string resources in the current language.
                    startActivity(Intent.createChooser(sendBt, AppSettings.language == AppSettings.Language.ENGLISH ? getString(R.string.sharing_en) : getString(R.string.sharing)));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout developLayout = (RelativeLayout) findViewById(R.id.develop);
        developLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, SellarenActivity.class);
                startActivity(intent);
            }
        });

        exitLayout = (RelativeLayout) findViewById(R.id.exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is a network POST; clearing local data and closing the screen happen only
                // in LogoutTask.onPostExecute after the server confirms.
                new LogoutTask().execute(AppConfig.logoutUrl);
            }
        });

        // A second Typeface from the same asset file, used for the row titles, login title and ad
        // text.
        Typeface iranSansLight = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
        userName = (TextView) findViewById(R.id.user_name);
        userName.setTypeface(iranSansLight);

        phoneNumber = (TextView) findViewById(R.id.phone_number);
        phoneNumber.setTypeface(iranSansLight);

        inboxTitle = (TextView) findViewById(R.id.inbox_title);
        inboxTitle.setTypeface(iranSansLight);

       dedicatedCalendarTitle = (TextView) findViewById(R.id.dedicated_calendar_title);
       dedicatedCalendarTitle.setTypeface(iranSansLight);

        TextView shareTitle = (TextView) findViewById(R.id.share_title);
        shareTitle.setTypeface(iranSansLight);

        TextView exitTitle = (TextView) findViewById(R.id.exit_title);
        exitTitle.setTypeface(iranSansLight);

        TextView developTitle = (TextView) findViewById(R.id.develop_title);
        developTitle.setTypeface(iranSansLight);

        editIcon = (ImageView) findViewById(R.id.edit);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditActivity.class);
                startActivity(intent);
            }
        });

        // Opens LoginActivity; when the user returns, onResume re-reads the user and switches the
        // rows to the signed-in state.
        loginIcon = (ImageView) findViewById(R.id.login);
        loginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // No click handler is attached here; only onResume shows or hides it alongside loginIcon.
        loginOnIcon = (ImageView) findViewById(R.id.login_on);

        loginTitle = (TextView) findViewById(R.id.login_title);
        loginTitle.setTypeface(iranSansLight);

        // These lookups must happen before the listeners below and before onResume, both of which
        // use these fields.
        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        menuIcon = findViewById(R.id.menu_ico);
        menuProgress = findViewById(R.id.menu_progress_bar);

        newsLayout = (RelativeLayout) findViewById(R.id.news);
        newsIcon = findViewById(R.id.news_ico);
        newsProgress = findViewById(R.id.news_progress_bar);

        dedicatedCalendarLayout = (RelativeLayout) findViewById(R.id.dedicated_calendar);
        dedicatedCalendarIcon = findViewById(R.id.dedicated_calendar_ico);
        dedicatedCalendarProgress = findViewById(R.id.dedicated_calendar_progress_bar);

        // Dedicated menu row: the same decision tree as the inbox, keyed on "menu". When a change
        // record exists, FetchMenusTask is started and the listener returns, because the task
        // opens OnlineActivity itself; otherwise the code falls through to the shared
        // startActivity at the end.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(AppConfig.isNetworkAvailable(ProfileActivity.this)) {
                    menuIcon.setVisibility(RelativeLayout.INVISIBLE);
                    menuProgress.setVisibility(RelativeLayout.VISIBLE);
                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date userExpiryDate = null;
                        try {
                            userExpiryDate = sdf.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                            if (dataManager.getChange("menu") != null) {
                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.menuListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.menuDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchMenusTask().execute(currentUrl);
                                // Without this return the listener would also reach the
                                // startActivity below and OnlineActivity would open twice, once
                                // now and once from the task.
                                return;
                            } else {
                                menuIcon.setVisibility(RelativeLayout.VISIBLE);
                                menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        } else if (now.compareTo(userExpiryDate) < 0) {
                            if (dataManager.getPendingChange("menu") != null) {
                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.menuListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.menuDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchMenusTask().execute(currentUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(RelativeLayout.VISIBLE);
                                menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        } else if (now.compareTo(userExpiryDate) == 0) {
                            if (dataManager.getChange("menu") != null) {
                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.menuListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.menuDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchMenusTask().execute(currentUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(RelativeLayout.VISIBLE);
                                menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        } else {
                            if (dataManager.getChange("menu") != null) {
                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.menuListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.menuDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchMenusTask().execute(currentUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(RelativeLayout.VISIBLE);
                                menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }
                    } else {
                        if (dataManager.getChange("menu") != null) {
                            String updatedAt = dataManager.getMenuUpdatedAt();
                            if (updatedAt == null || updatedAt.equals(""))
                                currentUrl = AppConfig.menuListUrl + AppConfig.apiSuffix;
                            else
                                currentUrl = AppConfig.menuDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                            new ProfileActivity.FetchMenusTask().execute(currentUrl);
                            return;
                        } else {
                            menuIcon.setVisibility(RelativeLayout.VISIBLE);
                            menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                        }
                    }
                }
                else{
                    // Offline the icon was never hidden, so only the intent is prepared here.
                    intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                }
                // Every direct path into OnlineActivity carries exclusive = true, matching the
                // extra set by FetchMenusTask.
                intent.putExtra("exclusive", true);
                startActivity(intent);
            }
        });
        // News row: same structure as the menu row, keyed on "news_cat", fetching through
        // FetchNewsCategoriesTask and opening AllCategoryActivty with exclusive = true.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(AppConfig.isNetworkAvailable(ProfileActivity.this)) {
                    newsIcon.setVisibility(RelativeLayout.INVISIBLE);
                    newsProgress.setVisibility(RelativeLayout.VISIBLE);
                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date userExpiryDate = null;
                        try {
                            userExpiryDate = sdf.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                            if (dataManager.getChange("news_cat") != null) {
                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.newsCategoryListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.newsCategoryDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                // Returning here leaves navigation to
                                // FetchNewsCategoriesTask.onPostExecute, which opens
                                // AllCategoryActivty on every result, including null.
                                new ProfileActivity.FetchNewsCategoriesTask().execute(currentUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(RelativeLayout.VISIBLE);
                                newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                            }
                        } else if (now.compareTo(userExpiryDate) < 0) {
                            if (dataManager.getPendingChange("news_cat") != null) {
                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.newsCategoryListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.newsCategoryDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchNewsCategoriesTask().execute(currentUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(RelativeLayout.VISIBLE);
                                newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                            }
                        } else if (now.compareTo(userExpiryDate) == 0) {
                            if (dataManager.getChange("news_cat") != null) {
                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.newsCategoryListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.newsCategoryDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchNewsCategoriesTask().execute(currentUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(RelativeLayout.VISIBLE);
                                newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                            }
                        } else {
                            if (dataManager.getChange("news_cat") != null) {
                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.newsCategoryListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.newsCategoryDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchNewsCategoriesTask().execute(currentUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(RelativeLayout.VISIBLE);
                                newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                            }
                        }
                    } else {
                        if (dataManager.getChange("news_cat") != null) {
                            String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                            if (updatedAt == null || updatedAt.equals(""))
                                currentUrl = AppConfig.newsCategoryListUrl + AppConfig.apiSuffix;
                            else
                                currentUrl = AppConfig.newsCategoryDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                            new ProfileActivity.FetchNewsCategoriesTask().execute(currentUrl);
                            return;
                        } else {
                            newsIcon.setVisibility(RelativeLayout.VISIBLE);
                            newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                        }
                    }
                }
                else{
                    intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
                }
                intent.putExtra("exclusive", true);
                startActivity(intent);
            }
        });
        TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setTypeface(iranSansLight);
        TextView newsTitle = (TextView) findViewById(R.id.news_title);
        newsTitle.setTypeface(iranSansLight);

        avatar = (ImageView) findViewById(R.id.avatar);
        // Dedicated calendar row: keyed on "events_productive". With a change record
        // FetchEventsTask refreshes the events and then calls showCalendarChoice; otherwise
        // showCalendarChoice runs at once on stored data. No early return is needed because
        // nothing follows the branches.
        dedicatedCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.isNetworkAvailable(ProfileActivity.this)) {
                    dedicatedCalendarIcon.setVisibility(RelativeLayout.INVISIBLE);
                    dedicatedCalendarProgress.setVisibility(RelativeLayout.VISIBLE);
                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date userExpiryDate = null;
                        try {
                            userExpiryDate = sdf.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                            if (dataManager.getChange("events_productive") != null) {
                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.eventsProductiveListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.eventsProductiveDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new ProfileActivity.FetchEventsTask().execute(currentUrl);
                            } else {
                                // The picker or the warning is shown from current local data, then
                                // the icon is restored immediately since no fetch is pending.
                                showCalendarChoice();
                                dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                            }
                        } else if (now.compareTo(userExpiryDate) < 0) {
                            if (dataManager.getPendingChange("events_productive") != null) {
                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.eventsProductiveListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.eventsProductiveDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new FetchEventsTask().execute(currentUrl);
                            } else {
                                showCalendarChoice();
                                dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                            }
                        } else if (now.compareTo(userExpiryDate) == 0) {
                            if (dataManager.getChange("events_productive") != null) {
                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.eventsProductiveListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.eventsProductiveDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new FetchEventsTask().execute(currentUrl);
                            } else {
                                showCalendarChoice();
                                dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                            }
                        } else {
                            if (dataManager.getChange("events_productive") != null) {
                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt == null || updatedAt.equals(""))
                                    currentUrl = AppConfig.eventsProductiveListUrl + AppConfig.apiSuffix;
                                else
                                    currentUrl = AppConfig.eventsProductiveDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                                new FetchEventsTask().execute(currentUrl);
                            } else {
                                showCalendarChoice();
                                dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                            }
                        }
                    } else {
                        if (dataManager.getChange("events_productive") != null) {
                            String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                            if (updatedAt == null || updatedAt.equals(""))
                                currentUrl = AppConfig.eventsProductiveListUrl + AppConfig.apiSuffix;
                            else
                                currentUrl = AppConfig.eventsProductiveDetailUrl + AppConfig.apiSuffix + "/" + updatedAt;
                            new FetchEventsTask().execute(currentUrl);
                        } else {
                            showCalendarChoice();
                            dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                            dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                        }
                    }
                }else {
                    // Offline the choice is made from stored events only, and the icon and spinner
                    // were never swapped.
                    showCalendarChoice();
                }
            }
        });
        CardView profileCard = (CardView) findViewById(R.id.user_profile);
        // With notifications switched off in AppSettings, the whole user profile card is hidden.
        if(AppSettings.showNotifications == AppSettings.ShowNotifications.OFF){
            profileCard.setVisibility(View.GONE);
        }
        // The dedicated calendar row is hidden when the badge setting is off; the English branch
        // below hides it again regardless.
        if(AppSettings.showBadgeSetting == AppSettings.ShowBadge.OFF){
            dedicatedCalendarLayout.setVisibility(View.GONE);
        }
        // For these two calendar types every row gets the rounded background, and the back and
        // navigation icons and header border are swapped for themed ones.
        if(AppSettings.calendarType == AppSettings.CalendarType.CABIN_PLUS_CALENDAR || AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR)
        {
            dedicatedCalendarLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            inboxLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            shareLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            developLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            exitLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            backIcon.setImageResource(R.drawable.back_arrow_button_custom);
            menuNavigate.setImageResource(R.drawable.abzar_ico_custom);
            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            tabHeader.setBackgroundResource(R.drawable.menu_border_top_dark);
        }
        // These calendar types do not show the developer row.
        if(AppSettings.calendarType == AppSettings.CalendarType.MIRATH_FARHANGI_KASHAN_CALENDAR || AppSettings.calendarType == AppSettings.CalendarType.AS_CALENDAR)
            developLayout.setVisibility(View.GONE);
        // English mode replaces the row titles and always hides the dedicated calendar row;
        // onResume may later override inboxTitle according to login state.
        if(AppSettings.language == AppSettings.Language.ENGLISH){
            loginTitle.setText("Login");
            dedicatedCalendarLayout.setVisibility(View.GONE);
            inboxTitle.setText("Inbox");
            shareTitle.setText("Share");
            developTitle.setText("develop");
            exitTitle.setText("exit");
            menuTitle.setText("Dedicated");
        }
        final CardView adsCard = (CardView) findViewById(R.id.ads);
        // A new CatalogDao is created for this one read instead of reusing dataManager; only the
        // first returned ad is ever displayed or opened.
        Ads ads = new CatalogDao(this).getAds(3);
        // If no ads are stored the card keeps whatever visibility the layout gives it and no
        // listener is attached.
        if(ads.getAds().length > 0){
            adsCard.setVisibility(View.VISIBLE);
            // Tapping the card opens AdsActivity with the first ad's image name, text and link
            // passed as extras.
            adsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProfileActivity.this, AdsActivity.class);
                    intent.putExtra("img", ads.getAds()[0].getImage());
                    intent.putExtra("txt", ads.getAds()[0].getContent());
                    intent.putExtra("link", ads.getAds()[0].getLink());
                    startActivity(intent);
                }
            });
            ImageView adsImg = (ImageView) findViewById(R.id.ads_img);
            TextView adsTxt = (TextView) findViewById(R.id.ads_txt);
            // The image URL is imageBaseUrl followed by the ad's image name; the app logo shows
            // until Glide has loaded it.
            Glide.with(this).load(AppConfig.imageBaseUrl + ads.getAds()[0].getImage()).placeholder(R.drawable.app_logo).into(adsImg);
            ImageView adsClose = (ImageView) findViewById(R.id.ads_close);
            // For this calendar type the close button is hidden, so the ad card cannot be
            // dismissed; for all others, close only hides the card for this screen instance.
            if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR)
                adsClose.setVisibility(View.GONE);
            else {
                adsClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adsCard.setVisibility(View.GONE);
                    }
                });
            }
            adsTxt.setTypeface(iranSansLight);
            // Text longer than 128 characters is cut to its first 128 and followed by "...": a
            // 200-character text shows 131 characters, while exactly 128 characters are shown
            // unchanged.
            adsTxt.setText(ads.getAds()[0].getContent().length() > 128 ? ads.getAds()[0].getContent().substring(0, 128) + "..." : ads.getAds()[0].getContent());
        }
        // This calendar type gets a themed background image behind the screen.
        if (AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR)
        {
            ImageView background = findViewById(R.id.backgroundCalendar);
            background.setImageResource(R.drawable.background_calendar_ads_custom);
        }
    }

    /**
     * Fetches news categories from the URL passed to execute. doInBackground picks the request
     * form from the user's token expiry: a JSON POST carrying the access token for an active
     * member, a plain GET otherwise. onPostExecute saves a successful result, marks the "news_cat"
     * change record, and then opens AllCategoryActivty whatever the outcome.
     */
    public class FetchNewsCategoriesTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... urls) {
            try {
                final User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date userExpiryDate = null;
                    try {
                        userExpiryDate = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired, unparsable or missing expiry: an unauthenticated GET to urls[0].
                    if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        // try-with-resources closes the response after the body has been read into
                        // a String; a null body would throw here and be caught below, yielding
                        // null.
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) < 0) {
                        // Active member: the body is the Gson JSON of a UserToken built from the
                        // access token, sent as UTF-8 application/json.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) == 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        /**
         * Runs on the main thread. A null or empty result skips parsing entirely; a response whose
         * status is false or that fails to parse saves nothing. In every case the method ends by
         * opening AllCategoryActivty with exclusive = true and restoring the news icon.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    NewsCategories productions = gson.fromJson(result, NewsCategories.class);
                    // Categories are saved before the change record is updated, so the record is
                    // only marked after the data is stored.
                    if (productions != null && productions.getStatus()) {
                        dataManager.saveCategories(productions);
                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date userExpiryDate = null;
                            try {
                                userExpiryDate = sdf.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            // For non-members the record is written with updateChange and only
                            // getInformation = 1 set.
                            if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else if (now.compareTo(userExpiryDate) < 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataManager.updateChangeRecord(change);
                            } else if (now.compareTo(userExpiryDate) == 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            dataManager.updateChange(change);
                        }
                    }
                    // Restored here and again at the end, so the icon comes back on the parse,
                    // save, and null-result paths alike.
                    newsIcon.setVisibility(RelativeLayout.VISIBLE);
                    newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                } catch (Exception e) {
                    newsIcon.setVisibility(RelativeLayout.VISIBLE);
                    newsProgress.setVisibility(RelativeLayout.INVISIBLE);
                }
            }
            // Navigation is unconditional: even when the fetch failed the user reaches the
            // category screen with whatever is stored.
            Intent intent = new Intent(ProfileActivity.this, AllCategoryActivty.class);
            intent.putExtra("exclusive", true);
            startActivity(intent);
            newsIcon.setVisibility(RelativeLayout.VISIBLE);
            newsProgress.setVisibility(RelativeLayout.INVISIBLE);
        }
    }
  /**
   * Fetches productive events with the same request rules as the news task: JSON POST with the
   * access token for an active member, GET otherwise. onPostExecute saves a successful result,
   * marks "events_productive", reloads the calendar's events, and on every path ends in
   * showCalendarChoice plus restoring the row icon.
   */
  public class FetchEventsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... urls) {
            try {
                final User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date userExpiryDate = null;
                    try {
                        userExpiryDate = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired, unparsable or missing expiry: plain GET without a body.
                    if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) < 0) {
                        // Active member: POST with the UserToken JSON, the same payload the other
                        // fetch tasks send.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) == 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        /**
         * Four outcomes, all ending in showCalendarChoice: success saves and reloads first; a
         * false status, a parse exception, or a null or empty result go straight to the choice
         * using whatever is already stored.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    EventProductions productions = gson.fromJson(result, EventProductions.class);
                    if (productions != null && productions.getStatus()) {
                        // Saving happens before the change record and the reload, so loadEvents
                        // and showCalendarChoice both see the new rows.
                        dataManager.saveEventProductions(productions);
                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date userExpiryDate = null;
                            try {
                                userExpiryDate = sdf.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            // Same change bookkeeping as the news task, under the
                            // "events_productive" key.
                            if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else if (now.compareTo(userExpiryDate) < 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataManager.updateChangeRecord(change);
                            } else if (now.compareTo(userExpiryDate) == 0) {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events_productive");
                            change.setGetInformation(1);
                            dataManager.updateChange(change);
                        }
                        // The events are reloaded before the choice is shown, so the calendar
                        // already shows the newly saved events when MainActivity opens.
                        CalendarManager.getInstance(ProfileActivity.this).loadEvents();
                        showCalendarChoice();
                        dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                        dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                    } else {
                        showCalendarChoice();
                        dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                        dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                    }
                } catch (Exception e) {
                    showCalendarChoice();
                    dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                    dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
                }
            } else {
                showCalendarChoice();
                dedicatedCalendarIcon.setVisibility(RelativeLayout.VISIBLE);
                dedicatedCalendarProgress.setVisibility(RelativeLayout.INVISIBLE);
            }
        }
    }
  /**
   * Fetches the dedicated menu. The request form follows the token expiry exactly as in the other
   * fetch tasks; onPostExecute saves successful menus, marks the "menu" change record, and always
   * opens OnlineActivity with exclusive = true afterwards.
   */
  public class FetchMenusTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... urls) {
            try {
                final User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date userExpiryDate = null;
                    try {
                        userExpiryDate = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired, unparsable or missing expiry: plain GET.
                    if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) < 0) {
                        // Active member: POST with the UserToken JSON body.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (now.compareTo(userExpiryDate) == 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        /**
         * Runs on the main thread; parsing and saving are skipped for a null or empty result, but
         * the navigation at the end happens on every path.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus productions = gson.fromJson(result, Menus.class);
                    // Only a response whose status is true is saved and marks the change record;
                    // otherwise the menu screen opens on existing data.
                    if (productions != null && productions.getStatus()) {
                        dataManager.saveMenus(productions);
                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date userExpiryDate = null;
                            try {
                                userExpiryDate = sdf.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else if (now.compareTo(userExpiryDate) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataManager.updateChangeRecord(change);
                            } else if (now.compareTo(userExpiryDate) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataManager.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            dataManager.updateChange(change);
                        }
                    }
                    menuIcon.setVisibility(RelativeLayout.VISIBLE);
                    menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                } catch (Exception e) {
                    menuIcon.setVisibility(RelativeLayout.VISIBLE);
                    menuProgress.setVisibility(RelativeLayout.INVISIBLE);
                }
            }
            // Navigation is unconditional, so a failed fetch still leads the user to the menu
            // screen.
            Intent intent = new Intent(ProfileActivity.this, OnlineActivity.class);
            intent.putExtra("exclusive", true);
            startActivity(intent);
            menuIcon.setVisibility(RelativeLayout.VISIBLE);
            menuProgress.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * Rebuilds the profile header and row visibility on every resume, so returning from
     * LoginActivity, EditActivity or a finished logout shows the current state. An expiry strictly
     * in the future means signed in: user details, avatar, edit, logout and menu rows are shown.
     * No user, no parsable expiry, or an expiry at or before now means signed out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final User user = dataManager.getUser();
        if (user != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date userExpiryDate = null;
            try {
                userExpiryDate = sdf.parse(user.getExpireToken());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            // Signed-out state: login controls appear, and edit, logout and the dedicated menu are
            // hidden.
            if (userExpiryDate == null || now.compareTo(userExpiryDate) > 0) {
                editIcon.setVisibility((int) ImageView.GONE);
                exitLayout.setVisibility(RelativeLayout.GONE);
                loginIcon.setVisibility((int) ImageView.VISIBLE);
                loginOnIcon.setVisibility((int) ImageView.VISIBLE);
                loginTitle.setVisibility((int) TextView.VISIBLE);
                menuLayout.setVisibility(RelativeLayout.GONE);
                // The news row is hidden only when showSeconds is ON; when it is OFF the row keeps
                // its previous visibility.
                if(AppSettings.showSeconds == AppSettings.ShowSeconds.ON){
                    newsLayout.setVisibility(RelativeLayout.GONE);
                }
                // English returns early so the final line of the method cannot overwrite "Inbox"
                // with the Persian title.
                if(AppSettings.language == AppSettings.Language.ENGLISH){
                    userName.setText("You are not logged in.");
                    phoneNumber.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                }
                else {
                    userName.setText("شما وارد نشده اید.");
                    // For this calendar type the phone line shows a notice instead of the dashed
                    // placeholder, shrunk to 11 dp to fit.
                    if(AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                        phoneNumber.setText("صرفا برای پرسنل صندوق");
                        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                    }
                    else
                        phoneNumber.setText("---- --- ----");
                }
            } else if (now.compareTo(userExpiryDate) < 0) {
                editIcon.setVisibility((int) ImageView.VISIBLE);
                exitLayout.setVisibility(RelativeLayout.VISIBLE);
                loginIcon.setVisibility((int) ImageView.GONE);
                loginOnIcon.setVisibility((int) ImageView.GONE);
                loginTitle.setVisibility((int) TextView.GONE);
                menuLayout.setVisibility(RelativeLayout.VISIBLE);
                if(AppSettings.showSeconds == AppSettings.ShowSeconds.ON){
                    newsLayout.setVisibility(RelativeLayout.VISIBLE);
                }
                // Shown as first name, a space, then last name, e.g. "Sara Ahmadi".
                userName.setText(user.getName() + " " + user.getLastName());
                phoneNumber.setText(user.getPhoneNumber());
                if(AppSettings.language == AppSettings.Language.ENGLISH){
                    inboxTitle.setText("Dedicated messages");
                }
                else
                    inboxTitle.setText("پیام های اختصاصی");
                user.getAvatar();
                // The avatar URL is avatarBaseUrl followed by the stored avatar name, cropped to a
                // circle, with the user icon shown while loading.
                Glide.with(avatar).load(AppConfig.avatarBaseUrl + user.getAvatar()).circleCrop().placeholder(R.drawable.user_ico).into(avatar);
                // Returns so the signed-in inbox title set just above is not replaced by the
                // generic one at the end.
                return;
            } else if (now.compareTo(userExpiryDate) == 0) {
                editIcon.setVisibility((int) ImageView.GONE);
                exitLayout.setVisibility(RelativeLayout.GONE);
                loginIcon.setVisibility((int) ImageView.VISIBLE);
                loginOnIcon.setVisibility((int) ImageView.VISIBLE);
                loginTitle.setVisibility((int) TextView.VISIBLE);
                menuLayout.setVisibility(RelativeLayout.GONE);
                if(AppSettings.showSeconds == AppSettings.ShowSeconds.ON){
                    newsLayout.setVisibility(RelativeLayout.GONE);
                }
                if(AppSettings.language == AppSettings.Language.ENGLISH){
                    userName.setText("You are not logged in.");
                    phoneNumber.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                }
                else {
                    userName.setText("شما وارد نشده اید.");
                    if(AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                        phoneNumber.setText("صرفا برای پرسنل صندوق");
                        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                    }
                    else
                        phoneNumber.setText("---- --- ----");
                }
            } else {
                return;
            }
        } else {
            editIcon.setVisibility((int) ImageView.GONE);
            exitLayout.setVisibility(RelativeLayout.GONE);
            loginIcon.setVisibility((int) ImageView.VISIBLE);
            loginOnIcon.setVisibility((int) ImageView.VISIBLE);
            loginTitle.setVisibility((int) TextView.VISIBLE);
            menuLayout.setVisibility(RelativeLayout.GONE);
            if(AppSettings.showSeconds == AppSettings.ShowSeconds.ON){
                newsLayout.setVisibility(RelativeLayout.GONE);
            }
            if(AppSettings.language == AppSettings.Language.ENGLISH){
                userName.setText("You are not logged in.");
                phoneNumber.setText("---- --- ----");
                inboxTitle.setText("Inbox");
                return;
            }
            else {
                userName.setText("شما وارد نشده اید.");
                if(AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                    phoneNumber.setText("صرفا برای پرسنل صندوق");
                    phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                }
                else
                    phoneNumber.setText("---- --- ----");
            }
        }
        // Reached only from the non-English signed-out paths; every English path and the signed-in
        // path have already returned.
        inboxTitle.setText("صندوق پیام ها");
    }

    /**
     * Logs the user out on the server with a JSON POST carrying the access token. On success
     * onPostExecute deletes the stored menus, news categories, notifications, events, productive
     * events and the user, then closes the screen; any other outcome shows a modal error dialog in
     * the current language.
     */
    public class LogoutTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                final User user = dataManager.getUser();
                if (user != null) {
                    // The body is the Gson JSON of a Logout object built from the stored access
                    // token.
                    RequestBody body = RequestBody.create(JSON, gson.toJson(new Logout(user.getAccessToken())));
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .post(body)
                            .build();
                    // The raw response body is returned as a String; try-with-resources closes the
                    // response afterwards.
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
                else
                {
                    if (AppSettings.language == AppSettings.Language.ENGLISH)
                    {
                        TextView myMsg = new TextView(ProfileActivity.this);
                        myMsg.setText("Error");
                        myMsg.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16,
                                getResources().getDisplayMetrics());
                        myMsg.setPadding(padding, padding, padding, padding);
                        AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(myMsg)
                                .setMessage("Sorry, an error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button positiveButton = mDialog.findViewById(android.R.id.button1);
                        positiveButton.setTypeface(typeface);
                        positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                    else
                    {
                        TextView myMsg = new TextView(ProfileActivity.this);
                        myMsg.setText("خطا");
                        myMsg.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16,
                                getResources().getDisplayMetrics());
                        myMsg.setPadding(padding, padding, padding, padding);
                        AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(myMsg)
                                .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button positiveButton = mDialog.findViewById(android.R.id.button1);
                        positiveButton.setTypeface(typeface);
                        positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                    return null;
                }
            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        /**
         * Runs on the main thread. Success requires a parsed Users object whose status is true; a
         * false status shows the server's own message, while a null or empty result or a parse
         * exception show a fixed server-error text.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Users code = gson.fromJson(result, Users.class);
                    if (code != null && code.getStatus()) {
                        // All locally cached user-specific data is removed before the user row
                        // itself; deleteEvents also receives the activity as its Context.
                        dataManager.deleteMenus(true);
                        dataManager.deleteNewsCats(true);
                        dataManager.deleteNotifications(true);
                        dataManager.deleteEvents(ProfileActivity.this,true);
                        dataManager.deleteProductiveEvents(true);
                        dataManager.deleteUser();
                        // Closing the screen sends the user back to the previous activity;
                        // onResume is not run again for this instance.
                        finish();
                    } else {
                        String message;
                        if (AppSettings.language == AppSettings.Language.ENGLISH) {
                            // code is null when Gson produces no object from the body, so a fixed
                            // fallback text is used instead of calling getMessage.
                            if (code != null) {
                                message = code.getMessage();
                            } else {
                                message = "Server error occurred, please try again.";
                            }
                            TextView myMsg = new TextView(ProfileActivity.this);
                            myMsg.setText("Error");
                            myMsg.setTypeface(typeface);
                            int padding = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 16,
                                    getResources().getDisplayMetrics());
                            myMsg.setPadding(padding, padding, padding, padding);
                            // Same modal error-dialog pattern as elsewhere: custom padded title,
                            // no cancel, styling applied after show().
                            AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                    .setCustomTitle(myMsg)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button positiveButton = mDialog.findViewById(android.R.id.button1);
                            positiveButton.setTypeface(typeface);
                            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                        } else {
                            // Persian branch: the server message when available, otherwise the
                            // fixed Persian server-error text.
                            if (code != null) {
                                message = code.getMessage();
                            } else {
                                message = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                            }
                            TextView myMsg = new TextView(ProfileActivity.this);
                            myMsg.setText("خطا");
                            myMsg.setTypeface(typeface);
                            int padding = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 16,
                                    getResources().getDisplayMetrics());
                            myMsg.setPadding(padding, padding, padding, padding);
                            AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                    .setCustomTitle(myMsg)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button positiveButton = mDialog.findViewById(android.R.id.button1);
                            positiveButton.setTypeface(typeface);
                            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                        }
                    }
                } catch (Exception e) {
                    if (AppSettings.language == AppSettings.Language.ENGLISH)
                    {
                        TextView myMsg = new TextView(ProfileActivity.this);
                        myMsg.setText("Error");
                        myMsg.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16,
                                getResources().getDisplayMetrics());
                        myMsg.setPadding(padding, padding, padding, padding);
                        AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(myMsg)
                                .setMessage("Server error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button positiveButton = mDialog.findViewById(android.R.id.button1);
                        positiveButton.setTypeface(typeface);
                        positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                    else
                    {
                        TextView myMsg = new TextView(ProfileActivity.this);
                        myMsg.setText("خطا");
                        myMsg.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16,
                                getResources().getDisplayMetrics());
                        myMsg.setPadding(padding, padding, padding, padding);
                        AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(myMsg)
                                .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button positiveButton = mDialog.findViewById(android.R.id.button1);
                        positiveButton.setTypeface(typeface);
                        positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                }
            } else {
                if (AppSettings.language == AppSettings.Language.ENGLISH)
                {
                    TextView myMsg = new TextView(ProfileActivity.this);
                    myMsg.setText("Error");
                    myMsg.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16,
                            getResources().getDisplayMetrics());
                    myMsg.setPadding(padding, padding, padding, padding);
                    AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(myMsg)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);
                    Button positiveButton = mDialog.findViewById(android.R.id.button1);
                    positiveButton.setTypeface(typeface);
                    positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                }
                else
                {
                    // Persian version of the same server-error dialog, built and styled in the
                    // same order as the English one.
                    TextView myMsg = new TextView(ProfileActivity.this);
                    myMsg.setText("خطا");
                    myMsg.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16,
                            getResources().getDisplayMetrics());
                    myMsg.setPadding(padding, padding, padding, padding);
                    AlertDialog mDialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(myMsg)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    TextView messageText = (TextView) mDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);
                    Button positiveButton = mDialog.findViewById(android.R.id.button1);
                    positiveButton.setTypeface(typeface);
                    positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
                }
            }
        }
    }
}
