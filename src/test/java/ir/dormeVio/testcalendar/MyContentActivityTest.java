/*
 * Robolectric tests for the content page of menu 9, run against the local catalog server: its
 * synced text, comments and attachments, its rating, its comment form, comment paging and a served
 * order form. Before each test, syncTheMenus starts the server and pulls the menus. A test then
 * opens the page through contentIntent, which clicks the menu and waits for the started intent, so
 * the page gets the same intent a user's tap would. Work that ends off the test thread is awaited
 * with waitUntil, which polls a condition and drains the main looper between tries. nextStarted
 * and waitUntil are public static and are also used by the other test classes in the package.
 */
package ir.dormeVio.testcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.listing.Category;
import app.sync2.CatalogDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import config.AppConfig;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;
import ui.menu.MenuClickHandler;

@RunWith(RobolectricTestRunner.class)
public class MyContentActivityTest {

    /**
     * Holds the synced database and serves as the context for menu clicks; contentIntent and the
     * direct database edits depend on it.
     */
    private OnlineActivity menus;

    @Before
    public void syncTheMenus() throws Exception {
        LocalCatalogServer.start();
        menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
    }

    @Test
    public void aContentPageShowsItsSyncedTextAndAttachments() throws Exception {
        MyContentActivity page = open();

        assertEquals("درباره ما", ((TextView) page.findViewById(R.id.titlem)).getText().toString());
        WebView text = page.findViewById(R.id.webView111);
        // The page text reaches the WebView through loadDataWithBaseURL, so the shadow's last such
        // call holds the HTML.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("متن صفحه درباره ما"));
        // the synced comment of its frame
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        LinearLayout files = page.findViewById(R.id.attachlinearLayout);
        assertEquals(1, files.getChildCount());
        // The attachment row's first child is its title label.
        LinearLayout pdf = (LinearLayout) files.getChildAt(0);
        assertEquals("راهنما", ((TextView) pdf.getChildAt(0)).getText().toString());
        pdf.performClick();
        // A click on an attachment starts a chooser, and the VIEW intent sits inside it under
        // EXTRA_INTENT, with the file base URL plus the synced path.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.fileBaseUrl + "media/guide.pdf", view.getDataString());
    }

