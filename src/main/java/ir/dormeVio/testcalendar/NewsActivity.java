/*
 * Shows a paged, pull-to-refresh list of news rows read from the local CatalogDao for the category
 * passed in the "CategoryId" extra. The PullToLoadView drives paging through the callback set in
 * onCreate. Refresh resets the offset and clears the adapter, and both refresh and load-more call
 * loadNextPage, which waits one second, reads a ten-row page by offset and appends it to
 * NewsAdapter. The shared loading and noMoreData flags answer the view's isLoading and
 * hasLoadedAllItems queries. Tapping a row opens NewsContentActivity or RssContentActivity
 * depending on the row's source, passing its slug.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import app.listing.NewsItem;

import locale.LocaleWrapper;

import app.sync2.CatalogDao;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import com.squareup.picasso.Picasso;

public class NewsActivity extends AppCompatActivity {

    public static Boolean defaultTrue = true;
    CatalogDao newsDb;
    private PullToLoadView pullToLoadView;
    private NewsAdapter adapter;
    /**
     * Page counter that loadNextPage advances and receives back on each call; rows are chosen by
     * offset, not by this value.
     */
    private int pageIndex;
    /**
     * True from the start of loadNextPage until its delayed runnable finishes, and reported to the
     * pull view through isLoading.
     */
    private boolean loading = false;
    /**
     * Set when a page returns fewer than 10 rows, and cleared only by refresh.
     */
    private boolean noMoreData = false;
    /**
     * Row offset for the next CatalogDao page; it grows by 10 per load and resets to 0 on refresh.
     */
    int offset = 0;

    private int selectedIndex = -1;

    CatalogDao contentDb;
    /**
     * Date and time parts of the most recently bound row's lead, overwritten on every bind.
     */
    String newsDate = "";
    String newsTime = "";
    MediaType jsonMediaType;

    OkHttpClient httpClient;

    String categoryId;

    /**
     * The base context is wrapped by LocaleWrapper, so this activity's resources come from the
     * wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();

        newsDb = new CatalogDao(NewsActivity.this);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        adapter = new NewsAdapter(this);
        recyclerView.setAdapter(adapter);

        pullToLoadView.setLoadMoreEnabled(true);


        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClient = httpClientBuilder
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();


        contentDb = new CatalogDao(NewsActivity.this);


        pullToLoadView.setPullCallback(new PullCallback() {
            // Whether a page is currently being loaded
            @Override
            public boolean isLoading() {
                Log.e("main activity", "main isLoading:" + loading);
                return loading;
            }

            // Refresh: start again from the first page
            @Override
            public void onRefresh() {

                // Paging state is reset before the reload so the next page starts at row 0 and
                // load-more is allowed again.
                offset = 0;
                noMoreData = false;
                adapter.clearItems();
                loadNextPage(NewsActivity.this.pageIndex);

            }

            // Whether all items have been loaded
            @Override
            public boolean hasLoadedAllItems() {
                return noMoreData;
            }

            // Load the next page
            @Override
            public void onLoadMore() {
                loadNextPage(pageIndex);

            }
        });
        // Starts the first load through the callback above, so the callback must be set before
        // this call.
        pullToLoadView.initLoad();
    }

    /**
     * Holds the accumulated rows; addItems appends each loaded page and clearItems empties the
     * list on refresh, and each change redraws the whole list.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {
        private List<NewsItem> items = new ArrayList<>();

        Context context;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        public void addItems(List<NewsItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_adapter, viewGroup, false);
            return new NewsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder newsViewHolder, final int i) {
            // The lead must hold a date and a time separated by a space; the first two pieces go
            // to newsDate and newsTime after trimming.
            String[] lead = items.get(i).getLead().split(" ");
            newsDate = lead[0].trim();
            newsTime = lead[1].trim();


            newsViewHolder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogDao dao = new CatalogDao(NewsAdapter.this.context);
                    Intent intent ;
                    // Only the exact source string "News" opens the news screen; any other source
                    // is treated as an RSS entry.
                    if(items.get(i).getSource().equals("News")) {
                        intent= new Intent(NewsAdapter.this.context, NewsContentActivity.class);
                    }else {
                        intent = new Intent(NewsAdapter.this.context, RssContentActivity.class);
                    }
                    // Both target screens read the slug from the "mContent" extra.
                    intent.putExtra("mContent", items.get(i).getSlug());
                    NewsAdapter.this.context.startActivity(intent);

                }
            });
                newsViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);




                // The row's title field is used as an image path relative to AppConfig.BASE_URL;
                // the app logo shows while loading and when loading fails.
                Picasso.with(context).load(AppConfig.BASE_URL + items.get(i).getTitle())
                        .error(R.drawable.app_logo)
                        .placeholder(R.drawable.app_logo)
                        .into(newsViewHolder.imageView);


                // The literal string "null" is treated like a missing summary, so it is shown as
                // empty text.
                if (items.get(i).getSummary() != null && !items.get(i).getSummary().equals("null")) {
                    newsViewHolder.summaryView.setText(items.get(i).getSummary());
                } else {
                    newsViewHolder.summaryView.setText("");
                }
            // titleView shows the publish date, with the same handling of null and the string
            // "null".
            if (items.get(i).getPublishedAt() != null && !items.get(i).getPublishedAt().equals("null")) {
                newsViewHolder.titleView.setText(items.get(i).getPublishedAt());
            } else {
                newsViewHolder.titleView.setText("");
            }


        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The Handler binds to the looper of the calling thread, so the page is read and appended on
     * that thread 1000 ms later. Example: the first call at offset 0 returns 10 rows, so offset
     * becomes 10 and more may load; a later call returning 4 rows sets noMoreData and paging
     * stops.
     */
    private void loadNextPage(final int pageIndex) {
        loading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                categoryId = getIntent().getStringExtra("CategoryId");
                List<NewsItem> newsItems = newsDb.loadNewsPage(categoryId, offset);
                adapter.addItems(newsItems);
                pullToLoadView.setComplete();

                loading = false;
                // Only this counter uses the pageIndex argument.
                NewsActivity.this.pageIndex = pageIndex + 1;
                offset = offset + 10;
                if (newsItems.size() < 10) noMoreData = true;
            }
        }, 1000);
    }

    /**
     * Caches the child_adapter view lookups; gridLayout is the row's click target.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView summaryView;
        ImageView imageView;
        RelativeLayout gridLayout;
        CardView cardView;

        public NewsViewHolder(View view) {
            super(view);
            gridLayout = (RelativeLayout) view.findViewById(R.id.gridId);
            titleView = (TextView) view.findViewById(R.id.mtitle);
            summaryView=view.findViewById(R.id.view_summary);
            imageView = (ImageView) view.findViewById(R.id.imageViewx);
            cardView=view.findViewById(R.id.cardView);
        }
    }


}
