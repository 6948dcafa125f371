/*
 * Exercises OnlineActivity's menu list against the local catalog server. Before each test the
 * server is started, the activity is built and OnlineActivityTest.pull runs. card lays out the
 * categories list and picks a card by row and id. tap clicks that card and polls the main looper
 * until an activity start appears. The tests check which screen each menu type opens, the no-data
 * toast, a news category opened through MenuClickHandler directly, card visibility on a rebound
 * row, and the contacts fallback when a fetch fails.
 */
package ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.listing.Category;
import app.sync.ContactsLoadTask;
import app.sync2.CatalogDao;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.dormeVio.testcalendar.MyContentActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import models.Change;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class MenuClickHandlerTest {

    private OnlineActivity activity;

    @Before
    public void syncTheMenus() throws Exception {
        // The server starts before the activity is built, so the activity's requests reach a
        // listening address. When a server for that address is already running, start only returns
        // the address.
        LocalCatalogServer.start();
        activity = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        // The tests below assume the menus are stored once this call returns.
        OnlineActivityTest.pull(activity);
    }

    @Test
    public void aTapOnAMenuOfEachTableTypeOpensItsScreen() throws Exception {
        // the menus by rank: content, news, gallery, form, agency, contact us, competition, links
        assertEquals("ir.dormeVio.testcalendar.AllChildActivty", tap(0, R.id.category_one).getComponent().getClassName());
        // Rows hold three cards, so menu n sits in row n / 3 at card n % 3; for example, the
        // fourth menu, form, is row 1, card one.
        assertEquals("ir.dormeVio.testcalendar.AllCategoryActivty", tap(0, R.id.category_two).getComponent().getClassName());
        assertEquals("ir.dormeVio.testcalendar.GalleryActivity", tap(0, R.id.category_three).getComponent().getClassName());
        assertEquals("ir.dormeVio.okhttp.FormCreatorActivity", tap(1, R.id.category_one).getComponent().getClassName());
        assertEquals("ir.dormeVio.okhttp.AgencyExpandableActivity", tap(1, R.id.category_two).getComponent().getClassName());
        assertEquals("ir.dormeVio.okhttp.ContactUsActivity", tap(1, R.id.category_three).getComponent().getClassName());
        assertEquals("ir.dormeVio.testcalendar.CompetitionCountActivity", tap(2, R.id.category_one).getComponent().getClassName());
        // The links intent is kept so its extra can be checked as well as its class.
        Intent links = tap(2, R.id.category_two);
        assertEquals("ir.dormeVio.okhttp.NeedFulActivity", links.getComponent().getClassName());
        assertEquals("8", links.getStringExtra("menuId"));
        // each fetched table is marked done
        assertNull(new CatalogDao(activity).getChange("needful_link"));
    }

    @Test
    public void aMenuWithNothingStoredShowsTheNoDataMessage() throws Exception {
        // the links are not changed on the server, and none are stored
        Change fetched = new Change();
        fetched.setTableName("needful_link");
        fetched.setGetInformation(1);
        // The row is stored through a CatalogDao on the same activity before the card is tapped.
        new CatalogDao(activity).updateChange(fetched);

        View card = card(2, R.id.category_two);
        // The assertions follow the click without idling, so the toast, the absence of a started
        // activity and the hidden progress bar must all result synchronously.
        card.performClick();

        assertEquals(activity.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The card's progress bar ends up GONE, so a refused tap leaves no spinner.
        assertEquals(View.GONE, card.findViewById(R.id.category_progress_two).getVisibility());
    }

    @Test
    public void aNewsCategoryOpensItsNews() {
        // OPEN_READWRITE does not create the file, so belcatalog.db must already exist after
        // syncTheMenus.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // cat_id 5 matches the category title set below, so that category has one news row.
        db.execSQL("insert into news (id, cat_id, title, created_at) values (1, 5, ?, ?)", new Object[]{"Opening", "2024-02-01 10:00:00"});
        db.close();
        Category category = new Category();
        // The title carries the category id, 5, which the started intent is expected to pass on as
        // CategoryId.
        category.setRegion("Category");
        category.setTitle("5");
        ProgressBar progress = new ProgressBar(activity);

        // The handler is called directly, not through a card, with a fresh progress bar whose
        // visibility is checked afterwards.
        new MenuClickHandler(activity, new CatalogDao(activity), false).handleItemClick(category, progress);

        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals("ir.dormeVio.testcalendar.NewsActivity", news.getComponent().getClassName());
        assertEquals("5", news.getStringExtra("CategoryId"));
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** Taps a card of the menu list and waits for the screen it opens. */
    private Intent tap(int row, int cardId) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about ten seconds, and idles the main looper
        // each round so work posted from background threads is delivered. It returns null if no
        // activity started in that time.
        card(row, cardId).performClick();
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /**
     * The list is laid out at 1080 by 1920 on each call so the requested row has a view holder. A
     * row that was not laid out would give a null holder and fail on itemView.
     */
    private View card(int row, int cardId) {
        RecyclerView list = activity.findViewById(R.id.categories);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(cardId);
    }

    @Test
    public void aRowOnceShowingALastPartialRowShowsAllThreeCardsOfAFullRow() {
        RecyclerView list = activity.findViewById(R.id.categories);
        CategoryAdapter adapter = (CategoryAdapter) list.getAdapter();
        // One holder is created and bound by hand twice, first to row 2 and then to row 0, as
        // happens when RecyclerView reuses views.
        CategoryAdapter.CategoryViewHolder holder = adapter.createViewHolder(list, 0);
        // the eight menus leave the third row's last card empty
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.INVISIBLE, holder.cardThree.getVisibility());

        // Rebinding to full row 0 must set the third card back to VISIBLE, or the INVISIBLE left
        // over from row 2 would hide a menu.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.cardThree.getVisibility());
    }

    @Test
    public void contactsThatCannotBeFetchedOpenTheStoredOnes() throws Exception {
        // The contact-us card's intent supplies the menu id used below.
        String menuId = tap(1, R.id.category_three).getStringExtra("menuId");

        // The task is pointed at loopback port 1, where the test expects nothing to answer, so the
        // fetch fails.
        new ContactsLoadTask(activity, menuId, new ProgressBar(activity)).execute("http://127.0.0.1:1/");

        Intent opened = MyContentActivityTest.nextStarted(activity);
        assertEquals("ir.dormeVio.okhttp.ContactUsActivity", opened.getComponent().getClassName());
        // ContactUsActivity is still expected to open, carrying the same menu id.
        assertEquals(menuId, opened.getStringExtra("menuId"));
    }
}