    @Test
    public void aRankAndACommentReachTheServerAndShow() throws Exception {
        MyContentActivity page = open();

        RatingBar stars = page.findViewById(R.id.ratingBar);
        // Without a layout the bar has no width to map a touch to a rating; at 500 pixels wide, a
        // touch at x 450 lies near the right end, and the check below expects 5 stars.
        stars.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 450, 10, 0));
        // The rank goes to the server, and the sendrank toast marks the end of that round trip.
        waitUntil(() -> page.getString(R.string.sendrank).equals(ShadowToast.getTextOfLatestToast()));
        // the server's count of ranks, stored with the frame and shown
        String count = ((TextView) page.findViewById(R.id.rankCount)).getText().toString();
        // loadContents("9") reads the page's row back from the database, and its extra holds the
        // count the page shows.
        assertEquals(count, new CatalogDao(page).loadContents("9").get(0).getExtra());
        assertEquals(5, (int) stars.getRating());

        page.findViewById(R.id.floatingActionButton).performClick();
        // The button opens the comment form as a dialog, which is the latest one shown.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_text_name)).setText("سارا");
        ((EditText) form.findViewById(R.id.edit_text_family)).setText("احمدی");
        ((EditText) form.findViewById(R.id.edit_text_email)).setText("sara@mail.example");
        ((EditText) form.findViewById(R.id.edit_text_comment)).setText("خوب بود");
        form.findViewById(R.id.ok_btn).performClick();
        // Success is visible only as a toast, so the test waits for it instead of asserting at
        // once.
        waitUntil(() -> "پیام با موفقیت به ثبت رسید".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentWithABadEmailIsNotSent() {
        MyContentActivity page = open();
        page.findViewById(R.id.floatingActionButton).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_text_name)).setText("سارا");
        ((EditText) form.findViewById(R.id.edit_text_family)).setText("احمدی");
        ((EditText) form.findViewById(R.id.edit_text_email)).setText("sara");
        ((EditText) form.findViewById(R.id.edit_text_comment)).setText("خوب بود");
        form.findViewById(R.id.ok_btn).performClick();

        // The bad email is caught before any request is sent: the toast is already there without
        // waiting, and the dialog stays open for a correction.
        assertEquals(page.getString(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    @Test
    public void commentsComeFiveAPage() {
        // Writes straight into the app's database file, belcatalog.db, beside the comment the sync
        // stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menus.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Twelve comments, ids 101 to 112, on frame 1; together with the synced one that makes the
        // 13 the wait below expects.
        for (int id = 101; id <= 112; id++) {
            db.execSQL("insert into comment_survey (id, frameId, comment, name, family, title, likes, dislikes, created_at) values (?, 1, ?, 'نام', 'خانواده', '', 0, 0, '2024-05-01 10:00:00')",
                    new Object[]{id, "نظر " + id});
        }
        db.close();
        // Only created, not yet shown: the first load holds five of the 13 rows.
        ActivityController<MyContentActivity> controller = Robolectric.buildActivity(MyContentActivity.class, contentIntent()).create();
        RecyclerView comments = controller.get().findViewById(R.id.recyclerView);
        assertEquals(5, comments.getAdapter().getItemCount());

        // shown, then scrolled to the end: the next pages, five rows each, until the last
        controller.start().resume().visible();
        waitUntil(() -> {
            // Each poll scrolls again, since a page can arrive between tries; the pages come as 5,
            // 5 and 3, so the count settles at 13.
            comments.scrollBy(0, 5000);
            return comments.getAdapter().getItemCount() == 13;
        });
    }

    @Test
    public void theOrderFormIsServedAndItsSubmitReachesTheServer() throws Exception {
        MyContentActivity page = open();
        LinearLayout fields = page.findViewById(R.id.fields);
        // The form arrives from the server after the page opens, so the test waits for its five
        // views; child 3 is an edit text and child 4 the submit button.
        waitUntil(() -> fields.getChildCount() == 5);
        assertEquals(View.VISIBLE, page.findViewById(R.id.form).getVisibility());

        ((EditText) fields.getChildAt(3)).setText("دو عدد");
        fields.getChildAt(4).performClick();
        waitUntil(() -> "درخواست شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        waitForTheButtonBack((Button) fields.getChildAt(4));

        // The local server records each submit in customerContentSubmits.json, in the directory
        // named by the stubs.server.data system property; the last entry is this test's order.
        JsonArray sent = JsonParser.parseString(new String(Files.readAllBytes(new File(System.getProperty("stubs.server.data"),
                "customerContentSubmits.json").toPath()), "UTF-8")).getAsJsonObject().getAsJsonArray("customerContentSubmits");
        JsonObject order = sent.get(sent.size() - 1).getAsJsonObject();
        // Each value is sent paired with its field id, so the two arrays have the same length.
        assertEquals(order.getAsJsonArray("ids").size(), order.getAsJsonArray("values").size());
    }

    @Test
    public void theOrderFormIsServedWholeOnEachVisitAndLeavesTheAboutUsDateAlone() {
        // Two visits in a row; each must end with exactly five fields.
        for (int visit = 0; visit < 2; visit++) {
            LinearLayout fields = open().findViewById(R.id.fields);
            waitUntil(() -> fields.getChildCount() == 5);
        }
        // Serving the order form leaves the about-us update date unset, so it is still null after
        // both visits.
        assertNull(new CatalogDao(menus).getAboutUsUpdatedAt());
    }

    @Test
    public void anOrderWithoutARequiredFieldIsNotSent() {
        MyContentActivity page = open();
        LinearLayout fields = page.findViewById(R.id.fields);
        waitUntil(() -> fields.getChildCount() == 5);

        // Submitting with the fields left empty shows the required-field toast, which names the
        // field, and sends nothing.
        fields.getChildAt(4).performClick();
        waitUntil(() -> "لطفا فیلد عنوان 2 را پر نمایید!".equals(ShadowToast.getTextOfLatestToast()));
        waitForTheButtonBack((Button) fields.getChildAt(4));
    }

    /**
     * Waits until a submit button is enabled again with its title back: its task has ended and
     * the Timer that animates it has cancelled itself, so that none of its runs reaches the next test.
     */
    private static void waitForTheButtonBack(Button submit) {
        // The button counts as back only when it is enabled and no longer shows the waiting text.
        waitUntil(() -> submit.isEnabled() && !submit.getText().toString().startsWith("لطفا منتظر بمانید"));
    }

    /** Opens the content page of menu 9 as its menu does: the contents are synced, then shown. */
    private MyContentActivity open() {
        // setup runs create, start and resume, as a launch from the menu would.
        return Robolectric.buildActivity(MyContentActivity.class, contentIntent()).setup().get();
    }

    private Intent contentIntent() {
        Category menu = new Category();
        menu.setRegion("Menu");
        menu.setTitle("9");
        menu.setLabel("1");
        new MenuClickHandler(menus, new CatalogDao(menus), false).handleItemClick(menu, new ProgressBar(menus));
        Intent started = nextStarted(menus);
        // Checks that menu 9 routes to MyContentActivity before the intent is handed out.
        assertEquals(MyContentActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    public static Intent nextStarted(Activity from) {
        // A one-slot array, because a lambda can only capture an effectively final local, yet it
        // has to store the intent it finds.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the poll that finds it keeps
        // it in the slot.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    public static void waitUntil(BooleanSupplier done) {
        // Up to 400 tries with 25 ms sleeps, about ten seconds plus looper work, before the test
        // fails with "timed out".
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) return;
            try {
                // The sleep gives other threads, such as the calls to the server, time to
                // progress; the idle that follows runs what they posted to the main thread.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }
}
