package catalog.activities;

import android.Manifest;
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
import android.content.pm.Signature;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.Ads;
import models.ApplicationVersion;
import models.Calendars;
import models.Change;
import models.Changes;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.Settings;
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
import dates.PersianCalendar;
import dates.CalendarDate2;

import app.season.MonthAdapter;

import locale.LocaleWrapper;

public class CalendarActivity extends AppCompatActivity {
    public static List<Category> sharedItems = new ArrayList<>();
    /**
     * Static, so the time of the last back press outlives this activity instance; its starting
     * value of 0 puts the first press outside the 2000 ms window in onBackPressed, so that press
     * shows the toast.
     */
    private static long lastBackPressTime = 0;
    public static boolean dataLoaded = false;
    public static Boolean enabledFlag = true;
    /**
     * httpClient serves every task in this class except ChangesTask, which builds its own
     * ApiClient; resumeHandler is asked to hide its loading state in onResume only when it is
     * non-null.
     */
    OkHttpClient httpClient;MediaType jsonMediaType;MonthAdapter resumeHandler;
    /**
     * store handles most reads and writes, including the user, the settings and the change
     * records; cacheStore supplies the default season images and the latest change version.
     * onCreate assigns both before calling bindViews, which reads from both.
     */
    SharedPreferences optionsPrefs;CatalogDao store, settingsStore, cacheStore;
    /**
     * deviceToken is static and is written by DeviceRegisterTask on its background thread just
     * before the device JSON is built.
     */
    static String deviceToken ="";CalendarFragment contentManager;
    /**
     * Date labels filled in onCreate: in English mode the lunar and Gregorian labels are hidden,
     * otherwise each gets two lines split at the last space of its formatted date.
     */
    public TextView timeLunar, timeWeek, timeGregorian, timeYear;
    /**
     * Copies of the getUpdate and getUpdateNews string extras; each is null when the extra is
     * absent, and only the exact text "true" starts the fade animation in bindViews.
     */
    String updateExtra, updateNewsExtra;
    TextView sloganView, eventView,newsTitleView, organizationTitleView, profileTitleView;
    Typeface fontTypeface;
    int screenWidth, screenHeight;
    /**
     * Value of the getData extra, false when absent. onResume runs the network sync only when this
     * is true and the device is online, and then sets it to false so later resumes use local data.
     */
    Boolean dataExtra;
    /**
     * requestUrl is overwritten before every task start; each task receives the URL as its execute
     * argument, so a later overwrite does not change a request already queued.
     */
    String lastUrl="", requestUrl="", menuIdText = "0";
    /**
     * DeviceRegisterTask sets deviceBrand from Build.BRAND and sends deviceIdentifier as it stands
     * in the Device JSON.
     */
    String deviceName = "", deviceBrand = "", deviceModel = "", deviceIdentifier ="";
    /**
     * profileButton is assigned in onCreate after bindViews returns; profileCard's listener reads
     * it only at click time, by which point onCreate has finished.
     */
    private ImageView seasonImage;private ImageView profileButton;
    private boolean pendingLoad = false, pendingSync = false, refreshPending = false;
    private String pendingValue = "";
    /**
     * Cards, icons and spinners of the three home actions; the news and organization clicks hide
     * their icon and show their spinner while a download runs, and the task's onPostExecute swaps
     * them back.
     */
    private CardView newsCard, organizationCard, profileCard;
    private ImageView newsIcon, onlineIcon, profileIcon;
    private ProgressBar newsProgress, onlineProgress, profileProgress;
    CalendarManager appManager;
    /**
     * The stored settings' menu id as text, refreshed on each navigate click and passed to the
     * contact-us lookup and to ContactsLoadTask.
     */
    private String selectedMenuId = "0";
    ImageView settingButton;

    /**
     * Version of the newest locally stored change, read in onResume just before the sync starts;
     * when it is 0, ChangesTask registers the device.
     */
    int updateId = 0;

    /**
     * Asks the shared CalendarManager for today and drops the result; bindViews calls it just
     * before reading the stored settings.
     */
    private void clearCache() {
        CalendarManager.getInstance(this).getToday();
    }



    private void setupExtras() {
    }

