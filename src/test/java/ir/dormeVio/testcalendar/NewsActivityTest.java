/*
 * Tests for the news path: the news menu opens a category list, a category opens its news list, a
 * news item opens its content page, and an RSS row opens its feed. After syncTheMenus has started
 * the local server and pulled the menus, openTheCategory walks the shared first steps and returns
 * the news list screen. Rows are reached through row, which lays the RecyclerView out at a fixed
 * 1080 by 1920 so its view holders are bound before they are looked up.
 */
package ir.dormeVio.testcalendar;

import static ir.dormeVio.testcalendar.MyContentActivityTest.nextStarted;
import static ir.dormeVio.testcalendar.MyContentActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.listing.Category;
import app.sync2.CatalogDao;
import config.AppConfig;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;
import stubs.server.LocalCatalogServer;
import ui.menu.MenuClickHandler;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    private OnlineActivity menus;

    @Before
    public void syncTheMenus() throws Exception {
        LocalCatalogServer.start();
        menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
    }

    @Test
    public void aNewsCategoryListsItsNewsAndOneOpens() {
        NewsActivity news = openTheCategory();
        RecyclerView list = listOf(news);
        // its two news, then its two RSS feeds
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("عنوان 1", ((TextView) row(list, 0).findViewById(R.id.mtitle)).getText().toString());

        // A tap on the row's gridId view is what opens the item.
        row(list, 0).findViewById(R.id.gridId).performClick();
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real NewsContentActivity to check what the page
        // shows.
        NewsContentActivity item = Robolectric.buildActivity(NewsContentActivity.class, started).setup().get();
        // the source the server sent for this news
        assertEquals("1", ((TextView) item.findViewById(R.id.newsSource)).getText().toString());
        assertEquals("عنوان 1", ((TextView) item.findViewById(R.id.titlem)).getText().toString());
        assertEquals(AppConfig.BASE + "media/sample.html", ((TextView) item.findViewById(R.id.newsLink)).getText().toString());
        assertTrue(shadowOf((WebView) item.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("متن نمونه"));
    }

    @Test
    public void anRssFeedListsItsItems() {
        NewsActivity news = openTheCategory();
        // the first RSS row as synced: its link is the server's feed
        RecyclerView list = listOf(news);
        // Position 2 is the first RSS row, after the two news rows.
        row(list, 2).findViewById(R.id.gridId).performClick();
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(RssContentActivity.class.getName(), started.getComponent().getClassName());
        RssContentActivity feed = Robolectric.buildActivity(RssContentActivity.class, started).setup().get();
        RecyclerView items = feed.findViewById(R.id.recyclerView);
        // The adapter is set only once the feed has been read, so its presence marks the end of
        // loading.
        waitUntil(() -> items.getAdapter() != null);

        // The server's feed has two items.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("خبر اول", ((TextView) row(items, 0).findViewById(R.id.titleText)).getText().toString());
        assertEquals("شرح خبر دوم", ((TextView) row(items, 1).findViewById(R.id.descriptionText)).getText().toString());
    }

    @Test
    public void anUnreachableFeedEndsTheRefreshWithNoList() {
        NewsActivity news = openTheCategory();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(news.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Points the first RSS row at a path the server does not serve.
        db.execSQL("update rss set link = ? where id = 1", new Object[]{AppConfig.BASE + "media/missing.xml"});
        db.close();

        row(listOf(news), 2).findViewById(R.id.gridId).performClick();
        RssContentActivity feed = Robolectric.buildActivity(RssContentActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = feed.findViewById(R.id.swipeRefreshLayout);
        // Even when the feed can't be read, the refresh indicator stops; no adapter is set, so the
        // list stays empty.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(null, ((RecyclerView) feed.findViewById(R.id.recyclerView)).getAdapter());
    }

    /** The news menu lists its categories; a tap on the first syncs its news and opens them. */
    private NewsActivity openTheCategory() {
        Category menu = new Category();
        menu.setRegion("Menu");
        menu.setTitle("2");
        menu.setLabel("4");
        new MenuClickHandler(menus, new CatalogDao(menus), false).handleItemClick(menu, new ProgressBar(menus));
        AllCategoryActivty categories = Robolectric.buildActivity(AllCategoryActivty.class, nextStarted(menus)).setup().get();
        // Moves the main looper's clock 1.1 s forward, so work posted with a delay within that
        // span runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView list = listOf(categories);
        // the public category only
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("عنوان 1", ((TextView) row(list, 0).findViewById(R.id.mtitle)).getText().toString());

        row(list, 0).findViewById(R.id.gridId).performClick();
        Intent started = nextStarted(categories);
        // The tapped category's id travels as the string extra CategoryId.
        assertEquals("1", started.getStringExtra("CategoryId"));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return news;
    }

    private static RecyclerView listOf(android.app.Activity activity) {
        return ((PullToLoadView) activity.findViewById(R.id.pullToLoadView)).getRecyclerView();
    }

    static View row(RecyclerView list, int position) {
        // Both dimensions are exact, so the list lays out its rows without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position outside the laid-out area,
        // so only rows that fit within the 1920-pixel height can be read this way.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
