/*
 * Shows a paged list of menu entries for the MenuId passed in the intent, filtered by an exclusive
 * flag, and hands row taps to MenuClickHandler. Scrolling calls loadPage, which appends ten rows
 * at a time from the local CatalogDao. Pull-to-refresh clears the list and runs a sync chain.
 * First, ChangesSyncTask fetches change records. If a menu change row is stored, MenuSyncTask then
 * downloads menus, choosing a GET or a token POST by comparing the stored user's token expiry with
 * the current time. Every branch of that chain ends by completing the pull view and reloading from
 * local data.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.sync.ApiClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.Change;
import models.Changes;
import models.Menus;
import models.User;

import com.squareup.picasso.Picasso;

import requests.UserToken;

import app.sync2.CatalogDao;

import config.AppConfig;

import app.listing.Category;

import ui.menu.MenuClickHandler;

import ir.srx.widget.PullCallback;

import locale.LocaleWrapper;

public class AllChildActivty extends AppCompatActivity {
    private ChildAdapter childAdapter;
    /**
     * Page counter handed to loadPage and syncChanges. It is set to 0 on refresh, and each load
     * stores page + 1.
     */
    private int nextPage;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Row offset of the next page. It grows by 10 per load and is reset to 0 on refresh.
     */
    int itemOffset = 0;
    OkHttpClient httpClient;
    MediaType jsonMediaType;
    String tableType="";
    String tableName="";
    String menuId;
    public static Boolean defaultExclusive = true;

    private int selectedPosition = RecyclerView.NO_POSITION;

    String selectedId="0";

    private PullToLoadView pullToLoadView;

    CatalogDao database,settingsDatabase;

    /**
     * Read once from the intent extra exclusive, defaulting to false. It is passed to loadMenus
     * and to MenuClickHandler.
     */
    boolean isExclusive;

    /**
     * Created at the end of onCreate. Every row tap goes through it.
     */
    MenuClickHandler downloadHelper;

    /**
     * Refresh entry point. Every path through the chain ChangesSyncTask, then MenuSyncTask, ends
     * in the same pullToLoadView.setComplete() and loadPage(nextPage). So a failed or offline sync still
     * reloads the list from local data.
     */
    private void syncChanges(final int page) {
        // The flag is raised before the one-second delay. It is lowered only when loadPage's
        // delayed runnable finishes.
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.isOnline(AllChildActivty.this)) {
                    // The version of the newest stored change record becomes the last path segment
                    // of the changes URL.
                    Change latest = database.getLatestChange();
                    int version = latest.getVersion();
                    String url;

                    url = AppConfig.changesUrl + AppConfig.appKey + "/" +version;

                    ChangesSyncTask downloader = new ChangesSyncTask();
                    downloader.execute(url);
                } else {
                    pullToLoadView.setComplete();
                    // start loading
                    loadPage(nextPage);
                }
            }

        }, 1000);
    }
    /**
     * Fetches the change list, saves it when its status is true, then decides whether menus need
     * downloading.
     */
    public class ChangesSyncTask extends AsyncTask<String, Void, String> {
        private Exception lastError;

        private ApiClient changesHelper;

        @Override
        protected String doInBackground(String... urls) {
            try {
                // A new ApiClient is made for each run. This task uses that client, not the
                // activity's httpClient.
                changesHelper = new ApiClient();
                Request request = new Request.Builder()
                        .url(urls[0])
                        .build();

                try (Response response = changesHelper.getClient().newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                // The error is kept in lastError. The null result makes onPostExecute skip the
                // menu step and reload from local data.
                this.lastError = e;
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                // Parse and save failures are swallowed here, so the menu check below still runs
                // after a bad body.
                try {
                    Changes changesObject = gson.fromJson(result, Changes.class);
                    if (changesObject != null && changesObject.getStatus()) {
                        database.saveChanges(changesObject);
                    }
                } catch (Exception ex) {
                }
                // A stored change row named menu leads to the menu download. Without that row, the
                // refresh ends with a local reload.
                if (database.getChange("menu") != null) {
                    String lastUpdate = database.getMenuUpdatedAt();
                    String url;
                    // A stored menu update time selects the since-URL with that time appended.
                    // Otherwise the full menus URL for the app key is used.
                    if (lastUpdate != null && !lastUpdate.equals("")) {
                        url = AppConfig.menusSinceUrl + AppConfig.appKey + "/" + lastUpdate;
                    } else {
                        url = AppConfig.menusUrl + AppConfig.appKey;
                    }
                    MenuSyncTask downloader = new MenuSyncTask();
                    downloader.execute(url);
                } else {
                    pullToLoadView.setComplete();
                    loadPage(nextPage);
                }
            } else {
                pullToLoadView.setComplete();
                loadPage(nextPage);
            }
        }
    }

    /**
     * Downloads menus in the form the stored user's token allows. It saves them and records a menu
     * change row before reloading the list.
     */
    public class MenuSyncTask extends AsyncTask<String, Void, String> {
        private Exception lastError;


        @Override
        protected String doInBackground(String... urls) {
            try {

                // With no stored user, a plain GET is sent. With a user, the request form depends
                // on the token's expiry.
                User user = database.getUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expire = null;
                    try {
                        // Expiry is parsed as yyyy-MM-dd HH:mm:ss in the default time zone. An
                        // unparsable value returns null, which ends the refresh with a local
                        // reload.
                        expire = format.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return null;
                    }
                    //current date is greater than expire date
                    if(date.compareTo(expire)>0) {
                        // An expired token gets a plain GET, as when no user is stored.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                    //current date is before expire date
                    else if (date.compareTo(expire)<0) {
                        // While the token is still valid, menus are requested by POST. The body is
                        // the access token wrapped in a UserToken and serialized to JSON.
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                    //current date is equal to expire date
                    else if(date.compareTo(expire)==0) {
                        // An expiry exactly equal to now is handled like an expired token, with a
                        // plain GET.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                    else {
                        return null;
                    }


                } else {
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }

            }

            catch (Exception e) {
                // The error is kept in lastError, and the null result leads onPostExecute to
                // reload from local data.
                this.lastError = e;
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // Menus are saved only when the body parses and its status is true. In every case, the
            // list is then reloaded from the local store.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus resultMobile = gson.fromJson(result, Menus.class);
                    if (resultMobile != null && resultMobile.getStatus()) {
                        database.saveMenus(resultMobile);
                        // The user is read again here to choose how the menu change row is
                        // written.
                        User user = database.getUser();
                        if (user != null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expire = null;
                            try {
                                // On a parse failure expire stays null. The compareTo below then
                                // throws, and the outer catch still completes the refresh.
                                expire = format.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date.compareTo(expire)>0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);

                                database.updateChange(change);

                            } else if (date.compareTo(expire)<0) {
                                // Only a still-valid token writes the row through
                                // updateChangeRecord, with subscribers set to 1. Every other case
                                // writes version 1 through updateChange without subscribers.
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);
                                change.setSubscribers(1);
                                database.updateChangeRecord(change);
                            } else if (date.compareTo(expire)==0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);

                                database.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setVersion(1);

                                database.updateChange(change);
                            }

                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setVersion(1);

                            database.updateChange(change);
                        }
                        pullToLoadView.setComplete();
                        // nextPage is 0 here because onRefresh reset it before the sync started.
                        loadPage(nextPage);

                    } else {
                        pullToLoadView.setComplete();
                        loadPage(nextPage);
                    }
                } catch (Exception ex) {
                    // Any exception while parsing, saving or writing the change row still finishes
                    // the refresh from local data.
                    pullToLoadView.setComplete();
                    loadPage(nextPage);
                }



            }

            else {
                pullToLoadView.setComplete();
                loadPage(nextPage);
            }

        }



    }


    /**
     * Appends the next page of menu rows after a 1000 ms delay. It reads at itemOffset for the
     * intent's MenuId and the exclusive flag. Example: offset 20 returning 7 rows moves the offset
     * to 30 and sets isLastPage.
     */
    private void loadPage(final int page) {
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Re-read from the intent on every load, so each page uses the id the activity was
                // started with.
                menuId = getIntent().getStringExtra("MenuId");

                // Fewer than ten returned rows marks the last page below, so loadMenus is expected
                // to return at most ten rows from the offset.
                List<Category> data = database.loadMenus(menuId, itemOffset,isExclusive);
                childAdapter.addItems(data);
                pullToLoadView.setComplete();
                isLoading = false;
                nextPage = page + 1;
                itemOffset += 10;

                // if data size less than page size, that's the last page
                if (data.size() < 10) {
                    isLastPage = true;
                }
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list_activity);
        // Read before the first loadPage runs, since loadMenus filters on it.
        isExclusive=getIntent().getBooleanExtra("exclusive", false);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        database = new CatalogDao(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        childAdapter = new ChildAdapter(this);
        recyclerView.setAdapter(childAdapter);

        pullToLoadView.setLoadMoreEnabled(true);

        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        httpClient = builder.connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        // Second CatalogDao instance, handed to MenuClickHandler at the end of onCreate.
        settingsDatabase = new CatalogDao(this);
// start loading
        loadPage(nextPage);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                Log.e("Menu","onRefresh");
                // Clearing rows and resetting offset, page and last-page flag makes the reload
                // after the sync start at row 0.
                childAdapter.clearItems();
                itemOffset = 0;
                nextPage=0;
                isLastPage = false;
                // start loading
                syncChanges(nextPage);
            }

            @Override
            public void onLoadMore() {
                // Load-more only reads local data and never starts a sync.
                Log.e("Menu","onLoadMore");
                // start loading
                loadPage(nextPage);
            }

            @Override
            public boolean isLoading() {
                // Returns false without consulting the isLoading field.
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return isLastPage;
            }

        });
        pullToLoadView.initLoad();
        // The click handler gets this activity, the second CatalogDao and the exclusive flag.
        downloadHelper = new MenuClickHandler(this, settingsDatabase, isExclusive);
    }
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView summaryView;
        ImageView imageView;
        CardView cardView;
        ProgressBar progressBar;

        /**
         * The shared typeface is set on title and summary once, when the holder is created.
         */
        public ChildViewHolder(View itemView,Typeface typeface) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            titleView.setTypeface(typeface);
            summaryView.setTypeface(typeface);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBarx);
        }
    }

    private class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        Context context;

        private List<Category> items = new ArrayList<>();
        Typeface typeface;
        public ChildAdapter(Context context) {
            this.context = context;
            // Loaded once per adapter from the BYekan.ttf asset and shared by every holder.
            this.typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        }

        public void addItems(List<Category> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.child_adapter, parent, false);
            return new ChildViewHolder(view,typeface);
        }

        @Override
        public void onBindViewHolder(final ChildViewHolder holder, final int position) {
            // Same rule as the category list: a body with no space leaves tableName empty, and
            // tableType and tableName keep the values of the last bound row.
            String[] btitle= items.get(position).getBody().split(" ");
            tableType=btitle[0].trim();
            tableName=btitle.length > 1 ? btitle[1].trim() : "";
            // The progress bar's tag holds the position that started a download. A recycled holder
            // bound to any other position hides its bar.
            if (!Integer.valueOf(position).equals(holder.progressBar.getTag())) {
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CatalogDao catalogDao = new CatalogDao(context);
                    new StringBuilder().append("Children: Table Type: ").append(items.get(position).getLabel());

                    // Taps while this row's bar is visible do nothing, so one tap starts at most
                    // one handler call at a time.
                    if(holder.progressBar.getVisibility()==View.GONE)
                    {
                        // The bar is tagged and shown before the item and bar are handed to
                        // MenuClickHandler.
                        holder.progressBar.setTag(position);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        downloadHelper.handleItemClick(items.get(position),holder.progressBar);
                    }

                }
            });
            // Images are loaded with Picasso, cropped to fill the view, with the app logo as
            // placeholder and error image.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(AppConfig.imageBaseUrl + items.get(position).getLink())
                    .error(R.drawable.app_logo)
                    .placeholder(R.drawable.app_logo)
                    .into(holder.imageView);

            // Summary and title come from the Category's icon-url and slug fields, as in the
            // category list.
            holder.summaryView.setText(items.get(position).getIconUrl());
            holder.titleView.setText(items.get(position).getSlug());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


}
