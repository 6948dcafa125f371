package fold.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.core.AesCipher;
import app.core.AppSettings;
import app.core.IntroLaunchPrefs;
import app.listing.Attachment;
import app.sync.NotificationSyncTask;
import app.sync2.CatalogDao;
import app.sync2.DatabaseCopier;

import catalog.activities.CalendarActivity;
import catalog.activities.CalendarAdsActivity;
import catalog.activities.CalendarAdsBoxActivity;
import catalog.activities.CalendarSliderActivity;
import catalog.activities.CatalogActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import ir.sellaren.calendar.sadraholding.R;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

import com.framgia.android.emulator.EmulatorDetector;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.scottyab.rootbeer.RootBeer;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Launch screen. It picks the next screen from AppSettings and refuses to start on rooted devices,
 * emulators or debuggable builds. Otherwise it prepares the catalog and forwards after a delay.
 */
public class Splash extends AppCompatActivity {

    private IntroLaunchPrefs firstRun;
    SharedPreferences prefs;
    OkHttpClient httpClient;
    Intent nextIntent;

    MediaType jsonType;

    CatalogDao store;

    String lastDate = "";
    String lastTime = "";

    String osVersion = "";
    String deviceModel = "";
    String locale = "";
    String serverUrl = "";

    private boolean hasStarted = false;

