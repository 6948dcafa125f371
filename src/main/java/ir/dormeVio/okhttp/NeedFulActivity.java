/*
 * Shows a pull-to-refresh list of links for one menu id, read from the local CatalogDao, and
 * refreshes them from the server in two chained requests. A pull first runs ChangesSyncTask
 * against the changes endpoint with the latest stored version. Its reply is saved, and if a
 * "needful_link" change record exists, NeedfulSyncTask downloads either the full link list or only
 * the updates since the stored timestamp. That second task stores the links, updates the change
 * row, reloads this menu's links and swaps them into NeedfulAdapter. Each finishing path calls
 * setComplete so the pull indicator stops.
 */
package ir.dormeVio.okhttp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import app.sync.ApiClient;

import okhttp3.Request;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import models.Change;
import models.Changes;
import models.Needfuls;

import app.sync2.CatalogDao;

import config.AppConfig;
import entity.Needful2;

import ir.srx.widget.PullCallback;

public class NeedFulActivity extends AppCompatActivity {
    private PullToLoadView pullLoadView;
    private NeedfulAdapter adapter;
    CatalogDao database;
    /**
     * Starts as "0" and is replaced in onCreate with the intent's "menuId" extra; both sync tasks
     * and the local query filter links by it.
     */
    String menuId = "0";
    List<Needful2> needfulItems;
    RecyclerView recyclerView;
    String updateUrl = "";

    /**
     * First step of a refresh: fetches the change list off the main thread, and its onPostExecute,
     * on the UI thread, decides whether to start the link download.
     */
    public class ChangesSyncTask extends AsyncTask<String, Void, String> {
        private ApiClient httpClient;
        private Exception lastError;

        public ChangesSyncTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                this.httpClient = new ApiClient();
                // Try-with-resources closes the response once the whole body is read as a string;
                // any exception from building, sending or reading lands in the catch below.
                try (Response response = this.httpClient.getClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                // The exception is kept and null returned, so onPostExecute treats a failed call
                // the same as an empty reply and just ends the refresh.
                this.lastError = e;
                return null;
            }
        }

