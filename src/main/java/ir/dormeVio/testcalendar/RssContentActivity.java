/*
 * Downloads and lists one RSS feed whose address comes from the first Filter that
 * CatalogDao.getRssItems returns for the "mContent" extra. RssLoadTask runs when the screen opens
 * and on each swipe-to-refresh. It shows the refresh spinner, fetches the URL on a background
 * thread and parses it with parseFeed, then on the main thread installs a new RssAdapter or shows
 * a no-data toast. parseFeed groups title, link and description into RssItems and keeps a set
 * found outside an item in the pending fields.
 */
package ir.dormeVio.testcalendar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync2.CatalogDao;

import app.listing.Filter;
import app.listing.RssAdapter;
import app.listing.RssItem;

import ir.sellaren.calendar.sadraholding.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssContentActivity extends AppCompatActivity {

    CatalogDao newsDb;
    private RecyclerView recyclerView;
    private List<RssItem> feedItems ;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Title, link and description of the last complete set read outside an item element; cleared
     * before each load.
     */
    private String pendingTitle;
    private String pendingLink;
    private String pendingDescription;

    private String rssUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_content);

        feedItems = new ArrayList<>();
        String content = getIntent().getStringExtra("mContent");
        newsDb = new CatalogDao(RssContentActivity.this);
        List<Filter> filters = newsDb.getRssItems(content);

        // Only the first filter's URL is used, so the list must not be empty.
        rssUrl = filters.get(0).getUrl();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(RssContentActivity.this));


        new RssLoadTask().execute((Void) null);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new RssLoadTask().execute((Void) null);
            }
        });

    }
    /**
     * Each run replaces the whole list; a failure or an empty URL keeps the current adapter and
     * shows a toast instead.
     */
    private class RssLoadTask extends AsyncTask<Void, Void, Boolean> {
        private String url;

        @Override
        protected void onPreExecute() {
            swipeRefresh.setRefreshing(true);
            pendingTitle = null;
            pendingLink = null;
            pendingDescription = null;
            // The URL is copied here so the background step works on its own value and can add a
            // scheme without touching rssUrl.
            url = rssUrl;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                URL urlConn = new URL(url);
                InputStream inputStream = urlConn.openConnection().getInputStream();
                // The field is set on the worker thread and read in onPostExecute after the task
                // has finished.
                feedItems = parseFeed(inputStream);
                return true;
            } catch (IOException | XmlPullParserException e) {
                Log.e("RssContentActivity", "Error loading feed", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            swipeRefresh.setRefreshing(false);

            if (success) {
                recyclerView.setAdapter(new RssAdapter(feedItems, RssContentActivity.this));
            } else {
                Toast.makeText(RssContentActivity.this, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the pull parser's events and collects title, link and description values until all
     * three are set. A complete set read between an item start and end tag becomes an RssItem; any
     * other complete set goes to the pending fields. Example: a channel with its own title, link
     * and description, followed by one item with those three tags, leaves the channel's values
     * pending and returns a single RssItem.
     */
    public List<RssItem> parseFeed(InputStream inputStream) throws XmlPullParserException, IOException {
        String title = null;
        String link = null;
        String description = null;
        boolean isItem = false;
        List<RssItem> items = new ArrayList<>();

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);

            // Moves to the root element before the loop starts.
            xmlPullParser.nextTag();
            while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();

                String name = xmlPullParser.getName();
                // Text and other events without a tag name are skipped.
                if(name == null)
                    continue;

                // title, link and description tags are always read as start tags
                if (name.equals("title") || name.equals("link") || name.equals("description")) {
                    eventType = XmlPullParser.START_TAG;
                }

                if(eventType == XmlPullParser.END_TAG) {
                    if(name.equalsIgnoreCase("item")) {
                        isItem = false;
                    }
                    continue;
                }
                else if(eventType == XmlPullParser.START_TAG) {
                    if(name.equalsIgnoreCase("item")) {
                        isItem = true;
                        continue;
                    }
                }

                String result = "";
                // The text right after the current tag, if any, becomes its value, and nextTag
                // moves past the closing tag; tags other than the three keep nothing.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    result = xmlPullParser.getText();
                    xmlPullParser.nextTag();
                }

                if (name.equalsIgnoreCase("title")) {
                    title = result;
                } else if (name.equalsIgnoreCase("link")) {
                    link = result;
                } else if (name.equalsIgnoreCase("description")) {
                    description = result;
                }

                // Nothing is emitted until all three values have been collected.
                if (title == null || link == null || description == null) {
                    continue;
                }

                if(isItem) {
                    RssItem item = new RssItem(title, link, description);
                    items.add(item);
                }
                else {
                    pendingTitle = title;
                    pendingLink = link;
                    pendingDescription = description;
                }

                // After each complete set, everything including isItem is reset, so the next item
                // starts from empty values.
                title = null;
                link = null;
                description = null;
                isItem = false;
            }

            return items;
        } finally {
            // The stream is closed on both normal return and failure.
            inputStream.close();
        }
    }
}