    private String notificationsOn = "false";
    private String adsOn = "false";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_main);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Every branch assigns nextIntent, so the putExtra below never sees null. Static title
        // mode takes precedence over any ads theme.
        if (AppSettings.homeTab == AppSettings.HomeTab.CALENDAR) {
            if (AppSettings.titleMode == AppSettings.TitleMode.STATIC) {
                nextIntent = new Intent(Splash.this, UnfoldableDetailsActivity.class);
            } else {
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    nextIntent = new Intent(Splash.this, CalendarActivity.class);
                } else {
                    if (AppSettings.adsTheme == AppSettings.AdsTheme.MAIN_ADS_THEME) {
                        nextIntent = new Intent(Splash.this, CalendarAdsActivity.class);
                    } else if (AppSettings.adsTheme == AppSettings.AdsTheme.SECOND_ADS_THEME) {
                        nextIntent = new Intent(Splash.this, CalendarAdsBoxActivity.class);
                    } else {
                        nextIntent = new Intent(Splash.this, CalendarSliderActivity.class);
                    }
                }
            }
        } else {
            nextIntent = new Intent(Splash.this, CatalogActivity.class);
        }

        nextIntent.putExtra("getData", true);

        // Refuse to run on rooted devices
        if (new RootBeer(this).isRooted()) {

            // All three refusal paths show the same centered BYekan toast and close the screen 5
            // seconds later instead of forwarding.
            Typeface myfont = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

            Toast toast = Toast.makeText(this, "این برنامه دستگاه های روت شده را پشتیبانی نمی کند.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // getView() returns null for text toasts on newer Android targets, so the font and
            // size are only applied when a view exists.
            ViewGroup group = (ViewGroup) toast.getView();
            if (group != null) {
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(18);
                messageTextView.setTypeface(myfont);
            }
            toast.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000);

        } else {
            // A build with FLAG_DEBUGGABLE set is refused before the emulator check runs.
            boolean debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (!debuggable) {

                // Refuse to run on emulators, otherwise continue loading
                EmulatorDetector.with(this)
                        .setCheckTelephony(false)
                        .setDebug(false)
                        .detect(new EmulatorDetector.OnEmulatorDetectorListener() {
                            @Override
                            public void onResult(boolean emulator) {

                                // Both outcomes are moved onto the UI thread because the toast and
                                // loadCatalog touch views, whichever thread delivers the callback.
                                if (emulator) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Typeface myfont = Typeface.createFromAsset(Splash.this.getAssets(), "BYekan.ttf");

                                            Toast toast = Toast.makeText(Splash.this, "این برنامه دستگاه های مجازی را پشتیبانی نمی کند.", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            ViewGroup group = (ViewGroup) toast.getView();
                                            if (group != null) {
                                                TextView messageTextView = (TextView) group.getChildAt(0);
                                                messageTextView.setTextSize(18);
                                                messageTextView.setTypeface(myfont);
                                            }
                                            toast.show();

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 5000);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            loadCatalog();

                                        }
                                    });
                                }

                            }
                        });

            } else {

                Typeface myfont = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

                Toast toast = Toast.makeText(this, "این برنامه قابل اجرا در حالت خطایابی نیست.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                ViewGroup group = (ViewGroup) toast.getView();
                if (group != null) {
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(18);
                    messageTextView.setTypeface(myfont);
                }
                toast.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);

            }

        }

    }

    private static void logError(Throwable throwable) {

    }

    /**
     * Runs only after every device check has passed.
     */
    private void loadCatalog() {
        firstRun = new IntroLaunchPrefs(this);
        prefs = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        String versionName = "1.5.4";
        // Recreate the local catalog database on first launch or when the stored version differs
        if (firstRun.isFirstLaunch() || !Objects.equals(prefs.getString("version", "0"), versionName)) {

            // A stored "version" of "0" (the default when unset) or any other value unlike
            // versionName gets here. Deleting first means no file from an earlier version survives
            // next to the copy.
            deleteDatabase("belcatalog.db");
            DatabaseCopier catalogCopier = new DatabaseCopier(this);
            try {
                catalogCopier.copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Recording versionName and clearing the first-launch flag makes this block run once
            // per version change.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("version", versionName);
            editor.apply();
            firstRun.setFirstLaunch(false);
        }

        Splash splash = this;

        // The chain's result goes to fetchNotifications and failures go to logError, so no error
        // reaches the activity.
        ReactiveNetwork.observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    splash.fetchNotifications(b);
                }, e -> logError(e));

        ImageView splashView = (ImageView) findViewById(R.id.mainlayout);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.defaultColor),
                        PorterDuff.Mode.SRC_IN);

        osVersion = android.os.Build.VERSION.RELEASE;

        prefs = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        serverUrl = AppConfig.baseUrl + AppConfig.apiPath + "/" + AppConfig.getDeviceId(this);

        AesCipher.initKey(this);

        // The store is opened after the database copy above, so on a fresh install it reads the
        // copied data.
        store = new CatalogDao(this);

        List<Attachment> attachments;

        attachments = store.loadSplashes();

        // Only the first attachment becomes the splash image. With none, the layout's own image
        // stays.
        if (attachments.size() > 0) {

            Picasso
                    .with(this)
                    .load(AppConfig.imageUrl + attachments.get(0).getName())
                    .placeholder(R.drawable.splash)
                    .into(splashView);

        }

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        jsonType = MediaType.parse("application/json; charset=utf-8");

        // Forwarding waits 100 ms for MAADIRAN_CALENDAR and 3000 ms otherwise. finish() keeps the
        // splash out of the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(nextIntent);
                finish();
            }
        }, AppSettings.calendarType == AppSettings.CalendarType.MAADIRAN_CALENDAR ? 100 : 3000);

    }

    /**
     * Syncs only when all three hold: connected, "getNotification" allows it (true when never
     * set), and AppConfig.canSync agrees.
     */
    private void fetchNotifications(Connectivity ok) {

        if (ok.state() == NetworkInfo.State.CONNECTED) {

            SharedPreferences prefs = getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE);
            boolean getNot = prefs.getBoolean("getNotification", true);

            if (getNot && AppConfig.canSync(this)) {

                AesCipher.initKey(this);

                store = new CatalogDao(Splash.this);

                final String lastDateNot = store.getNotificationUpdatedAt();

                // A non-empty last notification date is appended to the notification URL. Null or
                // empty falls back to the catalog URL.
                if (lastDateNot != null && !lastDateNot.equals("")) {
                    serverUrl = AppConfig.notificationUrl + AppConfig.apiPath + "/" + lastDateNot;
                } else {
                    serverUrl = AppConfig.catalogUrl + AppConfig.apiPath;
                }

                NotificationSyncTask notificationSyncTask = new NotificationSyncTask(Splash.this);
                notificationSyncTask.execute(serverUrl);
            }

        }


    }

}
