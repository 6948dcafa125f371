/*
 * Drives the profile screen. It shows a header with the stored user's name, phone and avatar, or a
 * login prompt, and below it rows for inbox, dedicated menu, news, dedicated calendar, share,
 * develop and exit, plus an optional ad card. Session state is recomputed in many places by
 * parsing the stored expire-token string and comparing it with the current time. That result
 * decides which rows are visible, which change record a row reads, and whether a request carries
 * the access token. A row with a change record fetches through an inner AsyncTask that saves the
 * JSON, updates the change record and opens the target screen; a row without one opens its screen
 * directly.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.Context;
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

import app.core.AppSettings;
import app.sync.NotificationSyncTask;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.debug.SellarenActivity;
import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.dormeVio.testcalendar.AllCategoryActivty;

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

import config.AppConfig;

/**
 * Every session check in this class reduces to one integer. A negative value means the parsed
 * expiry is still ahead, and the user counts as logged in. A positive value, zero, a null token or
 * an unparsable string (mapped to 1) all count as logged out. For example, a token one hour in the
 * future gives a negative value, and a malformed token gives 1.
 */
public class ProfileAdsActivity extends AppCompatActivity {

    /**
     * These labels are kept as fields because onResume rewrites their text and visibility every
     * time the screen comes back, long after onCreate looked them up.
     */
    TextView inboxTitle, dedicatedCalendarTitle, userName, phoneNumber, loginTitle;
    /**
     * Loaded once in onCreate from the font asset. Every dialog title, message and button in this
     * class is styled with it, so no dialog may be shown before onCreate has set it.
     */
    Typeface typeface;
    /**
     * Created in onCreate. It is read on the UI thread by the click handlers and onResume, and
     * from doInBackground of the inner tasks on a worker thread.
     */
    CatalogDao dataManager;
    /**
     * While a fetch runs, each row icon is made INVISIBLE and the matching progress bar VISIBLE.
     * The pair is swapped back when the fetch ends or is skipped.
     */
    ImageView inboxIcon, editIcon, loginIcon, loginOnIcon, menuIcon, newsIcon, dedicatedCalendarIcon, avatar;
    RelativeLayout menuLayout, newsLayout, dedicatedCalendarLayout, exitLayout;
    ProgressBar inboxProgressBar, menuProgressBar, newsProgressBar, dedicatedCalendarProgressBar;
    /**
     * Holds the last sync URL built by a click handler and is overwritten on every click. The
     * string is handed to execute as a parameter, so a task already running keeps its own URL even
     * if another click rebuilds this field.
     */
    String pendingUrl;
    /**
     * Shared by every request task. onCreate builds it with 15-second connect, read and write
     * timeouts, so a stalled server makes execute throw after about that long and the task returns
     * null.
     */
    OkHttpClient httpClient;

