/*
 * Shows a list of menu categories read from a local catalog store and refreshes it from the server
 * in two steps when the user pulls to refresh. syncChanges requests the changes made after the
 * newest stored change version. ChangesFetchTask saves those changes. If a "menu" change record is
 * then found, it starts MenuFetchTask with either a full-list URL or a since-timestamp URL.
 * MenuFetchTask sends a plain GET, or a JSON POST with the user's access token while the stored
 * token expiry is still ahead. It saves the menus, records a "menu" change and rebuilds the
 * adapter from storage. The inner tasks share the activity's storage, httpClient, menuItems,
 * adapter, recyclerView and refreshLayout fields, and each of their result paths stops the refresh
 * indicator, either directly or through MenuFetchTask.
 */
package fold.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ui.menu.CategoryAdapter;
import config.AppConfig;
import app.sync2.CatalogDao;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import app.listing.Category;
import app.sync.ApiClient;
import app.core.AppSettings;

import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.Ads;
import models.Change;
import models.Changes;
import models.Menus;
import models.User;

import requests.UserToken;

public class OnlineActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Never notified of changes: after each refresh attempt a new CategoryAdapter is built and set
     * on recyclerView in its place.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reloaded from storage after every menu fetch attempt, so it always mirrors stored data
     * rather than the raw server response.
     */
    List<Category> menuItems;
    /**
     * Built in onCreate with one-minute connect, read and write timeouts and used by MenuFetchTask
     * only; ChangesFetchTask takes its client from ApiClient instead.
     */
    OkHttpClient httpClient;
    /**
     * Read from the "exclusive" intent extra, false when absent, and passed to every loadMenuList
     * call and every CategoryAdapter.
     */
    boolean exclusive;
    /**
     * Created in onCreate before the refresh listener is registered, so syncChanges and both tasks
     * can rely on it being set.
     */
    CatalogDao storage;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Builds the changes URL from the newest stored change version, e.g. version 42 gives
     * changesUrl + appCode + "/42". getLatestChange must return a record here, since its version
     * is read without a null check.
     */
    private void syncChanges() {
        if(AppConfig.isOnline(OnlineActivity.this)) {
            Change change = storage.getLatestChange();
            int change_id = change.getVersion();
            String url = AppConfig.changesUrl + AppConfig.appCode + "/" + change_id;
            new ChangesFetchTask().execute(url);
        } else {
            // No task is started when offline, so the spinner has to be stopped here or it would
            // keep spinning.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        exclusive = getIntent().getBooleanExtra("exclusive", false);

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        storage = new CatalogDao(this);
        // Loaded before the adapter below is created, because the adapter receives this list
        // directly.
        menuItems = storage.loadMenuList(exclusive);

        recyclerView = (RecyclerView) findViewById(R.id.categories);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(OnlineActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CategoryAdapter(this, menuItems, exclusive);
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView navigate = (ImageView) findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The target screen is chosen when the button is clicked, so it follows the
                // current value of AppSettings.mainAdsTheme.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    intent = new Intent(OnlineActivity.this, MenuActivity.class);
                } else {
                    intent = new Intent(OnlineActivity.this, MenuAdsActivity.class);
                }
                startActivity(intent);
            }
        });

        // Adjusts the header for three calendar types; any other type keeps the layout's default
        // header and icons.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        } else if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            RelativeLayout tab_header = (RelativeLayout) findViewById(R.id.tab_header);
            FrameLayout.LayoutParams tab_headerParams = (FrameLayout.LayoutParams) tab_header.getLayoutParams();
            // Converts 128 dp to pixels with the screen density, e.g. density 2.0 gives 256 px;
            // the cast truncates any fraction.
            tab_headerParams.height = (int) (128 * getResources().getDisplayMetrics().density);
            tab_header.setLayoutParams(tab_headerParams);

            // The cast needs navigate to sit directly inside a RelativeLayout in this layout, or a
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) navigate.getLayoutParams();
            backLayoutParams.width = (int) (66 * getResources().getDisplayMetrics().density);
            navigate.setLayoutParams(backLayoutParams);

            navigate.setImageResource(R.drawable.abzar_ico_naft);

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
            FrameLayout.LayoutParams relativeLayoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            // The top margin matches the new 128 dp header height, so the content starts right
            // below the taller header.
            relativeLayoutParams.topMargin = (int) (128 * getResources().getDisplayMetrics().density);
            relativeLayout.setLayoutParams(relativeLayoutParams);

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            // Adds 26 dp of padding above and below, converted to pixels the same way as the
            // header height.
            linearLayout.setPadding(0, (int) (26 * getResources().getDisplayMetrics().density), 0, (int) (26 * getResources().getDisplayMetrics().density));
        } else if (AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR) {
            ConstraintLayout main = findViewById(R.id.main);
            main.setBackgroundColor(Color.BLACK);

            RelativeLayout tab_header = findViewById(R.id.tab_header);
            tab_header.setBackgroundColor(Color.BLACK);

            back.setImageResource(R.drawable.back_arrow_button_custom);

            navigate.setImageResource(R.drawable.abzar_ico_custom);

            RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundResource(R.drawable.rounded_background_image);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        // setProgressViewOffset takes raw pixels, so the spinner's end position of 192 is not
        // scaled by screen density.
        refreshLayout.setProgressViewOffset(false, 0, 192);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncChanges();
            }
        });

        Typeface font;
        // The font is applied only to the ad text further down.
        font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        final CardView ads = (CardView) findViewById(R.id.ads);

        CatalogDao storage = new CatalogDao(this);
        // Only the first ad of the returned array is used: image, text, link and click target all
        // read index 0.
        final Ads ads_data = storage.getAds(2);

        // The card's visibility is set only here, so with no ads it keeps whatever visibility the
        // layout defines.
        if (ads_data.getAds().length > 0) {
            ads.setVisibility(View.VISIBLE);
            ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnlineActivity.this, AdsActivity.class);
                    // AdsActivity receives the ad through the "img", "txt" and "link" extras.
                    intent.putExtra("img", ads_data.getAds()[0].getImage());
                    intent.putExtra("txt", ads_data.getAds()[0].getContent());
                    intent.putExtra("link", ads_data.getAds()[0].getLink());
                    startActivity(intent);
                }
            });

            ImageView img = (ImageView) findViewById(R.id.ads_img);
            TextView txt = (TextView) findViewById(R.id.ads_txt);
            // The stored image value is appended to imageBaseUrl as a path, and the app logo shows
            // until Glide finishes loading.
            Glide.with(this).load(AppConfig.imageBaseUrl + ads_data.getAds()[0].getImage()).placeholder(R.drawable.app_logo).into(img);

            final ImageView close = (ImageView) findViewById(R.id.ads_close);
            // For this calendar type the close button is hidden, so the ad cannot be dismissed.
            if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR) {
                close.setVisibility(View.GONE);
            } else {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the card only for this activity instance; a new instance shows it
                        // again.
                        ads.setVisibility(View.GONE);
                    }
                });
            }

            txt.setTypeface(font);
            // Content longer than 128 characters is cut to its first 128 plus "...", e.g. 200
            // characters become 131; 128 or fewer are shown unchanged.
            txt.setText((ads_data.getAds()[0].getContent().length() > 128 ? ads_data.getAds()[0].getContent().substring(0, 128) + "..." : ads_data.getAds()[0].getContent()));
        }

    }

    /**
     * Runs off the UI thread, fetches menu JSON from strings[0] and hands the body, or null on any
     * failure, to onPostExecute.
     */
    public class MenuFetchTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the exception caught in doInBackground; onPostExecute only sees the null result.
         */
        private Exception error;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The request form depends on whether a user is stored and on how the stored token
                // expiry compares with the current time.
                User user = storage.getUser();
                if (user != null) {
                    // The expiry must match this pattern. An unparseable value returns null here,
                    // and a null expiry makes parse throw, which the outer catch also turns into
                    // null.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date ds = null;
                    try {
                        ds = sdf.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return null;
                    }

                    // Date.compareTo is positive when now is later than the expiry.
                    if (now.compareTo(ds) > 0) {
                        // The user's session has expired: plain request without a token
                        Request httpRequest = new Request.Builder()
                                .url(strings[0])
                                .build();

                        // execute blocks this background thread; network errors land in the outer
                        // catch and yield null.
                        Response httpResponse = httpClient.newCall(httpRequest).execute();
                        try {
                            // The body is read fully before close in finally. The HTTP status is
                            // not checked, so any body goes on to onPostExecute, which relies on
                            // parsing and getStatus.
                            String responseStr = httpResponse.body().string();
                            return responseStr;
                        } finally {
                            httpResponse.close();
                        }
                    } else if (now.compareTo(ds) < 0) {
                        // The session is still valid: post the user's token as JSON
                        Gson gson = new Gson();
                        RequestBody requestBody = RequestBody.create(MediaType
                                        .get("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));
                        Request httpRequest = new Request.Builder()
                                .url(strings[0])
                                .post(requestBody)
                                .build();

                        Response httpResponse = httpClient.newCall(httpRequest).execute();
                        try {
                            String responseStr = httpResponse.body().string();
                            return responseStr;
                        } finally {
                            httpResponse.close();
                        }
                    } else if (now.compareTo(ds) == 0) {
                        Request httpRequest = new Request.Builder()
                                .url(strings[0])
                                .build();

                        Response httpResponse = httpClient.newCall(httpRequest).execute();
                        try {
                            String responseStr = httpResponse.body().string();
                            return responseStr;
                        } finally {
                            httpResponse.close();
                        }
                    } else {
                        return null;
                    }
                } else {
                    // With no stored user the menus are requested without any token.
                    Request httpRequest = new Request.Builder()
                            .url(strings[0])
                            .build();

                    Response httpResponse = httpClient.newCall(httpRequest).execute();
                    try {
                        String responseStr = httpResponse.body().string();
                        return responseStr;
                    } finally {
                        httpResponse.close();
                    }
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }

        }

        @Override
        protected void onPostExecute(String feed) {
            if(feed != null && !feed.equals("")) {
                final Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson(feed, Menus.class);
                    // Menus are saved only when parsing succeeds and the response status is true;
                    // otherwise the code falls through to reloading what is already stored.
                    if (menus != null && menus.getStatus()) {
                        storage.saveMenus(menus);
                        // Records the menu fetch as a "menu" change. A still-valid token uses
                        // updateChangeRecord with subscribers set to 1; other cases use
                        // updateChange with only getInformation set.
                        User user = storage.getUser();
                        if (user != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date ds = null;
                            try {
                                ds = sdf.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }

                            // A missing or unparseable expiry leaves ds null and is treated like
                            // an expired token.
                            if (ds == null || now.compareTo(ds) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                storage.updateChange(change);
                            } else if (now.compareTo(ds) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                storage.updateChangeRecord(change);
                            } else if (now.compareTo(ds) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                storage.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                storage.updateChange(change);
                            }

                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            storage.updateChange(change);
                        }

                        // Reloading after saveMenus makes the list reflect the stored result of
                        // the save rather than the response alone.
                        menuItems = storage.loadMenuList(exclusive);

                        adapter = new CategoryAdapter(OnlineActivity.this, menuItems, exclusive);
                        recyclerView.setAdapter(adapter);

                        refreshLayout.setRefreshing(false);
                    } else {
                        menuItems = storage.loadMenuList(exclusive);

                        adapter = new CategoryAdapter(OnlineActivity.this, menuItems, exclusive);
                        recyclerView.setAdapter(adapter);

                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or a storage error; the stored menus are shown as
                    // they were.
                    menuItems = storage.loadMenuList(exclusive);

                    adapter = new CategoryAdapter(OnlineActivity.this, menuItems, exclusive);
                    recyclerView.setAdapter(adapter);

                    refreshLayout.setRefreshing(false);
                }
            } else {
                menuItems = storage.loadMenuList(exclusive);

                adapter = new CategoryAdapter(OnlineActivity.this, menuItems, exclusive);
                recyclerView.setAdapter(adapter);

                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Runs off the UI thread, GETs the changes URL built by syncChanges and, in onPostExecute,
     * decides whether a menu fetch should follow.
     */
    public class ChangesFetchTask extends AsyncTask<String, Void, String> {
        private Exception error;
        private ApiClient apiClient;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A new ApiClient is created on each run, and its client carries this request
                // instead of the activity's httpClient.
                apiClient = new ApiClient();
                Request httpRequest = new Request.Builder()
                        .url(strings[0])
                        .build();

                // Any failure, including the blocking network call, is caught below and turned
                // into a null result.
                Response httpResponse = apiClient.getClient().newCall(httpRequest).execute();
                try {
                    String responseStr = httpResponse.body().string();
                    return responseStr;
                } finally {
                    httpResponse.close();
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String feed) {
            if(feed != null && !feed.equals("")) {
                final Gson gson = new Gson();
                try {
                    // Changes are stored only when parsing succeeds with a true status. Parse and
                    // save errors are swallowed, and the menu-change check below still runs.
                    Changes changes = gson.fromJson(feed, Changes.class);
                    if (changes != null && changes.getStatus()) {
                        storage.saveChanges(changes);
                    }
                } catch (Exception e) {

                }
                // The token state picks the lookup: a still-valid token checks
                // getPendingChange("menu"), while an expired token, an exact match or no user
                // checks getChange("menu").
                User user = storage.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date ds = null;
                    try {
                        ds = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                        // A missing or unparseable expiry ends the refresh here without requesting
                        // menus.
                        refreshLayout.setRefreshing(false);
                        return;
                    }

                    if (now.compareTo(ds) > 0) {
                        Change menu_change = storage.getChange("menu");
                        // When no menu change record exists, control falls through to the spinner
                        // stop at the end.
                        if (menu_change != null) {
                            String latest = storage.getMenuUpdatedAt();
                            String url = "";
                            // Without a known last update the full menu list is requested
                            if (latest == null || latest.equals("")) {
                                url = AppConfig.menusUrl + AppConfig.appCode;
                            } else {
                                // The stored update value from getMenuUpdatedAt is appended as-is
                                // as the last path segment after appCode.
                                url = AppConfig.menusSinceUrl + AppConfig.appCode + "/" + latest;
                            }

                            // Returning skips the final setRefreshing(false); MenuFetchTask's
                            // onPostExecute stops the spinner instead.
                            new MenuFetchTask().execute(url);
                            return;
                        }
                    } else if (now.compareTo(ds) < 0) {
                        // With a valid token only a pending menu change triggers a menu fetch.
                        Change menu_change = storage.getPendingChange("menu");
                        if (menu_change != null) {
                            String latest = storage.getMenuUpdatedAt();
                            String url = "";
                            if (latest == null || latest.equals("")) {
                                url = AppConfig.menusUrl + AppConfig.appCode;
                            } else {
                                url = AppConfig.menusSinceUrl + AppConfig.appCode + "/" + latest;
                            }

                            new MenuFetchTask().execute(url);
                            return;
                        }
                    } else if (now.compareTo(ds) == 0) {
                        // An exact match with the expiry is handled like an expired token.
                        Change menu_change = storage.getChange("menu");
                        if (menu_change != null) {
                            String latest = storage.getMenuUpdatedAt();
                            String url = "";
                            if (latest == null || latest.equals("")) {
                                url = AppConfig.menusUrl + AppConfig.appCode;
                            } else {
                                url = AppConfig.menusSinceUrl + AppConfig.appCode + "/" + latest;
                            }

                            new MenuFetchTask().execute(url);
                            return;
                        }
                    } else {
                        Change menu_change = storage.getChange("menu");
                        if (menu_change != null) {
                            String latest = storage.getMenuUpdatedAt();
                            String url = "";
                            if(latest == null || latest.equals("")) {
                                url = AppConfig.menusUrl + AppConfig.appCode;
                            } else {
                                url = AppConfig.menusSinceUrl + AppConfig.appCode + "/" + latest;
                            }

                            new MenuFetchTask().execute(url);
                            return;
                        }
                    }
                } else {
                    // With no stored user any "menu" change record triggers the fetch.
                    Change menu_change = storage.getChange("menu");
                    if (menu_change != null) {
                        String latest = storage.getMenuUpdatedAt();
                        String url = "";
                        if (latest == null || latest.equals("")) {
                            url = AppConfig.menusUrl + AppConfig.appCode;
                        } else {
                            url = AppConfig.menusSinceUrl + AppConfig.appCode + "/" + latest;
                        }

                        new MenuFetchTask().execute(url);
                        return;
                    }
                }
            }
            // Reached for a null or empty response or when no menu change record was found; no
            // other code would stop the spinner in those cases.
            refreshLayout.setRefreshing(false);
        }
    }
}