        protected void onPostExecute(String jsonResult) {
            if (jsonResult != null && !jsonResult.equals("")) {
                Gson ggson = new Gson();
                // A parse failure is swallowed on purpose so the stored change table is still
                // checked below; changes are saved only when the reply parses and reports a true
                // status.
                try {
                    Changes my2 = ggson.fromJson(jsonResult, Changes.class);
                    if (my2 != null && my2.getStatus()) {
                        NeedFulActivity.this.database.saveChanges(my2);
                    }
                } catch (Exception e) {
                }
                // The link download starts only when a "needful_link" change record exists in the
                // database, whether it came from this reply or an earlier one.
                if (NeedFulActivity.this.database.getChange("needful_link") != null) {
                    String url;
                    String updateAt = NeedFulActivity.this.database.getNeedfulLinkUpdatedAt(NeedFulActivity.this.menuId);
                    // With no stored timestamp for this menu the full list is fetched from
                    // needfulLinksUrl + appId; otherwise only updates, e.g. appId A and timestamp
                    // T give needfulLinksUpdateUrl + "A/T".
                    if (updateAt == null || updateAt.equals("")) {
                        url = AppConfig.needfulLinksUrl + AppConfig.appId;
                    } else {
                        url = AppConfig.needfulLinksUpdateUrl + AppConfig.appId + "/" + updateAt;
                    }
                    new NeedfulSyncTask(NeedFulActivity.this, NeedFulActivity.this.menuId).execute(new String[]{url});
                    // Returns without setComplete because NeedfulSyncTask stops the indicator
                    // itself on each of its paths.
                    return;
                }
            }
            // Reached on an empty or failed reply, or when no change record exists, so the pull
            // ends here.
            NeedFulActivity.this.pullLoadView.setComplete();
        }
    }

    /**
     * Second step of a refresh: downloads links for the menu id it was given and opens its own
     * CatalogDao from the passed context rather than the activity's field.
     */
    public class NeedfulSyncTask extends AsyncTask<String, Void, String> {
        private Context context;
        private ApiClient httpClient;
        private Exception lastError;
        private String menuId;

        public NeedfulSyncTask(Context context, String menuId) {
            this.context = context;
            this.menuId = menuId;
        }

        protected String doInBackground(String... urls) {
            try {
                this.httpClient = new ApiClient();
                try (Response response = this.httpClient.getClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.lastError = e;
                return null;
            }
        }

        protected void onPostExecute(String jsonResult) {
            if (jsonResult != null && !jsonResult.equals("")) {
                Gson ggson = new Gson();
                CatalogDao db = new CatalogDao(this.context);
                try {
                    Needfuls nf = ggson.fromJson(jsonResult, Needfuls.class);
                    // A null parse result or a false status ends the refresh without touching the
                    // stored links or the list.
                    if (nf == null || !nf.getStatus()) {
                        NeedFulActivity.this.pullLoadView.setComplete();
                        return;
                    }
                    // Links are saved first, then the change row for the "needful_link" table is
                    // updated with getInformation set to 1.
                    db.saveNeedfulLinks(nf);
                    Change change = new Change();
                    change.setTableName("needful_link");
                    change.setGetInformation(1);
                    db.updateChange(change);
                    // The list is re-read from the database instead of using the parsed reply, so
                    // it holds only this menu's stored rows; the adapter then adopts that same
                    // list.
                    NeedFulActivity.this.needfulItems = db.getNeedfulLinks(this.menuId);
                    NeedFulActivity.this.adapter.replaceItems(NeedFulActivity.this.needfulItems);
                    NeedFulActivity.this.pullLoadView.setComplete();
                } catch (Exception e) {
                    NeedFulActivity.this.pullLoadView.setComplete();
                }
            } else {
                NeedFulActivity.this.pullLoadView.setComplete();
            }
        }
    }

    /**
     * Caches the row container and its title and subtitle views so binding doesn't repeat the
     * lookups.
     */
    private static class NeedfulViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView subtitleView;
        TextView titleView;

        public NeedfulViewHolder(View v) {
            super(v);
            this.itemLayout = (RelativeLayout) v.findViewById(R.id.item);
            this.titleView = (TextView) v.findViewById(R.id.textView50);
            this.subtitleView = (TextView) v.findViewById(R.id.textView60);
        }
    }

    /**
     * Holds its own item list: addItems appends into it, while replaceItems adopts the caller's
     * list.
     */
    @TargetApi(23)
    private class NeedfulAdapter extends RecyclerView.Adapter<NeedfulViewHolder> implements NavigationView.OnNavigationItemSelectedListener {
        Context context;
        private List<Needful2> items;

        public NeedfulAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
        }

        public void addItems(List<Needful2> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public NeedfulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NeedfulViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.needfull_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(NeedfulViewHolder holder, final int position) {
            Typeface font = Typeface.createFromAsset(NeedFulActivity.this.getAssets(), "casablanca.ttf");
            Display display = NeedFulActivity.this.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(width / 2, -2);
            paramsLinear.rightMargin = (width / 4) + (width / 12);
            paramsLinear.topMargin = (height / 7) - ((height / 16) + (height / 17));
            // Style 1 is Typeface.BOLD, so the title is drawn bold in the asset font.
            holder.titleView.setTypeface(font, 1);
            holder.titleView.setText(this.items.get(position).getTitle());
            LinearLayout.LayoutParams paramsLinear2 = new LinearLayout.LayoutParams((width / 3) * 2, -2);
            paramsLinear2.rightMargin = (width / 5) + (width / 12);
            paramsLinear2.topMargin = (height / 8) - ((height / 19) * 2);
            holder.subtitleView.setTypeface(font);
            // The subtitle falls back to the URL when the description is null, empty or the
            // literal text "null".
            if (this.items.get(position).getDescription() == null || this.items.get(position).getDescription().equals("") || this.items.get(position).getDescription().equals("null")) {
                holder.subtitleView.setText(this.items.get(position).getUrl());
            } else {
                holder.subtitleView.setText(this.items.get(position).getDescription());
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url = NeedfulAdapter.this.items.get(position).getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    // An ACTION_VIEW intent lets the system pick an app, usually a browser, for
                    // the URL.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    NeedFulActivity.this.startActivity(browserIntent);
                }
            });
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return true;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Takes the passed list itself rather than copying it, then redraws every row.
         */
        public void replaceItems(List<Needful2> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Wires the pull view, adapter and database, then shows the stored links at once; network data
     * arrives only through a pull.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_ful);
        this.menuId = getIntent().getStringExtra("menuId");
        this.pullLoadView = (PullToLoadView) findViewById(R.id.needfulLinkPull);
        this.recyclerView = this.pullLoadView.getRecyclerView();
        // Orientation 1 is vertical, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Load-more is off, so only onRefresh below triggers network work.
        this.pullLoadView.setLoadMoreEnabled(false);
        this.adapter = new NeedfulAdapter(this);
        this.updateUrl = AppConfig.baseUrl + "updateTable/" + AppConfig.appId + "/" + AppConfig.getClientId(this);
        this.database = new CatalogDao(this);
        this.needfulItems = this.database.getNeedfulLinks(this.menuId);
        this.recyclerView.setAdapter(this.adapter);
        // The first fill copies the stored links into the adapter's own list.
        this.adapter.addItems(this.needfulItems);
        this.pullLoadView.setPullCallback(new PullCallback() {
            public void onLoadMore() {
            }

            // Both flags stay false, since loading state is tracked only through setComplete.
            public boolean isLoading() {
                return false;
            }

            public boolean hasLoadedAllItems() {
                return false;
            }

            // Runs only with a network; the URL is changesUrl + appId + "/" + the latest stored
            // version, e.g. version 12 gives changesUrl + "A/12" for appId A.
            public void onRefresh() {
                if (AppConfig.isNetworkAvailable(NeedFulActivity.this)) {
                    new ChangesSyncTask().execute(new String[]{AppConfig.changesUrl + AppConfig.appId + "/" + NeedFulActivity.this.database.getLatestChange().getVersion()});
                    return;
                }
                // Without a network the indicator is stopped at once so the pull doesn't hang.
                NeedFulActivity.this.pullLoadView.setComplete();
            }
        });
    }
}