    /**
     * Chooses what the dedicated calendar row leads to, using only locally stored productive
     * events. With none for the current session flag it shows a non-cancelable warning and stops.
     * With exactly one shift it selects that shift at once; with several it lets the user pick
     * from a list. A selection is stored in the ProductionPrefs preferences and MainActivity is
     * opened with matching extras. If hasProductiveEvents is true but the shift list is null or
     * empty, nothing happens.
     */
    public void showCalendarDialog() {
        User user = dataManager.getUser();
        // Stays false when there is no user, when the token is missing or unparsable, or when the
        // expiry is at or before now. The flag selects which stored events and shifts are
        // considered.
        boolean isDeactive = false;
        if (user != null) {
            // The stored token must match this pattern exactly: year-month-day, then 24-hour time
            // with seconds. A new formatter is made per call because SimpleDateFormat is not
            // thread-safe, and the inner tasks also parse on worker threads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date(); //get current date
            Date expEventDate = null;
            try {
                // A null token throws NullPointerException and a string that does not match throws
                // ParseException. Both are caught, so expEventDate stays null and the check below
                // maps it to 1.
                expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            // a session whose expire date is still ahead counts as logged in
            int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
            // Date.compareTo returns 0 only when both instants are equal to the millisecond. That
            // case, like a positive result, leaves the flag false.
            if (i < 0) {
                isDeactive = true;
            }
        }

        // No productive events for this flag: show a warning and return. Nothing is written to
        // preferences and no screen opens.
        if (! dataManager.hasProductiveEvents(isDeactive)) {
            TextView msg;
            // Both branches build the same dialog; only the title, message and button text change
            // with the language setting.
            if (AppSettings.language == AppSettings.Language.ENGLISH) {
                msg = new TextView(this);
                msg.setText("Warning");
                msg.setTypeface(typeface);
                // Converts 16dp to pixels for the screen density, and the cast truncates the
                // result. For example, density 3.0 gives 48px and density 1.5 gives 24px.
                int padding = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                msg.setPadding(padding, padding, padding, padding);

                // With setCancelable(false), the back key and taps outside do not close the
                // dialog; only the button does. The empty listener is enough because AlertDialog
                // dismisses itself after a button click.
                AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                        .setCustomTitle(msg)
                        .setMessage("No specific date has been set for you.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                // The message and button views exist only once show() has built the dialog, so
                // this restyling has to come after show().
                TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                txtMsg.setTypeface(typeface);
                Button bn = (Button) dlg.findViewById(android.R.id.button1);
                bn.setTypeface(typeface);
                // Every dialog in this class colors its positive button text with this same fixed
                // value.
                bn.setTextColor(Color.parseColor("#cc4b4c"));
            } else {
                msg = new TextView(this);
                msg.setText("هشدار");
                msg.setTypeface(typeface);
                int padding = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                msg.setPadding(padding, padding, padding, padding);

                AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                        .setCustomTitle(msg)
                        .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                txtMsg.setTypeface(typeface);
                Button bn = (Button) dlg.findViewById(android.R.id.button1);
                bn.setTypeface(typeface);
                bn.setTextColor(Color.parseColor("#cc4b4c"));
            }

        } else {
            // Receives each row while the names are collected. Each row is a String array with the
            // shift id at index 0 and its label at index 1.
            String product_shift[] = null;

            // Private preferences file. A chosen shift is written under the keys getActive and
            // getShift.
            SharedPreferences getPrefs = getSharedPreferences("ProductionPrefs",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor getPrefsEditor = getPrefs.edit();

            // A raw List whose elements are cast to String[] below. It is final because the
            // chooser listener reads it after this method has returned.
            final List product_shifts = dataManager.getShiftsWithEvents(isDeactive);

            // More than one shift: let the user choose. For example, rows [7, Morning] and [9,
            // Night] show the items "Morning" and "Night"; tapping "Night" stores "9" and sends
            // "9" to MainActivity.
            if (product_shifts != null && product_shifts.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileAdsActivity.this);
                builder.setTitle((AppSettings.language == AppSettings.Language.ENGLISH) ?
                        "Choose your calendar:" : "تقویم خود را انتخاب کنید:");

                String shiftNames[] = new String[product_shifts.size()];
                for (int i = 0; i < product_shifts.size(); i++) {
                    product_shift = (String[]) product_shifts.get(i);
                    shiftNames[i] = product_shift[1];
                }

                builder.setItems(shiftNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped position. It matches the list index because
                        // shiftNames was filled in the same order from the same list.
                        final String selectedShift = ((String[]) product_shifts.get(which))[0];
                        // apply() writes asynchronously and returns at once. Both keys go through
                        // the same editor, so getActive and getShift are persisted together.
                        getPrefsEditor.putBoolean("getActive", true);
                        getPrefsEditor.apply();
                        getPrefsEditor.putString("getShift", selectedShift);
                        getPrefsEditor.apply();

                        // MainActivity receives the choice twice: through these extras and through
                        // the stored preferences.
                        Intent intent = new Intent(ProfileAdsActivity.this, MainActivity.class);
                        intent.putExtra("productionActive", true);
                        intent.putExtra("productionShift", selectedShift);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            } else {
                // Exactly one shift: take it without showing a dialog. A null or empty list skips
                // this block, so the click has no visible effect.
                if (product_shifts != null && product_shifts.size() > 0) {
                    final String shift = ((String[]) product_shifts.get(0))[0];
                    getPrefsEditor.putBoolean("getActive", true);
                    getPrefsEditor.apply();
                    getPrefsEditor.putString("getShift", shift);
                    getPrefsEditor.apply();

                    Intent intent = new Intent(ProfileAdsActivity.this, MainActivity.class);
                    intent.putExtra("productionActive", true);
                    intent.putExtra("productionShift", shift);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Creates the shared objects first, because the click handlers, the tasks and
     * showCalendarDialog all depend on httpClient, dataManager and typeface. It then adapts the
     * header to the calendar type, wires the row handlers, applies the AppSettings feature
     * switches and fills the ad card. Text that depends on the session is left to onResume, which
     * always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_ads);

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // This store is used by handlers, tasks and onResume. The ad lookup further down creates
        // its own separate CatalogDao.
        dataManager = new CatalogDao(this);

        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        // The navigate icon, and for one calendar type the whole header geometry, depend on the
        // build-wide calendarType.
        ImageView navigate = (ImageView) this.findViewById(R.id.navigate);
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        } else if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            // For this calendar type the header and its background grow to 128dp and are
            // recolored. The scroll view's top margin is set to the same height, so content starts
            // right under the taller header. At density 2.0, for example, both become 256px.
            View headerBackground = findViewById(R.id.tab_header_background);
            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            // These casts assume tab_header and the header background sit in a FrameLayout and
            // navigate sits in a RelativeLayout. A layout with other parents would throw
            // ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)tabHeader.getLayoutParams();
            int incompleteParams = (int)(128 * getResources().getDisplayMetrics().density);
            params.height = incompleteParams;
            tabHeader.setLayoutParams(params);
            FrameLayout.LayoutParams paramsHeaderBackground = (FrameLayout.LayoutParams)headerBackground.getLayoutParams();
            paramsHeaderBackground.height = incompleteParams;
            headerBackground.setLayoutParams(paramsHeaderBackground);
            headerBackground.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            NestedScrollView nestedScrollView = (NestedScrollView)findViewById(R.id.scrollView);
            FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams)nestedScrollView.getLayoutParams();
            newParams.topMargin = incompleteParams;
            nestedScrollView.setLayoutParams(newParams);
            nestedScrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            RelativeLayout.LayoutParams newNavigateParams = (RelativeLayout.LayoutParams)navigate.getLayoutParams();
            // 66dp converted to pixels and truncated by the int cast; for example, density 1.5
            // gives 99px.
            newNavigateParams.width = (int)(66 * getResources().getDisplayMetrics().density);
            navigate.setLayoutParams(newNavigateParams);

            navigate.setImageResource(R.drawable.abzar_ico_naft);
        }

        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // mainAdsTheme decides which of the two menu screens navigate opens.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(ProfileAdsActivity.this, MenuActivity.class);
                } else {
                    intent = new Intent(ProfileAdsActivity.this, MenuAdsActivity.class);
                }
                startActivity(intent);
            }
        });

        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves exactly like the system back key.
                onBackPressed();
            }
        });

        TextView app_version = (TextView) this.findViewById(R.id.app_version);
        // The label combines fixed text with the version name returned by AppConfig.
        app_version.setText("Example App Version "+ AppConfig.getVersionName(this) +" - GP");

        RelativeLayout inboxLayout = (RelativeLayout) this.findViewById(R.id.inbox);
        inboxIcon = (ImageView) this.findViewById(R.id.inbox_ico);
        inboxProgressBar = (ProgressBar) this.findViewById(R.id.inbox_progress_bar);

        // Online, this handler shows the spinner and then either syncs notifications or opens the
        // inbox. It syncs through NotificationSyncTask when a notification change record exists;
        // otherwise it opens the inbox at once. Offline, it opens the inbox with no sync. A
        // handler that starts the sync returns early and hands the prepared OneSignalActivity
        // intent to the task instead of starting it here.
        inboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;

                if ( AppConfig.isOnline(ProfileAdsActivity.this) ) {

                    // The spinner replaces the icon before the local database is read, so it shows
                    // even on paths that turn it straight back off below.
                    inboxIcon.setVisibility(View.INVISIBLE);
                    inboxProgressBar.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();

                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date(); //get current date
                        Date expEventDate = null;
                        try {
                            expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Only a logged-in session (negative) reads the record with
                        // getPendingChange. Expired, equal, unparsable and missing-user cases all
                        // use getChange.
                        int comparison = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                        if (comparison > 0) {
                            Change change = dataManager.getChange("notification");
                            if (change != null) {
                                Intent sync_i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                                // With a stored updatedAt, the request uses
                                // notificationsUpdatedUrl + appId + "/" + updatedAt; a null or
                                // empty value asks for the full list at notificationsUrl + appId.
                                // For example, appId 5 and updatedAt "T" give the updated base
                                // followed by "5/T".
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.notificationsUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.notificationsUrl + AppConfig.appId;
                                }

                                NotificationSyncTask st = new NotificationSyncTask(ProfileAdsActivity.this, sync_i);
                                // execute runs the fetch off the UI thread. Returning skips the
                                // startActivity at the end of the handler, and the spinner stays
                                // visible.
                                st.execute(pendingUrl);
                                return;
                            } else {
                                // No change record: restore the icon and open the inbox with
                                // whatever is stored locally.
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                            }
                        } else if (comparison < 0) {
                            // A logged-in session looks up the pending variant of the notification
                            // change record instead of the plain one.
                            Change change = dataManager.getPendingChange("notification");
                            if (change != null) {
                                Intent sync_i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.notificationsUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.notificationsUrl + AppConfig.appId;
                                }

                                NotificationSyncTask st = new NotificationSyncTask(ProfileAdsActivity.this, sync_i);
                                st.execute(pendingUrl);
                                return;
                            } else {
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                            }
                        } else if (comparison == 0) {
                            Change change = dataManager.getChange("notification");
                            if (change != null) {
                                Intent sync_i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.notificationsUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.notificationsUrl + AppConfig.appId;
                                }

                                NotificationSyncTask st = new NotificationSyncTask(ProfileAdsActivity.this, sync_i);
                                st.execute(pendingUrl);
                                return;
                            } else {
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                            }
                        } else {
                            Change change = dataManager.getChange("notification");
                            if (change != null) {
                                Intent sync_i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                                String updatedAt = dataManager.getNotificationUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.notificationsUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.notificationsUrl + AppConfig.appId;
                                }

                                NotificationSyncTask st = new NotificationSyncTask(ProfileAdsActivity.this, sync_i);
                                st.execute(pendingUrl);
                                return;
                            } else {
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                            }
                        }
                    } else {
                        // Without any stored user, the plain change record decides, the same as
                        // for an expired session.
                        Change change = dataManager.getChange("notification");
                        if (change != null) {
                            Intent sync_i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                            String updatedAt = dataManager.getNotificationUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                pendingUrl = AppConfig.notificationsUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                pendingUrl = AppConfig.notificationsUrl + AppConfig.appId;
                            }

                            NotificationSyncTask st = new NotificationSyncTask(ProfileAdsActivity.this, sync_i);
                            st.execute(pendingUrl);
                            return;
                        } else {
                            inboxIcon.setVisibility(View.VISIBLE);
                            inboxProgressBar.setVisibility(View.INVISIBLE);
                            i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                        }
                    }


                } else {
                    // Offline: restoring the icon here has no visible effect because it was never
                    // hidden; the inbox opens without a sync.
                    inboxIcon.setVisibility(View.VISIBLE);
                    inboxProgressBar.setVisibility(View.INVISIBLE);
                    i = new Intent(ProfileAdsActivity.this, OneSignalActivity.class);
                }
                // Every path that reaches this line has assigned i; the paths that started a sync
                // have already returned.
                startActivity(i);
            }
        });

        RelativeLayout share = (RelativeLayout) this.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                PackageManager pm = getPackageManager();
                ApplicationInfo ai;

                try {
                    // publicSourceDir is the path of the installed APK, so the share sends the app
                    // package itself as a file stream.
                    ai = pm.getApplicationInfo( getPackageName(), 0);
                    File srcFile = new File(ai.publicSourceDir);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The package-archive MIME type limits the chooser to apps that accept APK
                    // files.
                    intent.setType("application/vnd.android.package-archive");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
                    // The chooser title comes from the English or default string resource,
                    // depending on the language setting.
                    startActivity(Intent.createChooser(intent, AppSettings.language == AppSettings.Language.ENGLISH?getString(R.string.sharing_en):getString(R.string.sharing)));

                } catch (PackageManager.NameNotFoundException e) {
                    // If the package name is not found, the exception is only logged and nothing
                    // is shown to the user.
                    e.printStackTrace();
                }

            }
        });

        RelativeLayout develop = (RelativeLayout) this.findViewById(R.id.develop);
        develop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileAdsActivity.this, SellarenActivity.class);

                startActivity(intent);

            }
        });

        exitLayout = (RelativeLayout) this.findViewById(R.id.exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to logoutUrl in the background. onPostExecute then decides whether local
                // data is cleared and the screen closed.
                LogoutTask st = new LogoutTask();
                st.execute(AppConfig.logoutUrl);
            }
        });

        // Loads the same font asset again into a local used for the row labels; the typeface field
        // keeps serving the dialogs.
        Typeface YekanFont = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

        userName = (TextView) this.findViewById(R.id.user_name);
        userName.setTypeface(YekanFont);

        phoneNumber = (TextView) this.findViewById(R.id.phone_number);
        phoneNumber.setTypeface(YekanFont);

        inboxTitle = (TextView) this.findViewById(R.id.inbox_title);
        inboxTitle.setTypeface(YekanFont);

        dedicatedCalendarTitle = (TextView) this.findViewById(R.id.dedicated_calendar_title);
        dedicatedCalendarTitle.setTypeface(YekanFont);

        TextView shareTitle = (TextView) this.findViewById(R.id.share_title);
        shareTitle.setTypeface(YekanFont);

        TextView exitTitle = (TextView) this.findViewById(R.id.exit_title);
        exitTitle.setTypeface(YekanFont);

        TextView developTitle = (TextView) this.findViewById(R.id.develop_title);
        developTitle.setTypeface(YekanFont);

        editIcon = (ImageView) this.findViewById(R.id.edit);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon is visible only in the logged-in state set by onResume.
                Intent i = new Intent(ProfileAdsActivity.this, EditActivity.class);
                startActivity(i);
            }
        });

        loginIcon = (ImageView) this.findViewById(R.id.login);
        loginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the login screen returns, onResume reruns and rebuilds the header from the
                // newly stored user.
                Intent i = new Intent(ProfileAdsActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        loginOnIcon = (ImageView) this.findViewById(R.id.login_on);
        loginTitle = (TextView) this.findViewById(R.id.login_title);
        loginTitle.setTypeface(YekanFont);

        // The menu, news and dedicated calendar rows each have an icon and a spinner that their
        // handlers and tasks toggle together.
        menuLayout = (RelativeLayout) this.findViewById(R.id.menu);
        menuIcon = (ImageView) this.findViewById(R.id.menu_ico);
        menuProgressBar = (ProgressBar) this.findViewById(R.id.menu_progress_bar);

        newsLayout = (RelativeLayout) this.findViewById(R.id.news);
        newsIcon = (ImageView) this.findViewById(R.id.news_ico);
        newsProgressBar = (ProgressBar) this.findViewById(R.id.news_progress_bar);

        dedicatedCalendarLayout = (RelativeLayout) this.findViewById(R.id.dedicated_calendar);
        dedicatedCalendarIcon = (ImageView) this.findViewById(R.id.dedicated_calendar_ico);
        dedicatedCalendarProgressBar = (ProgressBar) this.findViewById(R.id.dedicated_calendar_progress_bar);

        // Follows the inbox pattern, but for the "menu" change record, menu URLs and MenusTask,
        // opening OnlineActivity. Offline it skips the spinner and opens the screen directly.
        // Every path that reaches the end adds the exclusive extra.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;

                if (AppConfig.isOnline(ProfileAdsActivity.this)) {

                    menuIcon.setVisibility(View.INVISIBLE);
                    menuProgressBar.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();

                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date(); //get current date
                        Date expEventDate = null;
                        try {
                            expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        int comparison = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                        if (comparison > 0) {
                            // The "menu" key here must match the table name MenusTask writes in
                            // its change record after a successful save.
                            Change change = dataManager.getChange("menu");
                            if (change != null) {

                                // A non-empty updatedAt selects the incremental menusUpdatedUrl +
                                // appId + "/" + updatedAt; otherwise the full menusUrl + appId is
                                // requested.
                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.menusUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.menusUrl + AppConfig.appId;
                                }

                                // MenusTask opens OnlineActivity itself when it finishes, so the
                                // handler returns without starting it.
                                MenusTask st = new MenusTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                            }
                        } else if (comparison < 0) {
                            // A logged-in session reads the pending variant of the menu change
                            // record.
                            Change change = dataManager.getPendingChange("menu");
                            if (change != null) {

                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.menusUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.menusUrl + AppConfig.appId;
                                }

                                MenusTask st = new MenusTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                            }
                        } else if (comparison == 0) {
                            Change change = dataManager.getChange("menu");
                            if (change != null) {

                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.menusUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.menusUrl + AppConfig.appId;
                                }

                                MenusTask st = new MenusTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                            }
                        } else {
                            Change change = dataManager.getChange("menu");
                            if (change != null) {

                                String updatedAt = dataManager.getMenuUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.menusUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.menusUrl + AppConfig.appId;
                                }

                                MenusTask st = new MenusTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                            }
                        }
                    } else {
                        Change change = dataManager.getChange("menu");
                        if (change != null) {

                            String updatedAt = dataManager.getMenuUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                pendingUrl = AppConfig.menusUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                pendingUrl = AppConfig.menusUrl + AppConfig.appId;
                            }

                            MenusTask st = new MenusTask();
                            st.execute(pendingUrl);
                            return;
                        } else {
                            menuIcon.setVisibility(View.VISIBLE);
                            menuProgressBar.setVisibility(View.INVISIBLE);
                            i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                        }
                    }

                } else {
                    // Offline: go straight to the locally stored menus; the spinner was never
                    // shown.
                    i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
                }

                // The same extra is set by MenusTask when it opens this screen after a fetch, so
                // both routes launch it identically.
                i.putExtra("exclusive", true);

                startActivity(i);
            }
        });

        // Same flow as the menu row, but it uses the "news_cat" change record, the news-category
        // URLs and NewsCategoriesTask, and opens AllCategoryActivty with the exclusive extra.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;

                if (AppConfig.isOnline(ProfileAdsActivity.this)) {

                    newsIcon.setVisibility(View.INVISIBLE);
                    newsProgressBar.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();

                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date(); //get current date
                        Date expEventDate = null;
                        try {
                            expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        int comparison = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                        if (comparison > 0) {
                            // "news_cat" must match the table name that NewsCategoriesTask writes
                            // after a successful save.
                            Change change = dataManager.getChange("news_cat");
                            if (change != null) {

                                // The incremental URL is used only when a non-empty news-category
                                // updatedAt is stored; otherwise the full list is fetched.
                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.newsCategoriesUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.newsCategoriesUrl + AppConfig.appId;
                                }

                                NewsCategoriesTask st = new NewsCategoriesTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else if (comparison < 0) {
                            // A logged-in session checks the pending news-category change record.
                            Change change = dataManager.getPendingChange("news_cat");
                            if (change != null) {

                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.newsCategoriesUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.newsCategoriesUrl + AppConfig.appId;
                                }

                                NewsCategoriesTask st = new NewsCategoriesTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else if (comparison == 0) {
                            Change change = dataManager.getChange("news_cat");
                            if (change != null) {

                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.newsCategoriesUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.newsCategoriesUrl + AppConfig.appId;
                                }

                                NewsCategoriesTask st = new NewsCategoriesTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                            }
                        } else {
                            Change change = dataManager.getChange("news_cat");
                            if (change != null) {

                                String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.newsCategoriesUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.newsCategoriesUrl + AppConfig.appId;
                                }

                                NewsCategoriesTask st = new NewsCategoriesTask();
                                st.execute(pendingUrl);
                                return;
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                            }
                        }
                    } else {
                        Change change = dataManager.getChange("news_cat");
                        if (change != null) {

                            String updatedAt = dataManager.getNewsCategoryUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                pendingUrl = AppConfig.newsCategoriesUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                pendingUrl = AppConfig.newsCategoriesUrl + AppConfig.appId;
                            }

                            NewsCategoriesTask st = new NewsCategoriesTask();
                            st.execute(pendingUrl);
                            return;
                        } else {
                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgressBar.setVisibility(View.INVISIBLE);
                            i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                        }
                    }

                } else {
                    // Offline: open the category screen on local data without showing the spinner.
                    i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
                }

                // Both this direct route and NewsCategoriesTask open the category screen with
                // exclusive set to true.
                i.putExtra("exclusive", true);

                startActivity(i);
            }
        });

        TextView menuTitle = (TextView) this.findViewById(R.id.menu_title);
        menuTitle.setTypeface(YekanFont);

        TextView newsTitle = (TextView) this.findViewById(R.id.news_title);
        newsTitle.setTypeface(YekanFont);

        avatar = (ImageView) this.findViewById(R.id.avatar);

        // Same lookup pattern, using the "events_productive" change record and
        // EventProductionsTask. When no change record exists, or the device is offline, it skips
        // the network and runs showCalendarDialog on local data. The offline path never shows the
        // spinner. After execute nothing else runs, so no return is needed.
        dedicatedCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.isOnline(ProfileAdsActivity.this)) {

                    dedicatedCalendarIcon.setVisibility(View.INVISIBLE);
                    dedicatedCalendarProgressBar.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();

                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date(); //get current date
                        Date expEventDate = null;
                        try {
                            expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                        if (i > 0) {
                            // This key matches the table name EventProductionsTask writes once it
                            // has saved the events.
                            Change change = dataManager.getChange("events_productive");
                            if (change != null) {

                                // A non-empty stored updatedAt gives eventsProductiveUpdatedUrl +
                                // appId + "/" + updatedAt; otherwise eventsProductiveUrl + appId
                                // is requested.
                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.eventsProductiveUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                }

                                EventProductionsTask st = new EventProductionsTask();
                                // The task shows the calendar dialog and restores the spinner when
                                // it finishes, whatever the outcome.
                                st.execute(pendingUrl);

                            } else {
                                // The dialog is shown first and the icon restored afterwards, so
                                // the row is back in its normal state beneath the dialog.
                                showCalendarDialog();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                            }
                        } else if (i < 0) {
                            // Logged-in sessions check the pending change record for productive
                            // events.
                            Change change = dataManager.getPendingChange("events_productive");
                            if (change != null) {

                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.eventsProductiveUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                }

                                EventProductionsTask st = new EventProductionsTask();
                                st.execute(pendingUrl);
                            } else {
                                showCalendarDialog();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                            }
                        } else if (i == 0) {
                            Change change = dataManager.getChange("events_productive");
                            if (change != null) {

                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.eventsProductiveUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                }

                                EventProductionsTask st = new EventProductionsTask();
                                st.execute(pendingUrl);
                            } else {
                                showCalendarDialog();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Change change = dataManager.getChange("events_productive");
                            if (change != null) {

                                String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                                if (updatedAt != null && !updatedAt.equals("")) {
                                    pendingUrl = AppConfig.eventsProductiveUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                                } else {
                                    pendingUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                                }

                                EventProductionsTask st = new EventProductionsTask();
                                st.execute(pendingUrl);
                            } else {
                                showCalendarDialog();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        Change change = dataManager.getChange("events_productive");
                        if (change != null) {

                            String updatedAt = dataManager.getEventsProductiveUpdatedAt();
                            if (updatedAt != null && !updatedAt.equals("")) {
                                pendingUrl = AppConfig.eventsProductiveUpdatedUrl + AppConfig.appId + "/" + updatedAt;
                            } else {
                                pendingUrl = AppConfig.eventsProductiveUrl + AppConfig.appId;
                            }

                            EventProductionsTask st = new EventProductionsTask();
                            st.execute(pendingUrl);
                        } else {
                            showCalendarDialog();
                            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                            dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // Offline: decide from local data only; the icon and spinner were never
                    // swapped.
                    showCalendarDialog();
                }

            }
        });

        CardView user_profile = (CardView) this.findViewById(R.id.user_profile);
        // With notifications switched off, the whole user-profile card is hidden, including the
        // header and rows it contains.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            user_profile.setVisibility(View.GONE);
        }

        // The dedicated calendar row is removed entirely when the badge setting is off.
        if (AppSettings.showBadgeSetting == AppSettings.ShowBadge.OFF) {
            dedicatedCalendarLayout.setVisibility(View.GONE);
        }

        // This calendar type swaps the backgrounds of five rows for a rounded drawable.
        if (AppSettings.calendarType == AppSettings.CalendarType.CABIN_PLUS_CALENDAR) {
            dedicatedCalendarLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            inboxLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            share.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            develop.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            exitLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
        }

        // These two calendar types hide the develop row.
        if (AppSettings.calendarType == AppSettings.CalendarType.MIRATH_FARHANGI_KASHAN_CALENDAR ||
                AppSettings.calendarType == AppSettings.CalendarType.AS_CALENDAR) {
            develop.setVisibility(View.GONE);
        }

        // English builds relabel the rows and always hide the dedicated calendar row, whatever
        // showBadgeSetting says.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            loginTitle.setText("Login");
            dedicatedCalendarLayout.setVisibility(View.GONE);
            inboxTitle.setText("Inbox");
            shareTitle.setText("Share");
            developTitle.setText("develop");
            exitTitle.setText("exit");
            menuTitle.setText("Dedicated");
        }

        // A separate CatalogDao instance is used just for this lookup. Only the first returned ad
        // is ever displayed or opened.
        final CardView ads_l = (CardView) this.findViewById(R.id.ads);
        final Ads ads = new CatalogDao(this).getAds(3);

        // With an empty ad array, the card keeps its visibility from the layout and gets no
        // handlers.
        if (ads.getAds().length > 0) {
            ads_l.setVisibility(View.VISIBLE);
            // The click passes the first ad's image path, full content and link to AdsActivity as
            // extras.
            ads_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ProfileAdsActivity.this, AdsActivity.class);
                    i.putExtra("img", ads.getAds()[0].getImage());
                    i.putExtra("txt", ads.getAds()[0].getContent());
                    i.putExtra("link", ads.getAds()[0].getLink());
                    startActivity(i);
                }
            });

            ImageView ads_img = (ImageView) this.findViewById(R.id.ads_img);
            TextView ads_txt = (TextView) this.findViewById(R.id.ads_txt);
            // The image path is appended to imageBaseUrl; the app logo shows while the image
            // loads.
            Glide.with(this).load(AppConfig.imageBaseUrl +
                 ads.getAds()[0].getImage()).placeholder(R.drawable.app_logo).into(ads_img);

            ImageView ads_close = (ImageView) this.findViewById(R.id.ads_close);

            // For this calendar type the close button is hidden, so the ad cannot be dismissed.
            if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR) {
                ads_close.setVisibility(View.GONE);
            } else {
                ads_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the card only in this activity instance; the next onCreate shows
                        // it again if an ad is still stored.
                        ads_l.setVisibility(View.GONE);
                    }
                });
            }

            ads_txt.setTypeface(YekanFont);
            // Content longer than 128 characters is cut to its first 128 and gets "..." appended.
            // For example, 200 characters display as 131, while exactly 128 display unchanged.
            ads_txt.setText((ads.getAds()[0].getContent().length() > 128) ? ads.getAds()[0].getContent().substring(0, 128) + "..." : ads.getAds()[0].getContent());

        }

        // This calendar type shows a white logo that the layout otherwise does not display.
        if (AppSettings.calendarType == AppSettings.CalendarType.MAADIRAN_CALENDAR) {
            ImageView logo = findViewById(R.id.logo);
            logo.setImageResource(R.drawable.app_logo_white);
            logo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs after onCreate and again whenever the screen returns, such as after login or edit, so
     * the header always reflects the stored user. Logged-out paths hide edit, exit and the menu
     * row and show the login controls. The logged-in path reverses that and loads the avatar.
     * newsLayout is toggled only when showSeconds is ON; otherwise it keeps whatever state it
     * already had.
     */
    @Override
    protected void onResume() {
        super.onResume();

        User user = dataManager.getUser();
        if (user != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date(); //get current date
            Date expEventDate = null;
            try {
                expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
            // Expiry already passed, or a missing or unparsable token: show the logged-out header.
            if (i > 0) {

                editIcon.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                // Only when showSeconds is ON does the news row follow the login state.
                if (AppSettings.showSeconds == AppSettings.ShowSeconds.ON) {
                    newsLayout.setVisibility(View.GONE);
                }

                // The English path returns here, so the Persian inbox title at the end of the
                // method is not applied.
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    userName.setText("You are not logged in.");
                    phoneNumber.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                } else {
                    userName.setText("شما وارد نشده اید.");
                    // This calendar type replaces the placeholder phone text with a longer notice.
                    if (AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR) {
                        phoneNumber.setText("صرفا برای پرسنل صندوق");
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the notice is drawn at 11dp to
                        // fit the longer text.
                        phoneNumber.setTextSize(1,11);
                    } else {
                        phoneNumber.setText("---- --- ----");
                    }
                }


            } else if (i < 0) {

                // Expiry still ahead: show the profile controls and the user's own details.
                editIcon.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.VISIBLE);
                loginIcon.setVisibility(View.GONE);
                loginOnIcon.setVisibility(View.GONE);
                loginTitle.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                if (AppSettings.showSeconds == AppSettings.ShowSeconds.ON) {
                    newsLayout.setVisibility(View.VISIBLE);
                }

                userName.setText(user.getName() + " " + user.getLastName());
                phoneNumber.setText(user.getPhoneNumber());

                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    inboxTitle.setText("Dedicated messages");
                } else {
                    inboxTitle.setText("پیام های اختصاصی");
                }


                // The avatar path is appended to imageBaseUrl and circle-cropped, with user_ico
                // shown while it loads.
                String avatar_url = user.getAvatar();
                Glide.with(this.avatar).load(
                        AppConfig.imageBaseUrl + avatar_url).circleCrop().placeholder(R.drawable.user_ico).into(this.avatar);
                // Returning keeps the logged-in inbox title from being overwritten at the end of
                // the method.
                return;

            } else if (i == 0) {

                // An expiry exactly equal to now is handled the same as an expired one.
                editIcon.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                if (AppSettings.showSeconds == AppSettings.ShowSeconds.ON) {
                    newsLayout.setVisibility(View.GONE);
                }
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    userName.setText("You are not logged in.");
                    phoneNumber.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                } else {
                    userName.setText("شما وارد نشده اید.");
                    if (AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR) {
                        phoneNumber.setText("صرفا برای پرسنل صندوق");
                        phoneNumber.setTextSize(1,11);
                    } else {
                        phoneNumber.setText("---- --- ----");
                    }
                }

            } else {
                return;
            }

        } else {

            // No stored user: same logged-out header as an expired session.
            editIcon.setVisibility(View.GONE);
            exitLayout.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
            loginOnIcon.setVisibility(View.VISIBLE);
            loginTitle.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            if (AppSettings.showSeconds == AppSettings.ShowSeconds.ON) {
                newsLayout.setVisibility(View.GONE);
            }
            if (AppSettings.language == AppSettings.Language.ENGLISH) {
                userName.setText("You are not logged in.");
                phoneNumber.setText("---- --- ----");
                inboxTitle.setText("Inbox");
                return;
            } else {
                userName.setText("شما وارد نشده اید.");
                if (AppSettings.calendarType == AppSettings.CalendarType.AYANDEHSAZ_FUND_CALENDAR) {
                        phoneNumber.setText("صرفا برای پرسنل صندوق");
                        phoneNumber.setTextSize(1,11);
                } else {
                    phoneNumber.setText("---- --- ----");
                }
            }

        }

        // Reached only by the Persian logged-out paths. It sets the Persian counterpart of the
        // English "Inbox" title that the English paths set before returning.
        inboxTitle.setText("صندوق پیام ها");

    }


    /**
     * Sends the stored access token to the logout URL off the UI thread. On a reply with status
     * true it wipes the locally stored session data and closes the screen. Any other outcome shows
     * an error dialog and leaves everything in place.
     */
    public class LogoutTask extends AsyncTask<String, Void, String> {

        /**
         * Set when doInBackground catches an exception; onPostExecute sees such a failure only as
         * a null response.
         */
        private Exception error;

        @Override
        protected String doInBackground(String... params) {

            try {

                Gson g = new Gson();
                // The JSON media type sets the Content-Type header sent with the POST body.
                MediaType JSON = MediaType.get("application/json; charset=utf-8");

                User user = dataManager.getUser();
                if (user != null) {

                    // The body is the Gson serialization of a Logout object wrapping the stored
                    // access token.
                    RequestBody body = RequestBody.create(JSON, g.toJson(
                            new Logout(user.getAccessToken())));

                    Request request = new Request.Builder()
                            .url(params[0])
                            .post(body)
                            .build();

                    // try-with-resources closes the Response after its body has been read fully
                    // into a string. OkHttp does not throw for non-2xx statuses, so an error page
                    // is returned as text and judged by onPostExecute.
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                } else {
                    // With no stored user, no request is sent. The code below builds an error
                    // dialog and the method returns null, which onPostExecute also reports as a
                    // server error.
                    if (AppSettings.language != AppSettings.Language.ENGLISH) {
                        TextView msg = new TextView(ProfileAdsActivity.this);
                        msg.setText("خطا");
                        msg.setTypeface(typeface);
                        int padding = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        msg.setPadding(padding, padding, padding, padding);

                        AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                .setCustomTitle(msg)
                                .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                        txtMsg.setTypeface(typeface);
                        Button bn = (Button) dlg.findViewById(android.R.id.button1);
                        bn.setTypeface(typeface);
                        bn.setTextColor(Color.parseColor("#cc4b4c"));
                    } else {
                        TextView msg = new TextView(ProfileAdsActivity.this);
                        msg.setText("Error");
                        msg.setTypeface(typeface);
                        int padding = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        msg.setPadding(padding, padding, padding, padding);

                        AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                .setCustomTitle(msg)
                                .setMessage("Sorry, an error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                        txtMsg.setTypeface(typeface);
                        Button bn = (Button) dlg.findViewById(android.R.id.button1);
                        bn.setTypeface(typeface);
                        bn.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                }
                return null;
            } catch ( Exception e) {
                // Any exception, including a timeout from httpClient, turns into a null result
                // here.
                this.error = e;
                return null;
            }
        }

        /**
         * Runs on the UI thread with the body text, or null on any failure.
         */
        @Override
        protected void onPostExecute(String response) {

            if (response != null && !response.equals("")) {

                Gson gson = new Gson();

                try {
                    // The body is parsed as Users; only its status and message are used.
                    Users u = gson.fromJson(response, Users.class);

                    // Only status true clears data. It deletes menus, news categories, productive
                    // events and events, resets the change records, then deletes the user and
                    // finishes the screen.
                    if (u != null && u.getStatus()) {

                        dataManager.deleteMenus(true);
                        dataManager.deleteNewsCats(true);
                        dataManager.deleteProductiveEvents(true);
                        dataManager.deleteEvents(ProfileAdsActivity.this, true);
                        dataManager.resetChanges(true);
                        dataManager.deleteUser();
                        finish();

                    } else {

                        // On failure, the server's own message is shown when the reply parsed, and
                        // a generic message when it did not.
                        if (AppSettings.language == AppSettings.Language.ENGLISH) {
                            String m;
                            if (u != null) {
                                m = u.getMessage();
                            } else {
                                m = "Server error occurred, please try again.";
                            }

                            TextView msg = new TextView(ProfileAdsActivity.this);
                            msg.setText("Error");
                            msg.setTypeface(typeface);
                            int padding = (int) TypedValue
                                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            msg.setPadding(padding, padding, padding, padding);

                            AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                    .setCustomTitle(msg)
                                    .setMessage(m)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                            TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                            txtMsg.setTypeface(typeface);
                            Button bn = (Button) dlg.findViewById(android.R.id.button1);
                            bn.setTypeface(typeface);
                            bn.setTextColor(Color.parseColor("#cc4b4c"));
                        } else {
                            String m;
                            if (u != null) {
                                m = u.getMessage();
                            } else {
                                m = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                            }

                            TextView msg = new TextView(ProfileAdsActivity.this);
                            msg.setText("خطا");
                            msg.setTypeface(typeface);
                            int padding = (int) TypedValue
                                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            msg.setPadding(padding, padding, padding, padding);

                            AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                    .setCustomTitle(msg)
                                    .setMessage(m)
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                            TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                            txtMsg.setTypeface(typeface);
                            Button bn = (Button) dlg.findViewById(android.R.id.button1);
                            bn.setTypeface(typeface);
                            bn.setTextColor(Color.parseColor("#cc4b4c"));
                        }

                    }

                } catch ( Exception e) {

                    // Malformed JSON ends up here and gets the generic server-error dialog in the
                    // current language.
                    if (AppSettings.language == AppSettings.Language.ENGLISH) {
                        TextView msg = new TextView(ProfileAdsActivity.this);
                        msg.setText("Error");
                        msg.setTypeface(typeface);
                        int padding = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        msg.setPadding(padding, padding, padding, padding);

                        AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                .setCustomTitle(msg)
                                .setMessage("Server error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                        txtMsg.setTypeface(typeface);
                        Button bn = (Button) dlg.findViewById(android.R.id.button1);
                        bn.setTypeface(typeface);
                        bn.setTextColor(Color.parseColor("#cc4b4c"));
                    } else {
                        TextView msg = new TextView(ProfileAdsActivity.this);
                        msg.setText("خطا");
                        msg.setTypeface(typeface);
                        int padding = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        msg.setPadding(padding, padding, padding, padding);

                        AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                                .setCustomTitle(msg)
                                .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                        txtMsg.setTypeface(typeface);
                        Button bn = (Button) dlg.findViewById(android.R.id.button1);
                        bn.setTypeface(typeface);
                        bn.setTextColor(Color.parseColor("#cc4b4c"));
                    }

                }

            } else {

                // A null or empty response covers network errors, timeouts and the no-user case;
                // all show the same generic error.
                if (AppSettings.language != AppSettings.Language.ENGLISH) {
                    TextView msg = new TextView(ProfileAdsActivity.this);
                    msg.setText("خطا");
                    msg.setTypeface(typeface);
                    int padding = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    msg.setPadding(padding, padding, padding, padding);

                    AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                            .setCustomTitle(msg)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                    TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                    txtMsg.setTypeface(typeface);
                    Button bn = (Button) dlg.findViewById(android.R.id.button1);
                    bn.setTypeface(typeface);
                    bn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    TextView msg = new TextView(ProfileAdsActivity.this);
                    msg.setText("Error");
                    msg.setTypeface(typeface);
                    int padding = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    msg.setPadding(padding, padding, padding, padding);

                    AlertDialog dlg = new AlertDialog.Builder(ProfileAdsActivity.this)
                            .setCustomTitle(msg)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                    TextView txtMsg = (TextView) dlg.findViewById(android.R.id.message);
                    txtMsg.setTypeface(typeface);
                    Button bn = (Button) dlg.findViewById(android.R.id.button1);
                    bn.setTypeface(typeface);
                    bn.setTextColor(Color.parseColor("#cc4b4c"));
                }

            }

        }

    }


    /**
     * Fetches the menu list, stores it and marks the menu change record. It then opens
     * OnlineActivity in exclusive mode whether or not the fetch worked, and restores the row
     * spinner.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {

            try {

                // The user is read again on the worker thread, so the session is judged at request
                // time rather than at click time.
                User user = dataManager.getUser();
                if (user != null) {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date(); //get current date
                    Date expEventDate = null;
                    try {
                        expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                    // Expired session: a plain GET without credentials.
                    if (i > 0) {

                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i < 0) {

                        // Logged in: the same URL is called with POST and a JSON UserToken body
                        // carrying the access token.
                        Gson g = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");

                        RequestBody body = RequestBody.create(JSON, g.toJson(
                                new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i == 0) {

                        // An expiry equal to now also gets the unauthenticated GET.
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else {
                        return null;
                    }
                } else {

                    // No stored user: unauthenticated GET.
                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }

            } catch ( Exception e) {
                // Any failure, including a timeout or a missing body, returns null, which skips
                // saving but still opens the screen.
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String JSON) {

            // A null or empty body skips parsing and goes straight to opening the screen.
            if (JSON != null && !JSON.equals("")) {

                Gson gson = new Gson();

                try {
                    Menus menus = gson.fromJson(JSON, Menus.class);

                    // Only a parsed reply with status true is saved; anything else leaves the
                    // stored menus as they were.
                    if (menus != null && menus.getStatus()) {
                        dataManager.saveMenus(menus);

                        // The session is checked again after the network call, so a token that
                        // expired in the meantime is recorded as logged out.
                        User user = dataManager.getUser();
                        if (user != null) {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date(); //get current date
                            Date expEventDate = null;
                            try {
                                expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                            // Logged-out cases mark the "menu" record through updateChange with
                            // getInformation 1.
                            if (i > 0) {

                                Change change = new Change();

                                change.setTableName("menu");
                                change.setGetInformation(1);

                                dataManager.updateChange(change);

                            } else if (i < 0) {

                                // Logged in: updateChangeRecord with subscribers set to 1. This
                                // matches the split in the click handler, which reads
                                // getPendingChange for logged-in users and getChange otherwise.
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);

                                dataManager.updateChangeRecord(change);
                            } else if (i == 0) {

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


                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgressBar.setVisibility(View.INVISIBLE);

                } catch ( Exception e) {
                    // A malformed reply only restores the spinner; the screen still opens below
                    // with the locally stored menus.
                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgressBar.setVisibility(View.INVISIBLE);
                }

            }

            // Reached on every path, including a null response, so the menu screen always opens
            // once the task ends.
            Intent i = new Intent(ProfileAdsActivity.this, OnlineActivity.class);
            i.putExtra("exclusive", true);
            startActivity(i);
            menuIcon.setVisibility(View.VISIBLE);
            menuProgressBar.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Fetches the news categories, saves them, marks the "news_cat" change record, and then always
     * opens AllCategoryActivty in exclusive mode.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {

            try {

                // The session is evaluated on the worker thread when the request is built.
                User user = dataManager.getUser();
                if (user != null) {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date(); //get current date
                    Date expEventDate = null;
                    try {
                        expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                    // An expired or unparsable session sends an unauthenticated GET.
                    if (i > 0) {

                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i < 0) {

                        // Logged in: POST the access token as a JSON UserToken body to the same
                        // URL.
                        Gson g = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");

                        RequestBody body = RequestBody.create(JSON, g.toJson(
                                new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i == 0) {

                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else {
                        return null;
                    }
                } else {

                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch ( Exception e) {
                // Errors are swallowed into a null result; the category screen opens regardless.
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String JSON) {

            if (JSON != null && !JSON.equals("")) {

                Gson gson = new Gson();

                try {
                    NewsCategories newsCategories = gson.fromJson(JSON, NewsCategories.class);

                    // Save only when the reply parsed and its status is true.
                    if (newsCategories != null && newsCategories.getStatus()) {
                        dataManager.saveCategories(newsCategories);

                        // Re-checked after the fetch, so the change record follows the session
                        // state at save time.
                        User user = dataManager.getUser();
                        if (user != null) {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date(); //get current date
                            Date expEventDate = null;
                            try {
                                expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                            if (i > 0) {

                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setGetInformation(1);

                                dataManager.updateChange(change);

                            } else if (i < 0) {

                                // Logged in: the record is written with subscribers 1 through
                                // updateChangeRecord, the same split the news click handler reads
                                // with getPendingChange.
                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);

                                dataManager.updateChangeRecord(change);
                            } else if (i == 0) {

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

                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgressBar.setVisibility(View.INVISIBLE);

                } catch ( Exception e) {
                    // Parse errors just restore the spinner before the screen opens below.
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgressBar.setVisibility(View.INVISIBLE);
                }

            }

            // Runs on every path, so the user lands on the categories whether the fetch succeeded
            // or not.
            Intent i = new Intent(ProfileAdsActivity.this, AllCategoryActivty.class);
            i.putExtra("exclusive", true);
            startActivity(i);
            newsIcon.setVisibility(View.VISIBLE);
            newsProgressBar.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Fetches the user's productive events, saves them, marks the "events_productive" change
     * record and reloads CalendarManager. It then shows the calendar chooser through
     * showCalendarDialog. Every outcome, including failures, ends with that dialog and a restored
     * spinner.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(String... params) {

            try {

                // The user is read on the worker thread to decide between an authenticated POST
                // and a plain GET.
                User user = dataManager.getUser();
                if (user != null) {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date(); //get current date
                    Date expEventDate = null;
                    try {
                        expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                    // An expired or unparsable session fetches without credentials.
                    if (i > 0) {

                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i < 0) {

                        // Logged in: POST a JSON UserToken carrying the access token.
                        Gson g = new Gson();
                        MediaType JSON = MediaType.get("application/json; charset=utf-8");

                        RequestBody body = RequestBody.create(JSON, g.toJson(
                                new UserToken(user.getAccessToken())));

                        Request request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (i == 0) {

                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else {
                        return null;
                    }
                } else {

                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }

                }
            } catch ( Exception e) {
                // Failures become null; onPostExecute then falls back to the dialog on local data.
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String JSON) {

            if (JSON != null && !JSON.equals("")) {

                Gson gson = new Gson();

                try {
                    EventProductions eventProductions = gson.fromJson(JSON, EventProductions.class);

                    // Only a successful, parsed reply is saved; otherwise the dialog uses what was
                    // already stored.
                    if (eventProductions != null && eventProductions.getStatus()) {
                        dataManager.saveEventProductions(eventProductions);

                        // The session is evaluated again after the fetch to pick how the change
                        // record is written.
                        User user = dataManager.getUser();
                        if (user != null) {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date(); //get current date
                            Date expEventDate = null;
                            try {
                                expEventDate = formatter.parse(user.getExpireToken()); //parsing expire date
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            int i = expEventDate == null ? 1 : currentDate.compareTo(expEventDate);
                            if (i > 0) {

                                Change change = new Change();

                                // This task records the change under "events_productive", the key
                                // the click handler looks it up by.
                                change.setTableName("events_productive");
                                change.setGetInformation(1);

                                dataManager.updateChange(change);

                            } else if (i < 0) {

                                // Logged in: updateChangeRecord with subscribers 1, matching the
                                // handler's getPendingChange lookup for logged-in sessions.
                                Change change = new Change();

                                change.setTableName("events_productive");
                                change.setGetInformation(1);
                                change.setSubscribers(1);

                                dataManager.updateChangeRecord(change);
                            } else if (i == 0) {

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

                        // After the save, the CalendarManager singleton is told to reload its
                        // events.
                        CalendarManager cm = CalendarManager.getInstance(ProfileAdsActivity.this);
                        cm.loadEvents();

                        // The chooser runs after the save, so it sees the freshly stored events
                        // and shifts.
                        showCalendarDialog();
                        dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                        dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);

                    } else {
                        showCalendarDialog();
                        dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                        dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                    }
                    // Returning skips the fallback below, which handles null replies and swallowed
                    // parse errors.
                    return;

                } catch ( Exception e) {
                }

            }

            // Fallback for null or empty replies and for parse errors: decide from the events
            // already stored locally.
            showCalendarDialog();
            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
            dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);

        }

    }

}