    /**
     * Returns true only when the APK at the given path parses, carries at least one signature, has
     * this app's package name, and its signature set equals the installed app's set. Any missing
     * data, or an installed package that cannot be found, gives false. The download receiver in
     * onRequestPermissionsResult calls it before opening the installer.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo gives null for a file the package manager cannot parse, which the
        // next check turns into false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0)
                return false;
            // Both arrays become HashSets, so equality depends on membership, not order or count:
            // installed {A} and archive {A} match, while archive {A, B} against installed {A} does
            // not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens MainActivity on one month, numbered 1 to 12 by the month buttons in bindViews. The
     * getActive flag in ProductionPrefs is written false first; handleProductionShift writes the
     * same key true when a shift is picked.
     */
    private void openMonth(View view,byte month){
        ContextUtils.applyLocale(view.getContext());
        SharedPreferences prefs = getSharedPreferences("ProductionPrefs", 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("getActive", false);
        editor.apply();

        // The month travels through a static field rather than the intent, so it must be set
        // before startActivity runs.
        UnfoldableDetailsActivity.selectedMonth = month;
        view.getContext().startActivity((new Intent(view.getContext(), MainActivity.class)));
    }

    /**
     * Builds the slogan marquee and, when enabled, the event marquee for today. ChangesTask calls
     * it when no slogan change is pending and SlogansTask calls it when it finishes, while
     * onResume runs the same steps inline. sloganView and eventView must already be bound by
     * bindViews.
     */
    private void showSlogans() {
        CalendarManager tempManager = CalendarManager.getInstance(this);
        tempManager.loadEvents();String leftSlogan = "", rightSlogan= "";

        // Today's event titles are fetched twice, once with true and once with false; an empty
        // result is skipped in every list built below.
        leftSlogan = tempManager.getEventsTitle(tempManager.getToday(), true);rightSlogan = tempManager.getEventsTitle(tempManager.getToday(), false);

        ArrayList<String> initialSlogans = new ArrayList<String>();
        // Three cases: mixSlogans ON gives the active server slogans followed by the two titles;
        // showSlogans OFF gives only the titles; anything else gives only the server slogans. With
        // three active slogans, a non-empty first title and an empty second one, mixing yields
        // four items and slogans OFF yields one.
        if (AppSettings.mixSlogans == AppSettings.MixSlogans.ON) {
            List<String> slogansList = new CatalogDao(this).getActiveSlogans();initialSlogans = new ArrayList<>(slogansList);
            if (!TextUtils.isEmpty(leftSlogan))
                initialSlogans.add(tempManager.formatText(leftSlogan));
            if (!TextUtils.isEmpty(rightSlogan))
                initialSlogans.add(tempManager.formatText(rightSlogan));
        } else if (AppSettings.showSlogans== AppSettings.ShowSlogans.OFF) {
            if (!TextUtils.isEmpty(leftSlogan))
                initialSlogans.add(tempManager.formatText(leftSlogan));
            if (!TextUtils.isEmpty(rightSlogan))
                initialSlogans.add(tempManager.formatText(rightSlogan));
        }else {
            List<String> slogansList = new CatalogDao(this).getActiveSlogans();initialSlogans = new ArrayList<>(slogansList);
        }

        String[] sloganItems = initialSlogans.toArray(new String[initialSlogans.size()]);

        // With no items the marquee is not started and sloganView keeps the text it already had.
        if (sloganItems.length > 0) {
            TextMeasurer measurer = new TextMeasurer(this, fontTypeface, sloganView.getTextSize());
            MarqueeText marquee = new MarqueeText(sloganView, sloganItems, measurer);
            marquee.setDuration(60000);
            marquee.start();
        }
        // The event line uses only today's two titles, independent of the slogan settings above;
        // with both titles empty nothing starts.
        if (AppSettings.showEvents== AppSettings.ShowEvents.ON) {
            ArrayList<String> initialEvents = new ArrayList<String>();
            if (!TextUtils.isEmpty(leftSlogan))
                initialEvents.add(tempManager.formatText(leftSlogan));
            if (!TextUtils.isEmpty(rightSlogan))
                initialEvents.add(tempManager.formatText(rightSlogan));
            String[] eventItems = initialEvents.toArray(new String[initialEvents.size()]);

            if (eventItems.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this, fontTypeface, eventView.getTextSize());
                MarqueeText marquee = new MarqueeText(eventView, eventItems, measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
        }
    }

    /**
     * Wraps the incoming context with LocaleWrapper before the activity attaches it, so resources
     * and text loaded later use the wrapped configuration.
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    /**
     * Runs at the end of EventProductionsTask. It treats the user as productive only when a stored
     * expiry parses and lies ahead, asks the store whether events exist for that mode, and then
     * offers a shift picker for two or more shifts, opens the only shift directly when there is
     * one, or shows a warning dialog when hasProductiveEvents is false. If productive events exist
     * but the shift list is null or empty, nothing happens.
     */
    public void handleProductionShift() {
        User user = store.getUser();
        boolean isProductive = false;

        if (user != null) {
            // A missing token makes parse throw NullPointerException and a malformed one
            // ParseException; both leave date null, so the user counts as non-productive.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date date = null;
            try {
                date = format.parse(user.getExpireToken());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }

            // a user whose expiry date still lies ahead gets the per-user data
            if (date != null && now.compareTo(date) < 0)
                isProductive = true;
        }
        if (store.hasProductiveEvents(isProductive)) {
            // One editor serves both branches and the dialog listener, which writes through it
            // only when an item is tapped.
            SharedPreferences.Editor editor = getSharedPreferences("ProductionPrefs", 0).edit();

            List<String[]> shiftsWithEvents = store.getShiftsWithEvents(isProductive);
            // Each row is a string array whose element 0 is the shift id and element 1 the label
            // shown in the picker.
            if (shiftsWithEvents != null && shiftsWithEvents.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("تقویم خود را انتخاب کنید:");

                String[] items = new String[shiftsWithEvents.size()];
                for (int i = 0; i < shiftsWithEvents.size(); i++) {
                    items[i] = (shiftsWithEvents.get(i))[1];
                }

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped label, so it selects the same row the
                        // label was taken from.
                        String selectedShiftId = (shiftsWithEvents.get(which))[0];
                        // The shift id is stored under getShift with getActive true, and is also
                        // sent as the productionShift extra together with productionActive.
                        editor.putBoolean("getActive", true);
                        editor.apply();
                        editor.putString("getShift", selectedShiftId);
                        editor.apply();


                        Intent myAct = new Intent(CalendarActivity.this, MainActivity.class);
                        myAct.putExtra("productionActive", true);
                        myAct.putExtra("productionShift", selectedShiftId);
                        startActivity(myAct);

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (shiftsWithEvents != null && shiftsWithEvents.size() > 0) {
                String selectedShiftId = (shiftsWithEvents.get(0))[0];
                editor.putBoolean("getActive", true);
                editor.apply();
                editor.putString("getShift", selectedShiftId);
                editor.apply();


                Intent myAct = new Intent(CalendarActivity.this, MainActivity.class);
                myAct.putExtra("productionActive", true);
                myAct.putExtra("productionShift", selectedShiftId);
                startActivity(myAct);

            }
        } else {
            // A TextView is used as the custom title so the app font can be applied to it.
            TextView message = new TextView(this);
            message.setText("هشدار");
            message.setTypeface(fontTypeface);
            // 16 dp converted to pixels; at a display density of 2.0 the padding is 32 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            message.setPadding(padding, padding, padding, padding);


            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setCustomTitle(message)
                    .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            // The message and button views exist only once the dialog has been shown, so these
            // lookups must come after show().
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            messageView.setTypeface(fontTypeface);

            Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
            positiveButton.setTypeface(fontTypeface);
            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
        }

    }

    /**
     * Looks up the home-screen views, adjusts icons and tints per AppSettings, loads season
     * backgrounds and wires most click listeners. onCreate calls it after store, cacheStore and
     * fontTypeface are set and before profileButton is assigned, which works because listeners
     * read fields only at click time.
     */
    public void bindViews(){
        ImageView navigateIcon = (ImageView) findViewById(R.id.navigate);
        CardView navigateCard;

        if(AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            navigateIcon.setImageResource(R.drawable.abzar_wo_ico);

        // For two calendar types the card's background drawable is wrapped, tinted and set back;
        // DrawableCompat needs the wrapped drawable to apply the tint across platform versions.
        navigateCard =(CardView)findViewById(R.id.user_profile);
        {
            if(AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR || AppSettings.calendarType == AppSettings.CalendarType.NAFT_GAZ_AGHAJARI_CALENDAR) {
                Drawable unwrappedDrawableProfile = navigateCard.getBackground();
                Drawable wrappedDrawableProfile = DrawableCompat.wrap(unwrappedDrawableProfile);
                DrawableCompat.setTint(wrappedDrawableProfile, Color.parseColor("#fcaf17"));
                navigateCard.setBackground(wrappedDrawableProfile);
        }}
        profileCard = navigateCard;
        profileProgress = (ProgressBar)findViewById(R.id.user_profile_progress_bar);

        // The profile card has no action of its own and forwards to profileButton's listener.
        profileCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                profileButton.callOnClick();
            }
        });

        // With notifications OFF both this icon and, in onCreate, profileButton switch to the
        // message icon.
        profileIcon = (ImageView) findViewById(R.id.profile_ico);
        if(AppSettings.showNotifications == AppSettings.ShowNotifications.OFF)
            profileIcon.setImageResource(R.drawable.message_ico);


        ImageView navigateOnlineIcon =(ImageView) findViewById(R.id.navigate_online);
        if(AppSettings.calendarType ==AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            navigateOnlineIcon.setImageResource(R.drawable.bank_ico);


        organizationCard = (CardView)findViewById(R.id.organization);

        {
            if(AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR || AppSettings.calendarType == AppSettings.CalendarType.NAFT_GAZ_AGHAJARI_CALENDAR) {
                Drawable unwrappedDrawable = organizationCard.getBackground();
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#fcaf17"));
                organizationCard.setBackground(wrappedDrawable);
            }
         }
        onlineProgress = (ProgressBar)findViewById(R.id.navigate_online_progress_bar);
        // When online, the organization card shows a spinner, picks the shared or pending menu
        // change by the user's expiry and, when one exists, fetches menus with MenusTask, whose
        // onPostExecute restores the icon and opens OnlineActivity whatever the result. Without a
        // change it restores the icon and opens OnlineActivity at once; offline it opens
        // OnlineActivity without a spinner.
        organizationCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (AppConfig.isOnline(CalendarActivity.this)) {
                    // onlineIcon is looked up further down in bindViews, after this listener is
                    // attached; the click can only run after bindViews has finished, so the field
                    // is set by then.
                    onlineIcon.setVisibility(View.INVISIBLE);

                    onlineProgress.setVisibility(View.VISIBLE);

                    boolean processCompleted = false;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date, now;

                    User user = store.getUser();
                    if (user != null) {
                        now = new Date();
                        date = null;
                        try {
                            date = format.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // An expired, missing or unparseable expiry uses the shared menu change
                        // record.
                        if (date == null || now.compareTo(date) > 0) {
                            Change menusChange = store.getChange("menu");
                            if (menusChange != null) {
                                // A non-empty stored timestamp asks only for changes after it:
                                // with timestamp U the URL is menuUpdateUrl + appId + "/" + U;
                                // otherwise menuUrl + appId fetches the full list.
                                String updatedAt = store.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appId;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(requestUrl);

                                processCompleted = true;
                            }
                        } else if (now.compareTo(date) < 0) {
                            Change menusChange = store.getPendingChange("menu");
                            if (menusChange != null) {
                                String updatedAt = store.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appId;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(requestUrl);
                                processCompleted = true;
                            }
                        } else if (now.compareTo(date) == 0) {
                            Change menusChange = store.getChange("menu");
                            if (menusChange != null) {
                                String updatedAt = store.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appId;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(requestUrl);
                                processCompleted = true;
                            }
                        } else {
                            Change menusChange = store.getChange("menu");
                            if (menusChange != null) {
                                String updatedAt = store.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.menuUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.menuUrl + AppConfig.appId;
                                }
                                MenusTask menusTask = new MenusTask();
                                menusTask.execute(requestUrl);
                                processCompleted = true;
                            }
                        }
                    } else {
                        Change menusChange = store.getChange("menu");
                        if (menusChange != null) {
                            String updatedAt = store.getMenuUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                requestUrl = AppConfig.menuUpdateUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                requestUrl = AppConfig.menuUrl + AppConfig.appId;
                            }
                            MenusTask menusTask = new MenusTask();
                            menusTask.execute(requestUrl);
                            processCompleted = true;
                        }
                    }
                    // Nothing was started, so the spinner is undone here rather than in MenusTask.
                    if (!processCompleted) {
                        onlineIcon.setVisibility(View.VISIBLE);
                        onlineProgress.setVisibility(View.INVISIBLE);
                        Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                        startActivity(myAct);
                    }
                } else {
                    // Offline: the online screen opens directly, and the icon was never hidden.
                    Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                    startActivity(myAct);
                }
            }
            });

        // These lookups come after the listeners above that use onlineIcon and newsIcon, which
        // works because those fields are read only on click.
        onlineIcon =(ImageView) findViewById(R.id.navigate_online_icon);
        newsIcon =(ImageView) findViewById(R.id.news_icon);
        ImageView newsOnline = (ImageView) findViewById(R.id.news_online);
        settingButton = (ImageView) findViewById(R.id.setting);

        // showSeconds OFF turns the news card into a tools card and hides settingButton, the
        // online navigation icon and the news shortcut; some calendar types then swap in their own
        // icon set.
        if (AppSettings.showSeconds == AppSettings.ShowSeconds.OFF) {
            newsIcon.setImageResource(R.drawable.abzar_ico);
            settingButton.setVisibility(View.GONE);
            navigateOnlineIcon.setVisibility(View.GONE);
            newsOnline.setVisibility(View.GONE);


            AppSettings.CalendarType calendarTypes = AppSettings.calendarType;

            if(calendarTypes == AppSettings.CalendarType.SARATAN_NEWS_CALENDAR){
                // setImageTintList(null) removes any tint from the layout so the drawable's own
                // colors show; the same is done for each swapped icon.
                onlineIcon.setImageResource(R.drawable.sazman_ico_naft);onlineIcon.setImageTintList(null);
                newsIcon.setImageResource(R.drawable.abzar_ico_naft);newsIcon.setImageTintList(null);
                profileIcon.setImageResource(R.drawable.profile_ico_naft);profileIcon.setImageTintList(null);

            }else if(calendarTypes == AppSettings.CalendarType.AS_CALENDAR){
                onlineIcon.setImageResource(R.drawable.sazman_ico_as);onlineIcon.setImageTintList(null);
                newsIcon.setImageResource(R.drawable.abzar_ico_as);newsIcon.setImageTintList(null);
                profileIcon.setImageResource(R.drawable.profile_ico_as);profileIcon.setImageTintList(null);

            }else if(calendarTypes == AppSettings.CalendarType.IRAN_AIR_CALENDAR || calendarTypes == AppSettings.CalendarType.NAFT_GAZ_AGHAJARI_CALENDAR) {
                onlineIcon.setImageResource(R.drawable.sazman_ico_iran_air);onlineIcon.setImageTintList(null);
                newsIcon.setImageResource(R.drawable.abzar_ico_iran_air);newsIcon.setImageTintList(null);
                profileIcon.setImageResource(R.drawable.profile_ico_iran_air);profileIcon.setImageTintList(null);
            }
        }else {
            newsIcon.setImageResource(R.drawable.news);
        }
        // Runs after the block above, so with showWeekNumbers ON settingButton becomes visible
        // again as a message button even when showSeconds OFF hid it.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            settingButton.setImageResource(R.drawable.message_ico);
            settingButton.setVisibility(View.VISIBLE);
            // MULTIPLY blends the accent color into the icon's pixels for one calendar type.
            if(AppSettings.calendarType == AppSettings.CalendarType.JAHAD_DANESHGAHI_CALENDAR)
                settingButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentDark), PorterDuff.Mode.MULTIPLY);
        }

        newsCard = (CardView)findViewById(R.id.news);
        {
            if(AppSettings.calendarType == AppSettings.CalendarType.IRAN_AIR_CALENDAR || AppSettings.calendarType == AppSettings.CalendarType.NAFT_GAZ_AGHAJARI_CALENDAR) {
                Drawable newsUnwrappedDrawable = newsCard.getBackground();
                Drawable newsWrappedDrawable = DrawableCompat.wrap(newsUnwrappedDrawable);
                DrawableCompat.setTint(newsWrappedDrawable, Color.parseColor("#fcaf17"));
                newsCard.setBackground(newsWrappedDrawable);
            }}

        newsProgress = (ProgressBar)findViewById(R.id.news_progress_bar);
        // The news card opens an external page in the browser for one calendar type. Otherwise,
        // unless showSeconds is OFF, it either fetches productive events for one calendar type,
        // ending in handleProductionShift, or forwards to the news shortcut's listener, and
        // returns. With showSeconds OFF it opens the menu screen chosen by the theme.
        newsCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myAct;
                if(AppSettings.calendarType == AppSettings.CalendarType.ABFA_QAZVIN_CALENDAR){
                    myAct = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.company.example/archive-akhbar/"));
                }else{

                    if(AppSettings.showSeconds != AppSettings.ShowSeconds.OFF){
                        // Same expiry rule as the other cards, here for the events_productive
                        // record.
                        if(AppSettings.calendarType == AppSettings.CalendarType.MASHINSAZI_CALENDAR){
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date, now;

                            User user = store.getUser();
                            if (user != null) {
                                now = new Date();
                                date = null;
                                try {
                                    date = format.parse(user.getExpireToken());
                                } catch (ParseException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                                boolean completed = false;
                                if (date == null || now.compareTo(date) > 0) {
                                    Change productionEventsChange = store.getChange("events_productive");
                                    if (productionEventsChange != null) {

                                        String updatedAt = store.getEventsProductiveUpdatedAt();
                                        if (updatedAt != null && !updatedAt.equals("")) {
                                            requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                        } else {
                                            requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                        }
                                        EventProductionsTask task = new EventProductionsTask();
                                        task.execute(requestUrl);
                                        completed = true;
                                    }
                                } else if (now.compareTo(date) < 0) {
                                    Change productionEventsChange = store.getPendingChange("events_productive");
                                    if (productionEventsChange != null) {

                                        String updatedAt = store.getEventsProductiveUpdatedAt();
                                        if (updatedAt != null && !updatedAt.equals("")) {
                                            requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                        } else {
                                            requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                        }
                                        EventProductionsTask task = new EventProductionsTask();
                                        task.execute(requestUrl);
                                        completed = true;
                                    }
                                } else if (now.compareTo(date) == 0) {
                                    Change productionEventsChange = store.getChange("events_productive");
                                    if (productionEventsChange != null) {

                                        String updatedAt = store.getEventsProductiveUpdatedAt();
                                        if (updatedAt != null && !updatedAt.equals("")) {
                                            requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                        } else {
                                            requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                        }
                                        EventProductionsTask task = new EventProductionsTask();
                                        task.execute(requestUrl);
                                        completed = true;
                                    }
                                } else {
                                    Change productionEventsChange = store.getChange("events_productive");
                                    if (productionEventsChange != null) {

                                        String updatedAt = store.getEventsProductiveUpdatedAt();
                                        if (updatedAt != null && !updatedAt.equals("")) {
                                            requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                        } else {
                                            requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                        }
                                        EventProductionsTask task = new EventProductionsTask();
                                        task.execute(requestUrl);
                                        completed = true;
                                    }
                                }
                                // No change to fetch: fall back to the news shortcut's listener
                                // instead of the shift picker.
                                if (!completed) {
                                    newsOnline.callOnClick();
                                }
                            } else {
                                Change productionEventsChange = store.getChange("events_productive");
                                if (productionEventsChange != null) {

                                    String updatedAt = store.getEventsProductiveUpdatedAt();
                                    if (updatedAt != null && !updatedAt.equals("")) {
                                        requestUrl = AppConfig.eventsProductiveUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                    } else {
                                        requestUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                    }
                                    EventProductionsTask task = new EventProductionsTask();
                                    task.execute(requestUrl);

                                } else {
                                    newsOnline.callOnClick();
                                }
                            }
                        }else{
                            // Every other calendar type takes the news shortcut's path, which
                            // fetches categories or opens the category list.
                            newsOnline.callOnClick();
                        }
                        // myAct is unassigned on this path, so returning here keeps startActivity
                        // below from running; Java would also reject reading an unassigned local.
                        return;
                    }
                    myAct = (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) ?new Intent(CalendarActivity.this, MenuActivity.class) : new Intent(CalendarActivity.this, MenuAdsActivity.class);
                }

                startActivity(myAct);
            }
        });


        // getUpdate equal to "true" makes the online navigation icon fade; its click listener
        // clears the animation.
        if(updateExtra!=null&&updateExtra.equals("true"))
        {
            Animation anim1= AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            navigateOnlineIcon.startAnimation(anim1);
        }

        // The news shortcut fades the same way for getUpdateNews, and its listener clears the fade
        // before opening the category list.
        if(updateNewsExtra!=null&&updateNewsExtra.equals("true"))
        {
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
            newsOnline.startAnimation(anim1);
        }


        // sloganView and eventView are bound here and must exist before showSlogans or onResume
        // build a marquee on them.
        sloganView = (TextView) findViewById(R.id.store_slogan);
        sloganView.setTypeface(fontTypeface);

        eventView = (TextView) findViewById(R.id.store_event);
        eventView.setTypeface(fontTypeface);


        ImageView springImage = (ImageView) findViewById(R.id.spring_background);
        ImageView summerImage = (ImageView) findViewById(R.id.summer_background);
        ImageView autumnImage = (ImageView) findViewById(R.id.autumn_background);
        ImageView winterImage = (ImageView) findViewById(R.id.winter_background);

        // Downloaded images fill the season backgrounds by list position: 0 spring, 1 summer, 2
        // autumn, 3 winter. With two images only spring and summer are replaced, and a fifth or
        // later image matches no case. The placeholder shows while an image loads.
        List<BackgroundItem> images = cacheStore.getDefaultImages();
        if (images.size() > 0) {
            byte i = 0;
            for (BackgroundItem image : images) {
                switch (i) {
                    case 0:
                        // The stored path is appended to imageBaseUrl to form the download URL.
                        Picasso.with(this).load(AppConfig.imageBaseUrl+image.getPath()).placeholder(R.drawable.spring).into(springImage);
                        break;
                    case 1:
                        Picasso.with(this).load(AppConfig.imageBaseUrl+image.getPath()).placeholder(R.drawable.summer).into(summerImage);
                        break;
                    case 2:
                        Picasso.with(this).load(AppConfig.imageBaseUrl+image.getPath()).placeholder(R.drawable.autumn).into(autumnImage);
                        break;
                    case 3:
                        Picasso.with(this).load(AppConfig.imageBaseUrl+image.getPath()).placeholder(R.drawable.winter).into(winterImage);
                        break;
                }
                i++;
            }
        }

        // The twelve month buttons run top to bottom through the four season rows and pass months
        // 1 to 12 to openMonth; only the images and numbers differ between them.
        ImageButton springMonthTop = (ImageButton) findViewById(R.id.spring_month_top);
        springMonthTop.setImageResource(R.drawable.month_button_farvardin);
        springMonthTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 1);
            }
        });

        ImageButton springMonthCenter = (ImageButton) findViewById(R.id.spring_month_center);
        springMonthCenter.setImageResource(R.drawable.month_button_ordibehesht);
        springMonthCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 2);
            }
        });

        ImageButton springMonthBottom = (ImageButton) findViewById(R.id.spring_month_bottom);
        springMonthBottom.setImageResource(R.drawable.month_button_khordad);
        springMonthBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 3);
            }
        });

        ImageButton summerMonthTop = (ImageButton) findViewById(R.id.summer_month_top);
        summerMonthTop.setImageResource(R.drawable.month_button_tir);
        summerMonthTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 4);
            }
        });

        ImageButton summerMonthCenter = (ImageButton) findViewById(R.id.summer_month_center);
        summerMonthCenter.setImageResource(R.drawable.month_button_mordad);
        summerMonthCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 5);
            }
        });

        ImageButton summerMonthBottom = (ImageButton) findViewById(R.id.summer_month_bottom);
        summerMonthBottom.setImageResource(R.drawable.month_button_shahrivar);
        summerMonthBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 6);
            }
        });

        ImageButton autumnMonthTop = (ImageButton) findViewById(R.id.autumn_month_top);
        autumnMonthTop.setImageResource(R.drawable.month_button_mehr);
        autumnMonthTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 7);
            }
        });

        ImageButton autumnMonthCenter = (ImageButton) findViewById(R.id.autumn_month_center);
        autumnMonthCenter.setImageResource(R.drawable.month_button_aban);
        autumnMonthCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 8);
            }
        });

        ImageButton autumnMonthBottom = (ImageButton) findViewById(R.id.autumn_month_bottom);
        autumnMonthBottom.setImageResource(R.drawable.month_button_azar);
        autumnMonthBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 9);
            }
        });

        ImageButton winterMonthTop = (ImageButton) findViewById(R.id.winter_month_top);
        winterMonthTop.setImageResource(R.drawable.month_button_dey);
        winterMonthTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 10);
            }
        });

        ImageButton winterMonthCenter = (ImageButton) findViewById(R.id.winter_month_center);
        winterMonthCenter.setImageResource(R.drawable.month_button_bahman);
        winterMonthCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 11);
            }
        });

        ImageButton winterMonthBottom = (ImageButton) findViewById(R.id.winter_month_bottom);
        winterMonthBottom.setImageResource(R.drawable.month_button_esfand);
        winterMonthBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMonth(v,(byte) 12);
            }
        });
        setupExtras();



        LinearLayout.LayoutParams layoutParamsForTransparentImages = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight/3);


        clearCache();
        // The navigate icon is made visible only when stored settings carry a menu id above zero;
        // otherwise it keeps its layout visibility.
        Settings settings = store.getSettings();
        if (settings != null) {
            if (settings.getMenuId() > 0) {
                navigateIcon.setVisibility(View.VISIBLE);
            }
        }
        // final so the listener below can capture it; ContactsLoadTask also receives it so it can
        // hide the spinner when done.
        final ProgressBar navigateProgress = (ProgressBar) findViewById(R.id.navigate_progress_bar);
        // The navigate icon reads the settings again at click time. When online and a contact_us
        // change exists it starts ContactsLoadTask from the menu's update time; otherwise it opens
        // ContactUsActivity if stored contacts exist for the menu, or shows a noData toast.
        navigateIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateProgress.setVisibility(View.VISIBLE);
                Settings settings = store.getSettings();
                if (settings != null) {
                    selectedMenuId = String.valueOf(settings.getMenuId());
                    if (AppConfig.isOnline(CalendarActivity.this)) {

                        Intent myAct;


                        Change contactsChange = store.getChange("contact_us");
                        if (contactsChange != null) {
                            // The update time is kept per menu id, so each menu fetches from its
                            // own point.
                            String updatedAt = store.getContactUsUpdateTime(selectedMenuId);
                            if (updatedAt != null && !updatedAt.equals("")) {
                                requestUrl = AppConfig.contactUsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                requestUrl = AppConfig.contactUsUrl + AppConfig.appId;
                            }
                            ContactsLoadTask task = new ContactsLoadTask(CalendarActivity.this, selectedMenuId, navigateProgress);
                            task.execute(requestUrl);
                        } else {
                            navigateProgress.setVisibility(View.GONE);
                            if (store.getContactUs(selectedMenuId).size() > 0) {
                                myAct = new Intent(CalendarActivity.this, ContactUsActivity.class);
                                myAct.putExtra("menuId", selectedMenuId);
                                startActivity(myAct);
                            } else {
                                Toast.makeText(CalendarActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        navigateProgress.setVisibility(View.GONE);

                        Intent myAct;

                        if (store.getContactUs(selectedMenuId).size() > 0) {
                            myAct = new Intent(CalendarActivity.this, ContactUsActivity.class);
                            myAct.putExtra("menuId", selectedMenuId);
                            startActivity(myAct);
                        } else {
                            Toast.makeText(CalendarActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // No settings: the spinner shown above is hidden again and nothing opens.
                    navigateProgress.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Clears the fade started for getUpdate before opening the online screen.
        navigateOnlineIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateOnlineIcon.setAnimation(null);
                Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                startActivity(myAct);
            }
        });

        // The news shortcut follows the organization card's pattern for the news_cat record:
        // online it may start NewsCategoriesTask, which opens AllCategoryActivty whatever the
        // result; with no change, or while offline, it opens AllCategoryActivty directly.
        newsOnline.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                boolean processCompleted = false;
                Intent myAct;
                if (AppConfig.isOnline(CalendarActivity.this)) {
                    newsIcon.setVisibility(View.INVISIBLE);
                    newsProgress.setVisibility(View.VISIBLE);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    User user = store.getUser();

                    Date date, now;
                    if (user != null) {
                        now = new Date();
                        date = null;
                        try {
                            date = format.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // An expired, missing or unparseable expiry uses the shared news_cat
                        // record; an expiry ahead uses the pending one.
                        if (date == null || now.compareTo(date) > 0) {
                            Change categoriesChange = store.getChange("news_cat");
                            if (categoriesChange != null) {
                                String updatedAt = store.getNewsCategoryUpdatedAt();
                                // Incremental URL when a timestamp is stored, otherwise the full
                                // category list.
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appId;
                                }
                                NewsCategoriesTask task = new NewsCategoriesTask();
                                task.execute(requestUrl);
                                processCompleted = true;

                            }
                        } else if (now.compareTo(date) < 0) {
                            Change categoriesChange = store.getPendingChange("news_cat");
                            if (categoriesChange != null) {
                                String updatedAt = store.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appId;
                                }
                                NewsCategoriesTask task = new NewsCategoriesTask();
                                task.execute(requestUrl);
                                processCompleted = true;
                            }
                        } else if (now.compareTo(date) == 0) {
                            Change categoriesChange = store.getChange("news_cat");
                            if (categoriesChange != null) {
                                String updatedAt = store.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appId;
                                }
                                NewsCategoriesTask task = new NewsCategoriesTask();
                                task.execute(requestUrl);
                                processCompleted = true;
                            }
                        } else {
                            Change categoriesChange = store.getChange("news_cat");
                            if (categoriesChange != null) {
                                String updatedAt = store.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    requestUrl = AppConfig.newsCategoryUrl + AppConfig.appId;
                                }
                                NewsCategoriesTask task = new NewsCategoriesTask();
                                task.execute(requestUrl);
                                processCompleted = true;
                            }
                        }
                    } else {
                        Change categoriesChange = store.getChange("news_cat");
                        if (categoriesChange != null) {
                            String updatedAt = store.getNewsCategoryUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                requestUrl = AppConfig.newsCategoryUpdateUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                requestUrl = AppConfig.newsCategoryUrl + AppConfig.appId;
                            }
                            NewsCategoriesTask task = new NewsCategoriesTask();
                            task.execute(requestUrl);
                            processCompleted = true;
                        }
                    }

                    // No task started, so the spinner and the fade are cleared here.
                    if (!processCompleted) {
                        newsIcon.setVisibility(View.VISIBLE);
                        newsProgress.setVisibility(View.INVISIBLE);
                        newsOnline.setAnimation(null);
                        myAct = new Intent(CalendarActivity.this, AllCategoryActivty.class);
                        startActivity(myAct);
                    }
                    } else {
                        // Offline path: the icon was never hidden, only the fade is cleared.
                        newsOnline.setAnimation(null);
                        myAct = new Intent(CalendarActivity.this, AllCategoryActivty.class);
                        startActivity(myAct);
                    }
            }
        });

        // With showDrawer OFF the shortcut is hidden but keeps its listener, which the news card
        // can still run through callOnClick.
        if (AppSettings.showDrawer == AppSettings.ShowDrawer.OFF) {
            newsOnline.setVisibility(View.INVISIBLE);
        } else {
            newsOnline.setImageResource(R.drawable.news);

        }
        contentManager = new CalendarFragment();

        // The settings button opens OneSignalActivity when showWeekNumbers is ON or for one
        // calendar type; otherwise it sets UnfoldableDetailsActivity.pendingCount to 4 and
        // pendingFlag to true before starting MainActivity.
        settingButton. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AppSettings.showWeekNumbers== AppSettings.ShowWeekNumbers.ON|| AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR) {
                    Intent myAct = new Intent(CalendarActivity.this, OneSignalActivity.class);
                    startActivity(myAct);
                                    }
                else{
                    UnfoldableDetailsActivity.pendingCount = 4;
                    UnfoldableDetailsActivity.pendingFlag = true;
                    Intent myAct = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(myAct);
                }


            }
        });

        // With showWeekNumbers ON the settings button blinks when unread notifications exist.
        // onResume repeats this check and can also stop the blink.
        if (AppSettings.showWeekNumbers == AppSettings.ShowWeekNumbers.ON) {
            User user = store.getUser();
            if (user != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date, now;
                now = new Date();
                date = null;
                try {
                    date = format.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                if (date == null || now.compareTo(date) > 0) {
                    if (store.hasUnreadNotifications(false))
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                } else if (now.compareTo(date) < 0) {
                    // The argument is true only for a user whose expiry lies ahead; every other
                    // case asks with false.
                    if (store.hasUnreadNotifications(true))
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                } else if (now.compareTo(date) == 0) {
                    if (store.hasUnreadNotifications(false)) {
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    }
                } else if (store.hasUnreadNotifications(false)) {
                    settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                }
            } else if (store.hasUnreadNotifications(false)) {
                settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
            }
        }


        // Card titles are set in code with the app font, replacing the layout text.
        newsTitleView = (TextView) findViewById(R.id.newsTitle);
        newsTitleView.setTypeface(fontTypeface);
        newsTitleView.setText("ابزار");

        organizationTitleView = (TextView) findViewById(R.id.organizationTitle);
        organizationTitleView.setTypeface(fontTypeface);
        organizationTitleView.setText("سازمان");

        profileTitleView = (TextView) findViewById(R.id.profileTitle);
        profileTitleView.setTypeface(fontTypeface);
        profileTitleView.setText("پروفایل");

    }

    /**
     * With homeTab CALENDAR the app leaves only on a second press within 2000 ms. A press at t
     * shows the toast and stores t; a press at t + 1500 passes t + 2000 > t + 1500 and exits,
     * while one at t + 2500 shows the toast again. The time is stored after every press, including
     * the one that exits. Other home tabs exit on the first press.
     */
    @Override
    public void onBackPressed() {
        if(AppSettings.homeTab==AppSettings.HomeTab.CALENDAR){
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
        else{
            super.onBackPressed();
        }
    }


    /**
     * Builds the screen in a set order: stores and font first, then bindViews, then the date
     * texts, the profile button, the season order and per-type styling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        settingsStore = new CatalogDao(this);

        updateExtra= getIntent().getStringExtra("getUpdate");
        updateNewsExtra= getIntent().getStringExtra("getUpdateNews");

        dataExtra=getIntent().getBooleanExtra("getData",false);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth= display.getWidth(); screenHeight=display.getHeight();

        CalendarManager manager1 = CalendarManager.getInstance(this);

        // Starts ApplicationService only when CalendarManager reports it is not already running.
        if (!manager1.isServiceRunning(ApplicationService.class))
            startService(new Intent(getBaseContext(), ApplicationService.class));

        // fontTypeface must be loaded here, before bindViews applies it to the card titles and the
        // slogan and event views.
        fontTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        httpClient = new OkHttpClient.Builder().
            connectTimeout(2, TimeUnit.MINUTES).
            readTimeout(2, TimeUnit.MINUTES).
            writeTimeout(2, TimeUnit.MINUTES).
            build();

        cacheStore = new CatalogDao(this);

        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;

        optionsPrefs = getApplicationContext().getSharedPreferences("options", 0);
        String packageVersion = optionsPrefs.getString("packageVersion", "1.0.0");
        // This client, with one-minute connect, read and write timeouts, replaces the two-minute
        // one built above and is the one the tasks use.
        httpClient = new OkHttpClient.Builder().
            connectTimeout(1, TimeUnit.MINUTES).
            readTimeout(1, TimeUnit.MINUTES).
            writeTimeout(1, TimeUnit.MINUTES).
            build();
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        // store is assigned just before bindViews, which reads the user and settings from it.
        store = new CatalogDao(this);

        bindViews();

        // casablanca is used for the date labels in Persian mode and Roboto Light in English mode.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        Typeface customFont2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");


        RelativeLayout mainContent = (RelativeLayout) findViewById(R.id.main_content);
        timeLunar = (TextView) findViewById(R.id.time_lunar);
        timeWeek = (TextView) findViewById(R.id.time_week);
        timeGregorian = (TextView) findViewById(R.id.time_gregorian);
        timeYear = (TextView) findViewById(R.id.time_year);

        TextView timeDay = (TextView) findViewById(R.id.time_day);
        TextView timeMonth = (TextView) findViewById(R.id.time_month);

        if(AppSettings.calendarType == AppSettings.CalendarType.KADOUS_CALENDAR){
            CardView logo = (CardView) findViewById(R.id.logo_background);
            logo.setCardBackgroundColor(Color.parseColor("#000000"));
        }

        // appManager must be set here because CalendarsTask.onPostExecute calls
        // appManager.loadEvents(). That task is started only after onResume, so this
        // assignment comes first.
        appManager = CalendarManager.getInstance(this);
        // English mode formats today with Locale.ENGLISH: "dd" gives a two-digit day, "MMMM" the
        // full month name, "EEEE" the full weekday and "yyyy" the four-digit year. The lunar and
        // Gregorian labels are hidden.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            timeLunar.setTypeface(customFont2);
            timeWeek.setTypeface(customFont2);
            timeGregorian.setTypeface(customFont2);
            timeYear.setTypeface(customFont2);
            timeDay.setTypeface(customFont2);
            timeMonth.setTypeface(customFont2);
            Date today1 = new Date();
            SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            SimpleDateFormat dateFormatWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            SimpleDateFormat dateFormatYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            timeDay.setText(dateFormatDay.format(today1));
            timeMonth.setText(dateFormatMonth.format(today1));
            timeWeek.setText(dateFormatWeek.format(today1));
            timeYear.setText(dateFormatYear.format(today1));
            timeLunar.setVisibility(View.INVISIBLE);
            timeGregorian.setVisibility(View.INVISIBLE);
            // Tapping the main area clears getActive and sets selectedMonth to 100, a value
            // outside the 1 to 12 the month buttons pass, before opening MainActivity.
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs = getSharedPreferences("ProductionPrefs", 0);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            timeLunar.setTypeface(customFont);
            timeWeek.setTypeface(customFont);
            timeGregorian.setTypeface(customFont);
            timeYear.setTypeface(customFont);
            timeDay.setTypeface(customFont);
            timeMonth.setTypeface(customFont);


            Date today = new Date();
            // date1 is today as a CalendarDate built from a java Calendar; date2 is
            // CalendarManager's own today, used for the day, month and year labels.
            Calendar calendarDate = appManager.toCalendar(today);
            CalendarDate date1 = new CalendarDate(calendarDate);
            CalendarDate2 date2 = appManager.getToday();


            // The Islamic date uses the stored offset. Each formatted string is split at its last
            // space: for "A B C", day1 is "A B" and time11 is " C" with its leading space, so the
            // label shows "A B" above " C".
            String lunarDateIs = appManager.formatDate(PersianCalendar.toIslamic(date1, appManager.getIslamicOffset()));
            String time11 = lunarDateIs.substring(lunarDateIs.lastIndexOf(" "), lunarDateIs.length());
            String day1 = lunarDateIs.substring(0, lunarDateIs.lastIndexOf(" "));
            timeLunar.setText(day1 + "\n" + time11);

            // Same split on date2: the last word goes to the year label and the rest to day2.
            String t = appManager.formatDate(date2);
            String time12 = t.substring(t.lastIndexOf(" "), t.length());
            String day2 = t.substring(0, t.lastIndexOf(" "));


            String dayOfWeeks = appManager.getWeekDayName(date1);
            timeWeek.setText(dayOfWeeks);

            timeYear.setText(time12);
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs = getSharedPreferences("ProductionPrefs", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });

            // day2 is split once more at its last space: for "D M Y", day2 is "D M", dayOfMonth
            // "D" and monthOfDay " M". Each formatted string therefore needs enough spaces;
            // lastIndexOf returns -1 on a string with none and substring then throws
            // StringIndexOutOfBoundsException.
            String dayOfMonth = day2.substring(0, day2.lastIndexOf(" "));
            // lastIndexOf with the string length as the start index searches back from the end,
            // finding the same space as the one-argument form.
            String monthOfDay = day2.substring(day2.lastIndexOf(" ", day2.length()));
            timeDay.setText(dayOfMonth);
            timeMonth.setText(monthOfDay + " ماه");

            // formatDate of date1 gives the Gregorian label, split the same way into two lines.
            String ft = appManager.formatDate(date1);
            String time13 = ft.substring(ft.lastIndexOf(" "), ft.length());
            String day3 = ft.substring(0, ft.lastIndexOf(" "));
            timeGregorian.setText(day3 + "\n" + time13);
            Calendar calendar = Calendar.getInstance();


            calendar = calendar.getInstance();
        }

        // The theme chooses between the plain and the ads profile screen; profileCard forwards its
        // clicks here.
        profileButton = (ImageView) findViewById(R.id.profile);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myAct = (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) ? new Intent(CalendarActivity.this, ProfileActivity.class) : new Intent(CalendarActivity.this, ProfileAdsActivity.class);
                startActivity(myAct);
            }
        });
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF)
            profileButton.setImageResource(R.drawable.message_ico);
        // A SETTINGS start screen hides the button, yet profileCard's forwarding through
        // callOnClick still runs its listener.
        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS)
            profileButton.setVisibility(View.INVISIBLE);

        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);

        CardView springLayout = (CardView)findViewById(R.id.spring);
        CardView summerLayout = (CardView)findViewById(R.id.summer);
        CardView autumnLayout = (CardView)findViewById(R.id.autumn);
        CardView winterLayout = (CardView)findViewById(R.id.winter);

        // The image list is read again from cacheStore for the large season image.
        List<BackgroundItem> images1 = cacheStore.getDefaultImages();
        seasonImage = (ImageView) findViewById(R.id.season);

        // the current season's row moves to the top
        switch (appManager.getSeason()) {
            // Spring leaves the row order unchanged and uses image 0 when any image is stored.
            case SPRING:
                if (images1.size() > 0)
                    Picasso.with(this).load(AppConfig.imageBaseUrl+images1.get(0).getPath()).placeholder(R.drawable.spring).into(seasonImage);
                else
                    seasonImage.setImageResource(R.drawable.spring);
                break;
            case SUMMER:
                // Removing the other three rows and adding them back appends them after the
                // current row, so it ends up first with the rest in calendar order; for FALL the
                // order becomes autumn, spring, summer, winter. One calendar type keeps the layout
                // order.
                if(AppSettings.calendarType != AppSettings.CalendarType.REFAH_BANK_CALENDAR){
                    parent.removeView(springLayout);
                    parent.removeView(autumnLayout);
                    parent.removeView(winterLayout);

                    parent.addView(springLayout);
                    parent.addView(autumnLayout);
                    parent.addView(winterLayout);}
                // Each season reads its own list position, so summer needs at least two stored
                // images, autumn three and winter four; with fewer the bundled drawable is shown.
                if (images1.size() > 1)
                    Picasso.with(this).load(AppConfig.imageBaseUrl+images1.get(1).getPath()).placeholder(R.drawable.summer).into(seasonImage);
                else
                    seasonImage.setImageResource(R.drawable.summer);
                break;
            case FALL:
                if(AppSettings.calendarType != AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
                    parent.removeView(springLayout);
                    parent.removeView(summerLayout);
                    parent.removeView(winterLayout);

                    parent.addView(springLayout);
                    parent.addView(summerLayout);
                    parent.addView(winterLayout);
                }
                if (images1.size() > 2)
                    Picasso.with(this).load(AppConfig.imageBaseUrl+images1.get(2).getPath()).placeholder(R.drawable.autumn).into(seasonImage);
                else
                    seasonImage.setImageResource(R.drawable.autumn);
                break;
            case WINTER:
                if(AppSettings.calendarType != AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
                    parent.removeView(springLayout);
                    parent.removeView(summerLayout);
                    parent.removeView(autumnLayout);

                    parent.addView(springLayout);
                    parent.addView(summerLayout);
                    parent.addView(autumnLayout);
                }
                if (images1.size() > 3)
                    Picasso.with(this).load(AppConfig.imageBaseUrl+images1.get(3).getPath()).placeholder(R.drawable.winter).into(seasonImage);
                else
                    seasonImage.setImageResource(R.drawable.winter);
                break;
        }

        // Each empty listener makes its spacer view clickable, so a tap on it is consumed there
        // and goes no further.
        if(AppSettings.monthLayout== AppSettings.MonthPosition.MONTH_LEFT){
            View springLeft=findViewById(R.id.spring_empty_left);
            springLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View summerLeft=findViewById(R.id.summer_empty_left);
            summerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View autumnLeft=findViewById(R.id.autumn_empty_left);
            autumnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View winterLeft=findViewById(R.id.winter_empty_left);
            winterLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        else if(AppSettings.monthLayout== AppSettings.MonthPosition.MONTH_RIGHT){
            View springRight=findViewById(R.id.spring_empty_right);
            springRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View summerRight=findViewById(R.id.summer_empty_right);
            summerRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View autumnRight=findViewById(R.id.autumn_empty_right);
            autumnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View winterRight=findViewById(R.id.winter_empty_right);
            winterRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // For two calendar types two extra cards appear and open external pages in the browser.
        if(AppSettings.calendarType == AppSettings.CalendarType.ABFA_QAZVIN_CALENDAR){
            CardView electronicServiceDesk = (CardView)findViewById(R.id.electronic_service_desk);
            electronicServiceDesk.setVisibility(View.VISIBLE);

            CardView payWaterBill = (CardView)findViewById(R.id.pay_water_bill);
            payWaterBill.setVisibility(View.VISIBLE);

            electronicServiceDesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myAct = new Intent(Intent.ACTION_VIEW,Uri.parse("https://portal.company.example/Account/Login?ReturnUrl=%2F"));
                    startActivity(myAct);
                }
            });
            payWaterBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myAct = new Intent(Intent.ACTION_VIEW,Uri.parse("https://portal.company.example/public/payment"));
                    startActivity(myAct);
                }
            });
        }else if(AppSettings.calendarType == AppSettings.CalendarType.ABFA_ZANJAN_CALENDAR){
            CardView electronicServiceDesk = (CardView)findViewById(R.id.electronic_service_desk);
            electronicServiceDesk.setVisibility(View.VISIBLE);

            CardView payWaterBill = (CardView)findViewById(R.id.pay_water_bill);
            payWaterBill.setVisibility(View.VISIBLE);

            electronicServiceDesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myAct = new Intent(Intent.ACTION_VIEW,Uri.parse("https://desk.utility.example:8443/Main/Home/"));
                    startActivity(myAct);
                }
            });
            payWaterBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myAct = new Intent(Intent.ACTION_VIEW,Uri.parse("https://desk.utility.example:8443/main/hesab/getghar/2"));
                    startActivity(myAct);
                }
            });
        }

        // From API 33 posting notifications needs a runtime permission; the request uses code 100,
        // which onRequestPermissionsResult passes to its default branch.
        if (Build.VERSION.SDK_INT >= 33)
            MainActivity.requestPermissionIfNeeded(CalendarActivity.this, Manifest.permission.POST_NOTIFICATIONS, 100);

        // One calendar type gets a black background, hidden divider lines, the large logo and
        // larger cards.
        if(AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR)
        {
            RelativeLayout calendar=(RelativeLayout)findViewById(R.id.backgroundCalendar);
            ImageView background=(ImageView)findViewById(R.id.backgroundCalendarImage);

            calendar.setBackgroundColor(Color.parseColor("#000000"));
            background.setImageResource(R.drawable.background_calendar_ads_custom);
            background.setVisibility(View.VISIBLE);

            View view1=(View)findViewById(R.id.line);
            view1.setBackgroundColor(Color.parseColor("#99c2994e"));
            view1.setVisibility(View.INVISIBLE);

            View view2=(View)findViewById(R.id.lineEvent);
            view2.setBackgroundColor(Color.parseColor("#99c2994e"));
            view2.setVisibility(View.INVISIBLE);

            CardView logoBackground1=(CardView)findViewById(R.id.logo_background);
            CardView logoBackground2=(CardView)findViewById(R.id.logo_background_big);
            logoBackground1.setVisibility(View.INVISIBLE);
            logoBackground2.setVisibility(View.VISIBLE);

            // densityDpi / 160 is the dp-to-pixel factor: at 320 dpi it is 2.0, giving 180 px
            // cards, 104 px icons and spinners and a 132 px title margin.
            float dpHeight = getResources().getDisplayMetrics().densityDpi / 160f ;
            int newsCardSize = (int)(dpHeight * 90);
            int newsIconCardSize= (int)(dpHeight * 52);
            int newsTitleMargin= (int)(dpHeight * 66);

            ViewGroup.LayoutParams paramsNewsCard = newsCard.getLayoutParams();
            paramsNewsCard.width = newsCardSize;
            paramsNewsCard.height = newsCardSize;
            newsCard.setLayoutParams(paramsNewsCard);
            newsCard.setCardBackgroundColor(Color.parseColor("#000000"));

            ViewGroup.LayoutParams paramsOrganizationCard = organizationCard.getLayoutParams();
            paramsOrganizationCard.width = newsCardSize;
            paramsOrganizationCard.height = newsCardSize;
            organizationCard.setLayoutParams(paramsOrganizationCard);
            organizationCard.setCardBackgroundColor(Color.parseColor("#000000"));

            ViewGroup.LayoutParams paramsProfileCard = profileCard.getLayoutParams();
            paramsProfileCard.width = newsCardSize;
            paramsProfileCard.height = newsCardSize;
            profileCard.setLayoutParams(paramsProfileCard);
            profileCard.setCardBackgroundColor(Color.parseColor("#000000"));

            ViewGroup.LayoutParams paramsNewsIcon = newsIcon.getLayoutParams();
            paramsNewsIcon.width = newsIconCardSize;
            paramsNewsIcon.height = newsIconCardSize;
            newsIcon.setLayoutParams(paramsNewsIcon);

            ViewGroup.LayoutParams paramsOrganizationIcon = onlineIcon.getLayoutParams();
            paramsOrganizationIcon.width = newsIconCardSize;
            paramsOrganizationIcon.height = newsIconCardSize;
            onlineIcon.setLayoutParams(paramsOrganizationIcon);

            ViewGroup.LayoutParams paramsProfileIcon = profileIcon.getLayoutParams();
            paramsProfileIcon.width = newsIconCardSize;
            paramsProfileIcon.height = newsIconCardSize;
            profileIcon.setLayoutParams(paramsProfileIcon);

            ViewGroup.LayoutParams paramsNewsProgress = newsProgress.getLayoutParams();
            paramsNewsProgress.width = newsIconCardSize;
            paramsNewsProgress.height = newsIconCardSize;
            newsProgress.setLayoutParams(paramsNewsProgress);

            ViewGroup.LayoutParams paramsOrganizationProgress = onlineProgress.getLayoutParams();
            paramsOrganizationProgress.width = newsIconCardSize;
            paramsOrganizationProgress.height = newsIconCardSize;
            onlineProgress.setLayoutParams(paramsOrganizationProgress);

            ViewGroup.LayoutParams paramsProfileProgress = profileProgress.getLayoutParams();
            paramsProfileProgress.width = newsIconCardSize;
            paramsProfileProgress.height = newsIconCardSize;
            profileProgress.setLayoutParams(paramsProfileProgress);

            // The news title's params object is reused for all three titles, so they share its
            // size and margin values.
            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) newsTitleView.getLayoutParams();
            titleParams.topMargin = newsTitleMargin;
            newsTitleView.setLayoutParams(titleParams);
            organizationTitleView.setLayoutParams(titleParams);
            profileTitleView.setLayoutParams(titleParams);
        }
    }

    /**
     * Handles request code 1: with at most one result nothing happens, with the first two both
     * granted the update APK is downloaded, and otherwise a dialog is shown. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
                case 1: {
                if (grantResults == null || grantResults.length <= 1) {

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    String URL = AppConfig.getDownloadUrl(this);

                    // The download URL from AppConfig gets ".apk" appended.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL + ".apk"));
                    request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                    request.setTitle(getString(R.string.updating));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // The file is saved in the public Downloads folder as packageName.apk, the
                    // same path the receiver checks later.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + ".apk");
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns the id the receiver uses to recognize this download among
                    // all completed ones.
                    final long downloadId = manager.enqueue(request);

                    // The receiver ignores other finished downloads and unregisters itself once
                    // this one completes. It opens the installer only when the file at the fixed
                    // path exists and hasSameSignature accepts it.
                    BroadcastReceiver onComplete = new BroadcastReceiver() {
                        public void onReceive(Context ctxt, Intent intent) {
                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                            CalendarActivity.this.unregisterReceiver(this);
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                            if (file.exists() && hasSameSignature(file)) {
                                Intent promptInstall;
                                Uri fileUri;
                                // Below API 24 a file URI is passed; from 24 on a FileProvider
                                // content URI with the packageName.provider authority and a read
                                // grant is used, since handing a file URI to another app throws
                                // FileUriExposedException there.
                                if (Build.VERSION.SDK_INT < 24) {
                                    promptInstall = new Intent(Intent.ACTION_VIEW);
                                    fileUri = Uri.fromFile(file);
                                } else {
                                    fileUri = FileProvider.getUriForFile(CalendarActivity.this, CalendarActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                                    promptInstall = new Intent(Intent.ACTION_VIEW);
                                    promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                promptInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                startActivity(promptInstall);
                            }
                        }
                    };
                    // Registered after enqueue; the completion event for this id unregisters it.
                    registerReceiver(onComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } else {
                    androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("بروزرسانی برنامه");
                    alertBuilder.setMessage("برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.");
                    alertBuilder.setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(16)
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides the month adapter's loading state, then either shows slogans from local data or starts
     * the sync, and finally updates the settings button's blink.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(resumeHandler!= null) {
            resumeHandler.hideLoading();
        }
        // Offline, or started without getData, shows local slogans. The first resume that is
        // online with getData true syncs instead; it clears dataExtra, so the next resume takes
        // the local path.
        if(!AppConfig.isOnline(CalendarActivity.this)||!dataExtra){
            final CalendarManager tempManager = CalendarManager.getInstance(this);
            tempManager.loadEvents();String leftSlogan = "", rightSlogan= "";

            leftSlogan = tempManager.getEventsTitle(tempManager.getToday(), true);rightSlogan = tempManager.getEventsTitle(tempManager.getToday(), false);
            ArrayList<String> initialSlogans = new ArrayList<String>();
            // Same three list rules as showSlogans: mixed, titles only, or server slogans only.
            if (AppSettings.mixSlogans == AppSettings.MixSlogans.ON) {
                List<String> slogansList = new CatalogDao(this).getActiveSlogans();
                initialSlogans = new ArrayList<>(slogansList);
                if (!TextUtils.isEmpty(leftSlogan))
                    initialSlogans.add(tempManager.formatText(leftSlogan));
                if (!TextUtils.isEmpty(rightSlogan))
                    initialSlogans.add(tempManager.formatText(rightSlogan));
            } else if (AppSettings.showSlogans== AppSettings.ShowSlogans.OFF) {
                if (!TextUtils.isEmpty(leftSlogan))
                    initialSlogans.add(tempManager.formatText(leftSlogan));
                if (!TextUtils.isEmpty(rightSlogan))
                    initialSlogans.add(tempManager.formatText(rightSlogan));
            } else {
                List<String> slogansList = new CatalogDao(this).getActiveSlogans();
                initialSlogans = new ArrayList<>(slogansList);
            }

            String[] sloganItems = initialSlogans.toArray(new String[initialSlogans.size()]);

            // As in showSlogans, a marquee starts only when its list has at least one item.
            if (sloganItems.length > 0) {
                TextMeasurer measurer = new TextMeasurer(this,fontTypeface, sloganView.getTextSize());
                MarqueeText marquee = new MarqueeText(sloganView,sloganItems,measurer);
                marquee.setDuration(60000);
                marquee.start();
            }
            if (AppSettings.showEvents== AppSettings.ShowEvents.ON) {
                ArrayList<String> initialEvents = new ArrayList<String>();
                if (!TextUtils.isEmpty(leftSlogan))
                    initialEvents.add(tempManager.formatText(leftSlogan));
                if (!TextUtils.isEmpty(rightSlogan))
                    initialEvents.add(tempManager.formatText(rightSlogan));
                String[] eventItems = initialEvents.toArray(new String[initialEvents.size()]);

                if (eventItems.length > 0) {
                    TextMeasurer measurer = new TextMeasurer(this, fontTypeface, eventView.getTextSize());
                    MarqueeText marquee = new MarqueeText(eventView, eventItems, measurer);
                    marquee.setDuration(60000);
                    marquee.start();
                }
            }
        }else {
            dataExtra = false;
            // The newest stored change version is appended to the URL: version 7 gives changesUrl
            // + appId + "/7".
            updateId = cacheStore.getLatestChange().getVersion();

            requestUrl = AppConfig.changesUrl + AppConfig.appId + "/" + updateId;
            ChangesTask task = new ChangesTask();
            task.execute(requestUrl);
        }
        // Each branch that finds unread notifications starts the blink and returns;
        // setAnimation(null) at the end runs only when none were found.
        if (AppSettings.showWeekNumbers== AppSettings.ShowWeekNumbers.ON) {
            User user = store.getUser();
            if (user != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date, now;
                now = new Date();
                date = null;
                try {
                    date = format.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                if (date == null || now.compareTo(date) > 0) {
                    if (store.hasUnreadNotifications(false)) {
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                        return;
                    }
                } else if (now.compareTo(date) < 0) {
                    if (store.hasUnreadNotifications(true)) {
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                        return;
                    }
                } else if (now.compareTo(date) == 0) {
                    if (store.hasUnreadNotifications(false)) {
                        settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                        return;
                    }
                } else if (store.hasUnreadNotifications(false)) {
                    settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                    return;
                }
            } else if (store.hasUnreadNotifications(false)) {
                settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
                return;
            }
            settingButton.setAnimation(null);
        }
    }


    /**
     * Downloads ads and saves them when the response parses with status true, then updates the ad
     * change record with getInformation 1. Any failure leaves the store as it was and shows
     * nothing.
     */
    public class AdsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                // OkHttp does not throw on HTTP error codes, so an error page's body is returned
                // too and is filtered later by the JSON parse and the status flag;
                // try-with-resources closes the response.
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Ads ads = gson.fromJson(result, Ads.class);

                    if ((ads != null) && (ads.getStatus())) {
                        store.saveAds(ads);
                        Change change = new Change();
                        change.setTableName("ad");
                        change.setGetInformation(1);
                        store.updateChange(change);
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Fetches news categories: GET for expired, unparseable or absent tokens, POST with the access
     * token when the expiry lies ahead. After saving it updates the shared or pending news_cat
     * record, then restores the news icon and opens AllCategoryActivty whether or not the download
     * worked.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The user is read on the background thread, so the GET or POST choice uses the
                // expiry as it stands when the request is made.
                User user = store.getUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date, now;
                    now = new Date();
                    date = null;
                    try {
                        date = format.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (date == null || now.compareTo(date) > 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) < 0) {
                        // The POST body is the JSON of a UserToken built from the stored access
                        // token, sent to the same URL a GET would use.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(params[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) == 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }
                    else{
                        return null;
                    }
                }else {
                    Request httpRequest = new Request.Builder().url(params[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        String response = httpResponse.body().string();
                        return response;
                    }
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    NewsCategories categories = gson.fromJson(result, NewsCategories.class);
                    if ((categories != null) && (categories.getStatus())) {
                        store.saveCategories(categories);

                        User user = store.getUser();
                        Change categoriesChange;
                        if (user != null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date, now;
                            now = new Date();
                            date = null;
                            try {
                                date = format.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (date == null || now.compareTo(date) > 0) {
                                categoriesChange = new Change();
                                categoriesChange.setTableName("news_cat");
                                categoriesChange.setGetInformation(1);
                                store.updateChange(categoriesChange);
                            } else if (now.compareTo(date) < 0) {
                                // A user whose expiry lies ahead gets a pending record marked with
                                // subscribers 1, written through updateChangeRecord instead of
                                // updateChange.
                                Change pendingCategoriesChange = new Change();
                                pendingCategoriesChange.setTableName("news_cat");
                                pendingCategoriesChange.setGetInformation(1);
                                pendingCategoriesChange.setSubscribers(1);
                                store.updateChangeRecord(pendingCategoriesChange);
                            } else if (now.compareTo(date) == 0) {
                                categoriesChange = new Change();
                                categoriesChange.setTableName("news_cat");
                                categoriesChange.setGetInformation(1);
                                store.updateChange(categoriesChange);
                            } else {
                                categoriesChange = new Change();
                                categoriesChange.setTableName("news_cat");
                                categoriesChange.setGetInformation(1);
                                store.updateChange(categoriesChange);
                            }
                        } else {
                            categoriesChange = new Change();
                            categoriesChange.setTableName("news_cat");
                            categoriesChange.setGetInformation(1);
                            store.updateChange(categoriesChange);
                        }
                    }
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgress.setVisibility(View.INVISIBLE);
                    Intent myAct = new Intent(CalendarActivity.this, AllCategoryActivty.class);
                    startActivity(myAct);
                    // Returning here keeps the fallback below from opening the category screen a
                    // second time.
                    return;
                } catch (Exception ex) {
                }
            }
            // Reached on a null or empty result or a parse failure: the list still opens with
            // whatever is stored.
            newsIcon.setVisibility(View.VISIBLE);
            newsProgress.setVisibility(View.INVISIBLE);
            Intent myAct = new Intent(CalendarActivity.this, AllCategoryActivty.class);
            startActivity(myAct);
        }
    }

    /**
     * Fetches the change list through ApiClient, stores it, then starts a follow-up task for each
     * table that has a change record. AsyncTask.execute queues tasks on one serial background
     * executor, so the downloads run one after another in the order they are started here.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private Exception error;
        private ApiClient client;

        @Override
        protected String doInBackground(String... params) {
            try {
                client =new ApiClient();
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = client.getClient().newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Changes changes = gson.fromJson(result, Changes.class);

                    if ((changes != null) && (changes.getStatus())) {
                        // saveChanges runs before every getChange lookup below, so they see the
                        // new list; a parse failure or status false leaves the stored records as
                        // they were, and the checks still run on them.
                        store.saveChanges(changes);
                    }
                } catch (Exception ex) {

                }
            }
            // A package change asks the server for version information; without one the stored
            // version is compared with the installed one.
            Change change = store.getChange("package");
            if(change != null) {
                String version = AppConfig.getVersionName(CalendarActivity.this);
                requestUrl = AppConfig.packageUrl + AppConfig.appId + "/" + version;
                ApplicationVersionTask task = new ApplicationVersionTask();
                task.execute(requestUrl);
            }else{
                ApplicationVersion currentVersion = store.getApplicationVersion();
                if (currentVersion != null) {
                    String version = AppConfig.getVersionName(CalendarActivity.this);

                    // Version names are compared part by part as numbers. For example, "1.10.0"
                    // compares as higher than "1.9.0".
                    if (AppConfig.compareVersions(currentVersion.getVersion(), version) > 0) {
                        new androidx.appcompat.app.AlertDialog.Builder(CalendarActivity.this)
                            .setTitle("برروزسانی برنامه")
                            .setMessage(currentVersion.getDescription())
                            .setPositiveButton("بارگذاری",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Accepting opens the download URL in another app and
                                        // closes this screen; declining registers the device
                                        // instead.
                                        Intent myAct = new Intent(Intent.ACTION_VIEW, Uri.parse(currentVersion.getUrl()));
                                        startActivity(myAct);
                                        finish();
                                    }
                                }).setNegativeButton("انصراف",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining still registers the device, the same call made
                                        // below when updateId is 0.
                                        requestUrl = AppConfig.deviceUrl + AppConfig.appId;
                                        DeviceRegisterTask task = new DeviceRegisterTask();
                                        task.execute(requestUrl);
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    }
                }
            }
            // updateId is 0 when the newest stored change had version 0 before this sync, which
            // triggers device registration.
            if (updateId == 0) {

                requestUrl = AppConfig.deviceUrl + AppConfig.appId;
                DeviceRegisterTask task = new DeviceRegisterTask();
                task.execute(requestUrl);
            }
            // A slogan change downloads slogans and SlogansTask shows them when it finishes;
            // without one the stored slogans are shown at once.
            Change sloganChange = store.getChange("slogan");
            if(sloganChange != null) {
                String updatedAt = store.getSloganUpdatedAt();
                if (updatedAt != null && !updatedAt.equals(""))
                    requestUrl = AppConfig.sloganUpdateUrl + AppConfig.appId + "/" + updatedAt;
                else
                    requestUrl = AppConfig.sloganUrl + AppConfig.appId;


                SlogansTask task = new SlogansTask();
                task.execute(requestUrl);
            }else {
                showSlogans();
            }
            // Season images are downloaded under the default_image record; the backgrounds already
            // on screen are not reloaded here.
            Change defaultImageChange = store.getChange("default_image");
            if(defaultImageChange != null) {
                String updatedAt = store.getDefaultImageUpdatedAt();
                if (updatedAt != null && !updatedAt.equals(""))
                    requestUrl = AppConfig.defaultImageUpdateUrl + AppConfig.appId + "/" + updatedAt;
                else
                    requestUrl = AppConfig.defaultImageUrl + AppConfig.appId;


                SeasonsTask task = new SeasonsTask();
                task.execute(requestUrl);
            }
            // Splashes follow the same incremental-or-full URL rule as the other tables.
            Change splashChange = store.getChange("splash");

            if(splashChange != null) {
                String updatedAt = store.getSplashUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppConfig.splashUpdateUrl + AppConfig.appId + "/" + updatedAt;
                }
                else {
                    requestUrl = AppConfig.splashUrl + AppConfig.appId;
                }
                SplashesTask task = new SplashesTask();
                task.execute(requestUrl);

            }
            User user = store.getUser();

            if (user != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date, now;
                now = new Date();
                date = null;
                try {
                    date = format.parse(user.getExpireToken());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                // Events follow the expiry rule: a user whose expiry lies ahead checks the pending
                // events record, every other case the shared one.
                if (date == null || now.compareTo(date) > 0) {
                    Change eventsChange = store.getChange("events");
                    if(eventsChange != null) {
                        String updatedAt = store.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals(""))
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.appId;
                        EventsTask task = new EventsTask();
                        task.execute(requestUrl);
                    }
                }
                else if (now.compareTo(date) < 0) {
                    Change eventsChange = store.getPendingChange("events");
                    if(eventsChange != null) {
                        String updatedAt = store.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals(""))
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.appId;
                        EventsTask task = new EventsTask();
                        task.execute(requestUrl);
                    }
                }
                else if (now.compareTo(date) == 0) {
                    Change eventsChange = store.getChange("events");
                    if(eventsChange != null) {
                        String updatedAt = store.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals(""))
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.appId;
                        EventsTask task = new EventsTask();
                        task.execute(requestUrl);
                    }
                }
                else {
                    Change eventsChange = store.getChange("events");
                    if(eventsChange != null) {
                        String updatedAt = store.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals(""))
                            requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                        else
                            requestUrl = AppConfig.eventsUrl + AppConfig.appId;
                        EventsTask task = new EventsTask();
                        task.execute(requestUrl);
                    }
                }
            }
            else {
                Change eventsChange = store.getChange("events");
                if(eventsChange != null) {
                    String updatedAt = store.getEventsUpdatedAt();
                    if (updatedAt != null && !updatedAt.equals(""))
                        requestUrl = AppConfig.eventsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                    else
                        requestUrl = AppConfig.eventsUrl + AppConfig.appId;
                    EventsTask task = new EventsTask();
                    task.execute(requestUrl);
                }
            }

            // With no stored calendar the full list is requested; otherwise the URL carries the
            // stored calendar's updatedAt. CalendarsTask reloads CalendarManager's events when it
            // finishes.
            Change calendarsChange = store.getChange("calendars");
            if(calendarsChange != null) {
                models.Calendar calendar = store.getCalendar();

                if (calendar == null)
                    requestUrl = AppConfig.calendarsUrl + AppConfig.appId;
                else
                    requestUrl = AppConfig.calendarsUpdateUrl + AppConfig.appId + "/" + calendar.getUpdatedAt();


                CalendarsTask task = new CalendarsTask();
                task.execute(requestUrl);
            }

            Change notificationChange = store.getChange("notification");
            if (notificationChange != null) {
                String updatedAt = store.getNotificationUpdatedAt();
                if (updatedAt != null && !updatedAt.equals(""))
                    requestUrl = AppConfig.notificationUpdateUrl + AppConfig.appId + "/" + updatedAt;
                else
                    requestUrl = AppConfig.notificationUrl + AppConfig.appId;

                new NotificationSyncTask(CalendarActivity.this).execute(requestUrl);
                // The settings button starts blinking as soon as a notification change is seen,
                // before NotificationSyncTask finishes.
                settingButton.startAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.anim_fadein_fadeout));
            }
            Change adsChange = store.getChange("ad");
            if (adsChange != null) {
                String updatedAt = store.getAdUpdatedAt();
                if (updatedAt != null && !updatedAt.equals(""))
                    requestUrl = AppConfig.adsUpdateUrl + AppConfig.appId + "/" + updatedAt;
                else
                    requestUrl = AppConfig.adsUrl + AppConfig.appId;
                AdsTask task = new AdsTask();
                task.execute(requestUrl);
            }
        }
    }


    /**
     * Posts this device as JSON built from the identifier field, two empty strings, the brand and
     * the token from AppConfig. The response is ignored.
     */
    public class DeviceRegisterTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                Gson gson = new Gson();
                // deviceToken and deviceBrand are fields of the activity written from this
                // background thread.
                deviceToken = AppConfig.getDeviceToken(CalendarActivity.this);
                deviceBrand = Build.BRAND;
                RequestBody body = RequestBody.create(JSON, gson.toJson(new Device(deviceIdentifier,"","", deviceBrand,deviceToken)));
                Request httpRequest = new Request.Builder().url(params[0]).post(body).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /**
     * Fetches version information; on status true it saves it, updates the package change record
     * and shows the update dialog, without the version comparison that the stored-version path in
     * ChangesTask makes.
     */
    public class ApplicationVersionTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {

                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    ApplicationVersion currentVersion = gson.fromJson(result, ApplicationVersion.class);
                    // status false leaves the stored version and the package record unchanged and
                    // shows no dialog.
                    if ((currentVersion != null) && (currentVersion.getStatus())) {
                        store.saveVersion(currentVersion);
                        Change change=new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        store.updateChange(change);

                        new androidx.appcompat.app.AlertDialog.Builder(CalendarActivity.this)
                            .setTitle("برروزسانی برنامه")
                            .setMessage(currentVersion.getDescription())
                            .setPositiveButton("بارگذاری",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // currentVersion is effectively final, so the listener can
                                        // read its URL when tapped.
                                        Intent myAct = new Intent(Intent.ACTION_VIEW,Uri.parse(currentVersion.getUrl()));
                                        startActivity(myAct);
                                        finish();
                                    }
                                }).setNegativeButton("انصراف",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        requestUrl = AppConfig.deviceUrl + AppConfig.appId;
                                        DeviceRegisterTask task = new DeviceRegisterTask();
                                        task.execute(requestUrl);
                                    }
                                })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Downloads splash data and updates the splash record on status true; nothing on screen
     * changes.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Splashes splashes = gson.fromJson(result, Splashes.class);
                    if ((splashes != null) && (splashes.getStatus())) {
                        store.saveSplashes(splashes);
                        Change change=new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        store.updateChange(change);
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Saves season images under the default_image record; the views are not touched, so new images
     * appear only when bindViews or onCreate load them again.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Seasons seasons = gson.fromJson(result, Seasons.class);
                    if ((seasons != null) && (seasons.getStatus())) {
                        store.saveSeasons(seasons);
                        Change change=new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        store.updateChange(change);
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Same GET or POST rule as NewsCategoriesTask, for events. After saving, the events record is
     * updated as shared or pending by the user's expiry; CalendarManager's loaded events are not
     * refreshed here.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = store.getUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date, now;
                    now = new Date();
                    date = null;
                    try {
                        date = format.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (date == null || now.compareTo(date) > 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) < 0) {
                        // Same token POST as in NewsCategoriesTask: a UserToken JSON body sent to
                        // the URL passed in.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(params[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) == 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }
                    else{
                        return null;
                    }
                }else {
                    Request httpRequest = new Request.Builder().url(params[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        String response = httpResponse.body().string();
                        return response;
                    }
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Events events = gson.fromJson(result, Events.class);
                    if ((events != null) && (events.getStatus())) {
                        store.saveEvents(events);

                        User user = store.getUser();
                        Change eventsChange;
                        if (user != null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date, now;
                            now = new Date();
                            date = null;
                            try {
                                date = format.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (date == null || now.compareTo(date) > 0) {
                                eventsChange = new Change();
                                eventsChange.setTableName("events");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            } else if (now.compareTo(date) < 0) {
                                Change pendingEventsChange = new Change();
                                pendingEventsChange.setTableName("events");
                                pendingEventsChange.setGetInformation(1);
                                pendingEventsChange.setSubscribers(1);
                                store.updateChangeRecord(pendingEventsChange);
                            } else if (now.compareTo(date) == 0) {
                                eventsChange = new Change();
                                eventsChange.setTableName("events");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            } else {
                                eventsChange = new Change();
                                eventsChange.setTableName("events");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            }
                        } else {
                            eventsChange = new Change();
                            eventsChange.setTableName("events");
                            eventsChange.setGetInformation(1);
                            store.updateChange(eventsChange);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Fetches productive events with the same GET or POST rule and updates the events_productive
     * record. handleProductionShift runs at the end in every outcome, working from whatever is
     * stored, even after a failed download.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = store.getUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date, now;
                    now = new Date();
                    date = null;
                    try {
                        date = format.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (date == null || now.compareTo(date) > 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) < 0) {
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(params[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) == 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }
                    else{
                        return null;
                    }
                }else {
                    Request httpRequest = new Request.Builder().url(params[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        String response = httpResponse.body().string();
                        return response;
                    }
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    EventProductions events = gson.fromJson(result, EventProductions.class);
                    if ((events != null) && (events.getStatus())) {
                        // The record written after saving is named "events_productive", in the
                        // shared or pending form depending on the user's expiry.
                        store.saveEventProductions(events);

                        User user = store.getUser();
                        Change eventsChange;
                        if (user != null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date, now;
                            now = new Date();
                            date = null;
                            try {
                                date = format.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (date == null || now.compareTo(date) > 0) {
                                eventsChange = new Change();
                                eventsChange.setTableName("events_productive");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            } else if (now.compareTo(date) < 0) {
                                Change pendingEventsChange = new Change();
                                pendingEventsChange.setTableName("events_productive");
                                pendingEventsChange.setGetInformation(1);
                                pendingEventsChange.setSubscribers(1);
                                store.updateChangeRecord(pendingEventsChange);
                            } else if (now.compareTo(date) == 0) {
                                eventsChange = new Change();
                                eventsChange.setTableName("events_productive");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            } else {
                                eventsChange = new Change();
                                eventsChange.setTableName("events_productive");
                                eventsChange.setGetInformation(1);
                                store.updateChange(eventsChange);
                            }
                        } else {
                            eventsChange = new Change();
                            eventsChange.setTableName("events_productive");
                            eventsChange.setGetInformation(1);
                            store.updateChange(eventsChange);
                        }
                    }

                } catch (Exception ex) {
                }

            }
            handleProductionShift();
        }
    }
    /**
     * Fetches menus with the same GET or POST rule, updates the shared or pending menu record, and
     * in every outcome restores the organization icon and opens OnlineActivity.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                User user = store.getUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date, now;
                    now = new Date();
                    date = null;
                    try {
                        date = format.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (date == null || now.compareTo(date) > 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) < 0) {
                        // The access token goes in a UserToken JSON body, as in the other token
                        // requests.
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder().url(params[0]).post(requestBody).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }else if (now.compareTo(date) == 0) {
                        Request httpRequest = new Request.Builder().url(params[0]).build();
                        try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                            String response = httpResponse.body().string();
                            return response;
                        }
                    }
                    else{
                        return null;
                    }
                }else {
                    Request httpRequest = new Request.Builder().url(params[0]).build();
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        String response = httpResponse.body().string();
                        return response;
                    }
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson(result, Menus.class);
                    if ((menus != null) && (menus.getStatus())) {
                        store.saveMenus(menus);

                        User user = store.getUser();
                        Change menuChange;
                        if (user != null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date, now;
                            now = new Date();
                            date = null;
                            try {
                                date = format.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (date == null || now.compareTo(date) > 0) {
                                menuChange = new Change();
                                menuChange.setTableName("menu");
                                menuChange.setGetInformation(1);
                                store.updateChange(menuChange);
                            } else if (now.compareTo(date) < 0) {
                                Change pendingMenuChange = new Change();
                                pendingMenuChange.setTableName("menu");
                                pendingMenuChange.setGetInformation(1);
                                pendingMenuChange.setSubscribers(1);
                                store.updateChangeRecord(pendingMenuChange);
                            } else if (now.compareTo(date) == 0) {
                                menuChange = new Change();
                                menuChange.setTableName("menu");
                                menuChange.setGetInformation(1);
                                store.updateChange(menuChange);
                            } else {
                                menuChange = new Change();
                                menuChange.setTableName("menu");
                                menuChange.setGetInformation(1);
                                store.updateChange(menuChange);
                            }
                        } else {
                            menuChange = new Change();
                            menuChange.setTableName("menu");
                            menuChange.setGetInformation(1);
                            store.updateChange(menuChange);
                        }
                    }
                    onlineIcon.setVisibility(View.VISIBLE);
                    onlineProgress.setVisibility(View.INVISIBLE);
                    Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                    startActivity(myAct);
                } catch (Exception ex) {
                    /*Go to the default online screen*/
                    onlineIcon.setVisibility(View.VISIBLE);
                    onlineProgress.setVisibility(View.INVISIBLE);
                    Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                    startActivity(myAct);
                }
            } else {
                /*Go to the default online screen*/
                onlineIcon.setVisibility(View.VISIBLE);
                onlineProgress.setVisibility(View.INVISIBLE);
                Intent myAct = new Intent(CalendarActivity.this, OnlineActivity.class);
                startActivity(myAct);
            }
        }
    }

    /**
     * Downloads slogans, saves them and updates the slogan record on status true; showSlogans runs
     * at the end in every outcome, so a failed download still shows the stored slogans.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Slogans slogans = gson.fromJson(result, Slogans.class);
                    if ((slogans != null) && (slogans.getStatus())) {
                        store.saveSlogans(slogans);

                        Change change=new Change();
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        store.updateChange(change);
                    }
                } catch (Exception ex) {
                }
            }
            showSlogans();
        }

    }

    /**
     * Downloads calendars; a parsed response with status true is saved, and any other parsed
     * response deletes the stored calendar. The calendars record is updated in both cases, and
     * appManager.loadEvents runs at the end even after a failure.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                Request httpRequest = new Request.Builder().url(params[0]).build();
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    String response = httpResponse.body().string();
                    return response;
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result != null) && (!result.equals(""))) {
                Gson gson = new Gson();
                try {
                    Calendars calendars = gson.fromJson(result, Calendars.class);
                    if ((calendars != null) && (calendars.getStatus())) {
                        store.saveCalendars(calendars);
                    } else {
                        store.deleteCalendar();
                    }

                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    store.updateChange(change);
                } catch (Exception ex) {

                }
            }
            appManager.loadEvents();
        }
    }

}
