/*
 * Shows the competitions stored for one menu as an animated list and refreshes them from the
 * server when the user pulls down. onCreate reads menuId from the intent, fills the adapter from
 * CatalogDao and hooks the pull callback to refreshData. A refresh waits one second, then
 * ChangesFetchTask asks for changes newer than the latest stored version and saves them. When a
 * competition change entry exists, it starts CompetitionsFetchTask, which saves the competitions,
 * records the change and swaps the adapter's list. The pull indicator is stopped with setComplete
 * when there is no network, when a reply is empty and when the competitions step ends.
 */
package ir.dormeVio.testcalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import app.core.AppSettings;
import config.AppConfig;
import entities.Competition2;
import app.sync.ApiClient;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;
import dates.CalendarDate2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.Change;
import models.Changes;
import models.Competitions;

public class CompetitionCountActivity extends AppCompatActivity {

    Typeface font;
    MediaType jsonMediaType;
    RecyclerView recyclerView;
    CatalogDao database;
    OkHttpClient httpClient;
    List<Competition2> items;
    private PullToLoadView pullToLoadView;
    private CompetitionAdapter adapter;
    private boolean refreshing = false;
    private boolean canLoadMore = false;
    /**
     * Replaced in onCreate by the intent's "menuId" extra, which getStringExtra returns as null
     * when absent; the fetch tasks and database queries all use this value.
     */
    String menuId = "0";

