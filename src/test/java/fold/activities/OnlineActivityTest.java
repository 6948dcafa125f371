/*
 * Robolectric tests of OnlineActivity's pull-to-refresh against the local catalog server stub. The
 * setup starts the server and builds the activity; each test then pulls through the static pull
 * helper, which AgencyExpandableActivityTest also uses. After a pull, the tests check the menus
 * shown in the RecyclerView and the rows CatalogDao reads from the app's SQLite catalog. One test
 * logs a member in first, so the exclusive variant fetches members-only menus.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import app.sync2.CatalogDao;
import config.AppConfig;
import ir.sellaren.calendar.sadraholding.R;
import models.Users;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import requests.Login;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineActivityTest {

    private OnlineActivity activity;

    @Before
    public void openTheMenus() throws Exception {
        // Started before the activity is built, so that any request the activity sends can reach
        // the stub.
        LocalCatalogServer.start();
        activity = Robolectric.buildActivity(OnlineActivity.class).setup().get();
    }

    @Test
    public void aPullFetchesTheChangedMenusAndShowsThem() throws Exception {
        RecyclerView list = activity.findViewById(R.id.categories);
        // Nothing is shown before the first pull.
        assertEquals(0, list.getAdapter().getItemCount());

        pull(activity);

        // the eight menus under the organisation's root, three a row
        list = activity.findViewById(R.id.categories);
        assertEquals(3, list.getAdapter().getItemCount());
        CatalogDao dao = new CatalogDao(activity);
        // After the pull the menu table has no change recorded, while the gallery's change is
        // still recorded and no galleries are stored yet.
        assertNull(dao.getChange("menu"));
        // the other changed tables wait for their menu to be opened
        assertNotNull(dao.getChange("gallery"));
        assertEquals(0, dao.loadGalleries2("3").size());
    }

    @Test
    public void aSecondPullWithNoChangeFetchesNothing() throws Exception {
        pull(activity);
        // forget the menus: a fetch of the menu list would bring them all back
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from menu where fatherId = ?", new Object[]{"100"});
        db.execSQL("delete from update_table where table_name = ?", new Object[]{"menu"});
        db.close();

        pull(activity);

        // With both the menus and their update_table entry gone, only a new fetch of the menu list
        // could refill them, so an empty list shows the second pull fetched nothing.
        assertEquals(0, new CatalogDao(activity).loadMenuList(false).size());
    }

    @Test
    public void aMembersPullFetchesTheMembersMenus() throws Exception {
        // The login request is sent straight to AppConfig.loginUrl, and the user parsed from the
        // reply is saved, so the exclusive screen built next finds a logged-in user.
        String login = new Gson().toJson(new Login("197", "09120000000", "12345678", true));
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.loginUrl)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), login)).build()).execute()) {
            new CatalogDao(activity).saveUser(new Gson().fromJson(reply.body().string(), Users.class));
        }
        // The "exclusive" extra makes this instance the members' variant; it is built only after
        // the user is saved.
        OnlineActivity members = Robolectric.buildActivity(OnlineActivity.class,
                new Intent(activity, OnlineActivity.class).putExtra("exclusive", true)).setup().get();

        pull(members);

        // the one menu for members only
        RecyclerView list = members.findViewById(R.id.categories);
        assertEquals(1, list.getAdapter().getItemCount());
        // Unlike the first test, which checks getChange, this checks that no menu change is left
        // pending after the members' pull.
        assertNull(new CatalogDao(activity).getPendingChange("menu"));
    }

    /** Pulls the list down and waits until the refresh indicator stops. */
    public static void pull(OnlineActivity activity) throws InterruptedException {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.pullToRefresh);
        refresh.setRefreshing(true);
        // Setting the refreshing state from code does not call the listener, so the listener is
        // read from the private field and called directly.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        // Waits at most 400 rounds of 25 ms (10 s). Each round runs the main looper so that
        // results posted back from background work are handled; the loop ends as soon as the
        // indicator stops.
        for (int i = 0; i < 400 && refresh.isRefreshing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
    }
}
