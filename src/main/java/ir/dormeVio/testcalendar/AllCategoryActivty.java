/*
 * Shows a paged list of news categories read from the local CatalogDao and opens a category's
 * contents when a row is tapped. Pull-to-refresh and load-more on the PullToLoadView both call
 * loadPage. After a one-second delay, loadPage appends the next ten rows by offset and marks the
 * last page. When online, a tap downloads the category contents with CategoryFetchTask and saves
 * them before opening. When offline, or when the download fails, it falls back to news already
 * stored locally. The adapter, the paging fields and the HTTP client are activity members shared
 * by these paths.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.NewsContents;

import com.squareup.picasso.Picasso;

import app.sync2.CatalogDao;

import config.AppConfig;

import app.listing.Category;

import ir.srx.widget.PullCallback;

import locale.LocaleWrapper;

public class AllCategoryActivty extends AppCompatActivity {
    private CategoryAdapter categoryAdapter;
    /**
     * Page counter passed to loadPage. Only page + 1 is kept, and the rows actually read are
     * chosen by itemOffset.
     */
    private int nextPage;
    /**
     * Set true when loadPage is scheduled and false once its rows are added. The pull view reads
     * it through the isLoading callback.
     */
    private boolean isLoading = false;
    /**
     * Set once a load returns fewer than ten rows, and cleared on refresh. The pull view reads it
     * through hasLoadedAllItems to stop asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Row offset of the next page in the local table. It grows by 10 after every load and is reset
     * to 0 on refresh.
     */
    int itemOffset = 0;
    OkHttpClient httpClient;
    MediaType jsonMediaType;
    String tableType="";
    String tableName="";
    String categoryId;
    public static Boolean debugFlag = true;

    private int selectedPosition = RecyclerView.NO_POSITION;

    private String selectedId="0";

    private PullToLoadView pullToLoadView;

    CatalogDao database,settingsDatabase;
    /**
     * Runs after a 1000 ms delay on a Handler. It reads one page of categories for the intent's
     * CategoryId, starting at itemOffset, and appends them to the adapter. Example: offset 0
     * returning 10 rows moves the offset to 10. A following load returning 4 rows moves it to 20
     * and sets isLastPage, so no further load-more is requested.
     */
    private void loadPage(final int page) {
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Re-read from the intent on every load, so each page uses the id the activity was
                // started with.
                categoryId = getIntent().getStringExtra("CategoryId");
                List<Category> data = database.getNewsCategoryPage(categoryId, itemOffset, false);
                categoryAdapter.addItems(data);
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
        // Wraps the base context with LocaleWrapper before anything else uses it, so resources are
        // resolved through the wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_category_activty);

        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        database = new CatalogDao(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new CategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);

        pullToLoadView.setLoadMoreEnabled(true);


        jsonMediaType = MediaType.parse("application/json; charset=utf-8");


        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // One client with one-minute connect, read and write timeouts. Every CategoryFetchTask
        // reuses it.
        httpClient = builder.connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        settingsDatabase = new CatalogDao(this);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                // Clearing the adapter and resetting the offset and last-page flag makes the next
                // load start again from row 0.
                itemOffset = 0;
                isLastPage = false;
                categoryAdapter.clearItems();
                // start loading
                loadPage(nextPage);
            }

            @Override
            public void onLoadMore() {
                // start loading
                loadPage(nextPage);
            }

            @Override
            public boolean isLoading() {
                Log.e("main activity", "main isLoading:" + isLoading);
                // Lets the pull view hold back a new load while a delayed one is still pending.
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return isLastPage;
            }

        });
        pullToLoadView.initLoad();
    }
    /**
     * Holds the views of one child_adapter row, looked up once when the holder is created.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView summaryView;
        ImageView imageView;
        CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        Context context;
        private List<Category> items = new ArrayList<>();

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends instead of replacing, so each page adds to the rows already shown. Only
         * clearItems empties the list.
         */
        public void addItems(List<Category> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.child_adapter, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            // A body with no space leaves tableName empty.
            // tableType and tableName are activity fields, so they hold the values of the most
            // recently bound row, not the tapped one.
            String[] btitle= items.get(position).getBody().split(" ");
            tableType=btitle[0].trim();
            tableName=btitle.length > 1 ? btitle[1].trim() : "";

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    new StringBuilder().append("Children: Table Type: ").append(items.get(position).getLabel());
                    new StringBuilder().append("getId: ").append(items.get(position).getTitle());
                    // Kept in a field; CategoryFetchTask copies selectedId when it is created, so
                    // a later tap does not change which category it opens.
                    selectedId = items.get(position).getTitle();
                    // Online: the contents URL gets the stored last-update value as an extra path
                    // segment when it is neither null nor empty. Otherwise the plain contents URL
                    // for the category is used.
                    if (AppConfig.isOnline(AllCategoryActivty.this)) {
                        String lastUpdate = database.getLastUpdate();
                        String url;
                        if (lastUpdate != null && !lastUpdate.equals("")) {
                            url = AppConfig.categoryContentsSinceUrl + AppConfig.appKey +"/"+selectedId+"/"+ lastUpdate;

                        } else {
                            url = AppConfig.categoryContentsUrl+AppConfig.appKey+"/"+selectedId;
                        }
                        CategoryFetchTask downloader = new CategoryFetchTask();
                        downloader.execute(url);
                    } else {
                        // Offline: the category opens only if at least one news item is stored
                        // locally for it. Otherwise the no-data toast is shown.
                        List<app.listing.NewsItem> list = database.loadNewsPage(selectedId, 0);
                        if (list.size() > 0)
                        {
                            database.openNewsCategory(selectedId);
                        }
                        else
                        {
                            Toast.makeText(AllCategoryActivty.this, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }




                }
            });
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Picasso shows the app logo while loading and on failure. The image path is the
            // item's link appended to the image base URL.
            Picasso.with(context)
                    .load(AppConfig.imageBaseUrl + items.get(position).getLink())
                    .error(R.drawable.app_logo)
                    .placeholder(R.drawable.app_logo)
                    .into(holder.imageView);

            // Summary and title come from the Category's icon-url and slug fields.
            holder.summaryView.setText(items.get(position).getIconUrl());
            holder.titleView.setText(items.get(position).getSlug());

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


    /**
     * Downloads one category's contents on a background thread. Back on the main thread, it saves
     * and opens them or falls back to local data.
     */
    private class CategoryFetchTask extends AsyncTask<String, Void, String> {
        private Exception lastError;
        private final String fetchId = selectedId;

        @Override
        protected String doInBackground(String... urls) {
            // Any exception, including a failed call or an unreadable body, is kept in lastError
            // and becomes a null result. onPostExecute treats a null result as no data.
            try {

                Request request = new Request.Builder()
                        .url(urls[0])
                        .build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }

            }

            catch (Exception e) {
                this.lastError = e;
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // A null or empty body only shows the no-data toast. The local store is not consulted
            // in that case.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                NewsContents resultMobile;
                // Malformed JSON becomes null, so it takes the same fallback as a response whose
                // status is false.
                try {
                    resultMobile = gson.fromJson(result, NewsContents.class);
                } catch (JsonParseException e) {
                    resultMobile = null;
                }
                if (resultMobile != null && resultMobile.getStatus()) {
                    // The downloaded contents are written to the local store first, then the
                    // category fetchId is opened.
                    database.saveContents(resultMobile);
                    database.openNewsCategory(fetchId);
                } else {


                    // Bad status or unparsable body: use the first page of stored news for
                    // fetchId, as the offline tap path does.
                    List<app.listing.NewsItem> list = database.loadNewsPage(fetchId, 0);
                    if (list.size() > 0) {
                        database.openNewsCategory(fetchId);
                    } else {
                        Toast.makeText(AllCategoryActivty.this, R.string.noData, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            else {
                Toast.makeText(AllCategoryActivty.this, R.string.noData, Toast.LENGTH_SHORT).show();
            }

        }
    }


}