    /**
     * Runs from pull-to-refresh. It posts to the main thread with a 1000 ms delay, then builds the
     * changes URL from the latest stored change version only if the network is up. For example,
     * version 12 gives changesUrl + appId + "/12". Without network it just stops the pull
     * indicator.
     */
    private void refreshData() {
        refreshing = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.isNetworkAvailable(CompetitionCountActivity.this)) {
                    int id = database.getLatestChange().getVersion();
                    String url = AppConfig.changesUrl + AppConfig.appId + "/" + id;
                    new ChangesFetchTask().execute(url);
                } else
                    pullToLoadView.setComplete();
            }
        }, 1000L);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        items.clear();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_count);

        Intent intent = getIntent();
        menuId = intent.getStringExtra("menuId");
        pullToLoadView = findViewById(R.id.pullToLoadView);
        recyclerView = pullToLoadView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Load-more is turned off, so only pull-to-refresh can trigger a fetch; onLoadMore below
        // is left empty.
        pullToLoadView.setLoadMoreEnabled(false);

        items = new ArrayList<>();

        adapter = new CompetitionAdapter(this);

        recyclerView.setAdapter(adapter);

        // Must be created before the pull callback can fire and before the local load at the end
        // of onCreate, because refreshData, the fetch tasks and onBindViewHolder all use this
        // field.
        database = new CatalogDao(this);

        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build();


        // Only onRefresh does work here; isLoading always reports false, so the widget never sees
        // a load in progress.
        pullToLoadView.setPullCallback(new ir.srx.widget.PullCallback() {
            @Override
            public void onRefresh() {

                refreshData();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });

        pullToLoadView.initLoad();
        canLoadMore = true;

        // Loaded before the list gets its items, because onBindViewHolder applies it to every text
        // view in each row.
        font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompetitionCountActivity.this.onBackPressed();
            }
        });

        // The oil-fund calendar type recolors the header and the background; other calendar types
        // keep the layout's colors.
        if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            ((View) findViewById(R.id.tab_header_background))
                    .setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            ((LinearLayout) findViewById(R.id.background))
                    .setBackgroundColor(getResources().getColor(R.color.default_color_naft));

        }

        // Shows the locally stored competitions straight away. A later server refresh replaces
        // them through setItems.
        items = database.getCompetitions(menuId);

        // Appends to the adapter's own empty list, so the adapter holds a copy of the entries
        // rather than the activity's list object.
        adapter.addItems(items);
    }

    /**
     * Binds each stored competition to a row with its name, dates and an action button whose state
     * depends on today's date and on whether the competition has questions. Its list is filled by
     * addItems, which appends, or by setItems, which replaces the reference. The
     * navigation-listener method does nothing but return true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private class CompetitionAdapter extends RecyclerView.Adapter<CompetitionViewHolder> implements NavigationView.OnNavigationItemSelectedListener {

        private List<Competition2> items;
        Context context;
        /**
         * Highest position animated so far. It starts at -1, so the first bind of position 0 also
         * animates.
         */
        private int selectedPosition = -1;

        public CompetitionAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            return true;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.competition_count, parent, false);
            return new CompetitionViewHolder(rowView);
        }


        /**
         * Animates a row only the first time a higher position is bound, so scrolling back up does
         * not replay the animation. The duration grows with the position: row 3 runs for 1800 ms,
         * while row 0 gets a duration of 0.
         */
        private void animateItem(View view, int position) {
            if (position > selectedPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_inside_from_down);
                animation.setDuration(position * 600);
                view.startAnimation(animation);
                selectedPosition = position;
            }
        }

        public void addItems(List<Competition2> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setItems(List<Competition2> items) {
            // Keeps the caller's list object itself, so later changes to that list show up here
            // after the next notify.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(CompetitionViewHolder holder, final int position) {
            // Stored dates use '-' and are shown with '/', e.g. "1400-03-09" becomes "1400/03/09".
            holder.startDateView.setText(this.items.get(position).getStartDate().replace("-", "/"));
            holder.endDateView.setText(this.items.get(position).getEndDate().replace("-", "/"));

            holder.nameView.setText(this.items.get(position).getName());
            // Only type 1 changes the titles. Other types show the titles the row layout defines.
            if (this.items.get(position).getCType() == 1) {
                holder.startDateTitleView.setText("شروع نظرسنجی:");
                holder.endDateTitleView.setText("پایان نظرسنجی:");
            } else {
                holder.startDateTitleView.setText(holder.defaultStartTitle);
                holder.endDateTitleView.setText(holder.defaultEndTitle);
            }

            holder.nameView.setTypeface(font);
            holder.startDateView.setTypeface(font);
            holder.endDateView.setTypeface(font);
            holder.startDateTitleView.setTypeface(font);
            holder.endDateTitleView.setTypeface(font);

            animateItem(holder.itemView, position);

            // Today comes from CalendarManager, and the end date is compared against it in the
            // same yyyy-MM-dd text form.
            CalendarDate2 currentDate = CalendarManager.getInstance(context).getToday();
            int month = currentDate.getMonth();
            int year = currentDate.getYear();
            int date = currentDate.getDayOfMonth();

            // Today's date as yyyy-MM-dd
            String dateArg;
            // Pads the day and month to two digits. For example, year 1400, month 3, day 9 gives
            // "1400-03-09", and month 11, day 25 gives "1400-11-25".
            if (date < 10) {
                dateArg = "0" + date;
            } else {
                dateArg = date + "";
            }
            if (month < 10) {
                dateArg = year + "-" + "0" + month + "-" + dateArg;
            } else {
                dateArg = year + "-" + month + "-" + dateArg;

            }

            // Both strings are parsed with the same pattern, so the comparison works on whole
            // days.
            SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date currentSarvar = datetimeFormat.parse(dateArg);
                Date finishSarvar = datetimeFormat.parse(this.items.get(position).getEndDate());
                // Uses a strict after, so on the end date itself the competition still counts as
                // open; only the following day shows the finished style with no click handler.
                if (currentSarvar.after(finishSarvar)) {
                    holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.competition_custom_finish_button));
                    holder.actionButton.setText("به پایان رسید");
                    holder.actionButton.setTextColor(Color.parseColor("#f9f9f9"));
                    holder.actionButton.setOnClickListener(null);
                } else {
                    // Restores the layout's original button look, because a recycled holder may
                    // still carry the finished style from another row.
                    holder.actionButton.setBackground(holder.defaultButtonBackground);
                    holder.actionButton.setText(holder.defaultButtonText);
                    holder.actionButton.setTextColor(holder.defaultButtonTextColors);
                    // Questions are looked up in the database on every bind. With none stored, the
                    // button shows a fixed label and gets no click handler.
                    if (database.getCompetitionQuestions(this.items.get(position).getId()).size() > 0) {
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent arIntent = new Intent(CompetitionCountActivity.this, CompetitionActivity.class);
                                // Passes the competition's id, not a menu id, under the "MMenuId"
                                // key.
                                arIntent.putExtra("MMenuId", items.get(position).getId());
                                startActivity(arIntent);
                            }
                        });
                    } else {
                        holder.actionButton.setText("شرکت کردید");
                        holder.actionButton.setOnClickListener(null);
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the row layout's original titles and button look when the holder is built, before
     * any bind changes them, so onBindViewHolder can put them back on a recycled row.
     */
    private static class CompetitionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView startDateView;
        TextView endDateView;
        TextView startDateTitleView;
        TextView endDateTitleView;

        Button actionButton;

        CharSequence defaultStartTitle;
        CharSequence defaultEndTitle;
        Drawable defaultButtonBackground;
        CharSequence defaultButtonText;
        ColorStateList defaultButtonTextColors;

        public CompetitionViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.competition_name);
            startDateView = view.findViewById(R.id.start_date);
            endDateView = view.findViewById(R.id.end_date);

            startDateTitleView = view.findViewById(R.id.start_date_title);
            endDateTitleView = view.findViewById(R.id.end_date_title);

            actionButton = view.findViewById(R.id.button1);

            defaultStartTitle = startDateTitleView.getText();
            defaultEndTitle = endDateTitleView.getText();
            defaultButtonBackground = actionButton.getBackground();
            defaultButtonText = actionButton.getText();
            defaultButtonTextColors = actionButton.getTextColors();
        }
    }

    /**
     * Downloads the competitions JSON in the background, then on the main thread stores it and
     * reloads the list for the menuId it was given.
     */
    public class CompetitionsFetchTask extends AsyncTask<String, Void, String> {

        private Exception error;
        private ApiClient client;
        private Context context;
        private String menuId;

        public CompetitionsFetchTask(Context context, String menuId) {
            this.context = context;
            this.menuId = menuId;
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                client = new ApiClient();
                Request req = new Request
                        .Builder()
                        .url(urls[0])
                        .build();

                // The try-with-resources closes the response after its body has been read into a
                // string.
                try (Response resp = client.getClient().newCall(req).execute()) {
                    String jsonText = resp.body().string();
                    return jsonText;
                }

            } catch (Exception e) {
                // Any failure, including one while reading the body, becomes a null result, which
                // onPostExecute treats like an empty reply.
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonText) {
            if (jsonText == null || jsonText.equals("")) {
                pullToLoadView.setComplete();
                return;
            }

            Gson gson = new Gson();

            // Opens its own DAO from the passed context; this local variable hides the activity's
            // database field inside this method.
            CatalogDao database = new CatalogDao(this.context);

            try {
                Competitions competitions = gson.fromJson(jsonText, Competitions.class);

                // When the status is false, nothing is saved and the list stays as it is, but the
                // indicator is still stopped below.
                if (competitions != null && competitions.getStatus()) {
                    database.saveCompetitions(competitions);
                    // Records a change for the "competition" table with getInformation set to 1
                    // once the new data is saved.
                    Change ch = new Change();
                    ch.setTableName("competition");
                    ch.setGetInformation(1);
                    database.updateChange(ch);
                    // Reloads from the database rather than using the parsed object, so the list
                    // shows only entries stored for this menu.
                    items = database.getCompetitions(this.menuId);
                    adapter.setItems(items);
                }

                pullToLoadView.setComplete();
            } catch (Exception ex) {
                pullToLoadView.setComplete();
            }
        }
    }

    /**
     * Fetches the change list in the background, saves it, and decides on the main thread whether
     * a competitions fetch should follow.
     */
    public class ChangesFetchTask extends AsyncTask<String, Void, String> {

        private Exception error;
        private ApiClient client;

        @Override
        protected String doInBackground(String... urls) {

            try {
                client = new ApiClient();

                Request req = new Request
                        .Builder()
                        .url(urls[0])
                        .build();

                try (Response resp = client.getClient().newCall(req).execute()) {
                    String jsonText = resp.body().string();
                    return jsonText;
                }

            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonText) {
            if (jsonText == null || jsonText.equals("")) {
                pullToLoadView.setComplete();
                return;
            }

            Gson gson = new Gson();

            try {
                Changes changes = gson.fromJson(jsonText, Changes.class);

                // A parse failure is ignored, and the check below still runs against whatever
                // changes are already stored.
                if (changes != null && changes.getStatus()) {
                    database.saveChanges(changes);
                }
            } catch (Exception ex) {

            }

            // Competitions are fetched only when a change entry for them exists
            if (database.getChange("competition") != null) {
                // With a stored update time, only competitions changed since then are requested,
                // e.g. competitionsUpdateUrl + appId + "/" + that time. With no time or an empty
                // one, the full list URL is used.
                String timeTxt = database.getCompetitionUpdateTime(menuId);
                String url = "";
                if (timeTxt != null && !timeTxt.equals("")) {
                    url = AppConfig.competitionsUpdateUrl + AppConfig.appId + "/" + timeTxt;
                } else {
                    url = AppConfig.competitionsUrl + AppConfig.appId;
                }
                // The pull indicator is left running here; CompetitionsFetchTask stops it when it
                // finishes.
                new CompetitionsFetchTask(CompetitionCountActivity.this, menuId).execute(url);
            } else {
                pullToLoadView.setComplete();
            }
        }
    }
}
