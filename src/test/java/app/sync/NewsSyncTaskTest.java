/*
 * Runs NewsSyncTask against a loopback HttpServer that serves one news category and records the
 * requested path. After the task finishes, the test checks that the category is stored, the
 * pending news_cat change is cleared and the all-categories screen opens for the category id given
 * to the task.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.sync2.CatalogDao;
import models.Changes;

@RunWith(RobolectricTestRunner.class)
public class NewsSyncTaskTest {
    private HttpServer server;
    private String path;

    @Before
    public void serveCategories() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/newsCategories/", exchange -> {
            // Written on the server thread and read only after task.get has returned.
            path = exchange.getRequestURI().getPath();
            byte[] body = ("{\"status\":true,\"categories\":[{\"id\":4,\"rank\":1,\"packageId\":1,\"title\":\"Economy\",\"des\":\"\","
                    + "\"icon\":\"e.png\",\"subscriberGroupId\":0,\"created_at\":\"2024-02-01 08:00:00\","
                    + "\"updated_at\":\"2024-02-01 08:00:00\",\"deleted_at\":null}]}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length, and closing the stream ends the
            // response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fetchedCategoriesAreStoredAndTheirScreenOpens() throws Exception {
        // MenuClickHandler starts the task from the menu screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CatalogDao dao = new CatalogDao(activity);
        // A news_cat change must be pending beforehand; after the sync, getChange returns null for
        // it.
        dao.saveChanges(new Gson().fromJson("{\"changes\":[{\"tableName\":\"news_cat\",\"version\":2}]}", Changes.class));

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/newsCategories/197";
        NewsSyncTask task = new NewsSyncTask(activity, "12", false, new ProgressBar(activity));
        task.execute(url);
        // get blocks until the background work ends; idling the main looper then runs the work
        // posted back to it before the assertions.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/api/newsCategories/197", path);
        // The served title Economy is read back through getSlug.
        assertEquals("Economy", dao.getNewsCategories(false).get(0).getSlug());
        assertNull(dao.getChange("news_cat"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("ir.dormeVio.testcalendar.AllCategoryActivty", opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("CategoryId"));
    }
}
