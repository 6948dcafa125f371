/*
 * Tests the child menu list, AllChildActivty, for menu 1, after the local server is started and
 * OnlineActivityTest.pull has run on a built menu screen. Some tests write extra rows straight
 * into the menu table of belcatalog.db before the list opens, to cover paging and a date with no
 * time. The open helper starts the activity with the MenuId extra and advances the main looper's
 * clock in steps, so that delayed loads run before the assertions.
 */
package ir.dormeVio.testcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class AllChildActivtyTest {

    private OnlineActivity menus;

    @Before
    public void syncTheMenus() throws Exception {
        LocalCatalogServer.start();
        menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
    }

    @Test
    public void aChildMenuOpensItsContentPage() throws Exception {
        AllChildActivty children = open("1");
        RecyclerView list = ((PullToLoadView) children.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Tapping the grid cell of the only child leads, after polling as in
        // CatalogScreens.openMenu, to MyContentActivity with 9 as the mContent extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gridId).performClick();
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(children).getNextStartedActivity();
        }
        assertEquals("ir.dormeVio.testcalendar.MyContentActivity", started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("mContent"));
    }

    @Test
    public void childMenusComeTenAPage() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menus.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Ids 20 to 40 add 21 children of menu 1, each ranked by its id. With the one already
        // there, that makes 22 in all.
        for (int id = 20; id < 41; id++) {
            db.execSQL("insert into menu (id, fatherId, tableTypeId, name, subscriberGroupId, mdisplay, rank, created_at) values (?, 1, 1, ?, 0, 1, ?, ?)",
                    new Object[]{id, "child " + id, id, "2024-01-01 10:00:00"});
        }
        db.close();

        AllChildActivty children = open("1");
        PullToLoadView view = children.findViewById(R.id.pullToLoadView);
        // The PullCallback is read from the private callback field by reflection, so paging can be
        // driven directly.
        PullCallback callback = ReflectionHelpers.getField(view, "callback");
        // the first page, then the page the opening refresh reads next
        assertEquals(20, view.getRecyclerView().getAdapter().getItemCount());
        // At ten a page, the two pages give 20 of the 22 rows, so more remain.
        assertFalse(callback.hasLoadedAllItems());

        callback.onLoadMore();
        // Advancing the clock by 1.1 s lets the load run. It adds the last 2 rows, after which the
        // callback reports everything loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(22, view.getRecyclerView().getAdapter().getItemCount());
        assertTrue(callback.hasLoadedAllItems());
    }

    @Test
    public void aChildMenuDatedWithoutATimeIsShown() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menus.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Here created_at holds a date with no time, unlike the full timestamp on other rows. The
        // row must still reach the list as the second item.
        db.execSQL("insert into menu (id, fatherId, tableTypeId, name, subscriberGroupId, mdisplay, rank, created_at) values (20, 1, 1, 'dated', 0, 1, 20, '2024-01-01')");
        db.close();

        RecyclerView list = ((PullToLoadView) open("1").findViewById(R.id.pullToLoadView)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // A view holder at position 1 shows the row was bound and laid out, not only counted.
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }

    /** Opens the child menus of a menu and waits for its first page and its refresh. */
    private AllChildActivty open(String menuId) throws InterruptedException {
        Intent intent = new Intent(menus, AllChildActivty.class).putExtra("MenuId", menuId);
        AllChildActivty children = Robolectric.buildActivity(AllChildActivty.class, intent).setup().get();
        // Each idleFor moves the looper clock forward 1.1 s. Together with 40 rounds of 25 ms real
        // sleep, this lets both delayed posts and work from other threads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        return children;
    }
}
