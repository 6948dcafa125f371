/*
 * Tests, under Robolectric, that a gallery menu leads to the picture grid and that a video in the
 * grid plays from the media base address. The first test starts the local catalog server, syncs
 * the menus through an OnlineActivity and clicks menu 3. It then follows the chain of started
 * intents: from the menu to GalleryActivity, and from the gallery to a grid intent whose extras
 * carry the URLs, descriptions and title. The second test builds GridViewActivity straight from a
 * one-item LIST extra, so it needs neither the server nor the sync.
 */
package ir.dormeVio.testcalendar;

import static ir.dormeVio.testcalendar.MyContentActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.listing.Category;
import app.sync2.CatalogDao;
import config.AppConfig;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;
import ui.menu.MenuClickHandler;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void aGalleryListsItsPictures() throws Exception {
        // The server has to be up before pull and the menu click, since both read the catalog from
        // it.
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        Category menu = new Category();
        menu.setRegion("Menu");
        menu.setTitle("3");
        menu.setLabel("3");
        new MenuClickHandler(menus, new CatalogDao(menus), false).handleItemClick(menu, new ProgressBar(menus));
        // nextStarted polls and idles the main looper, so a start that the click posts later is
        // still caught.
        Intent started = nextStarted(menus);
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());

        // After setup the gallery has itself started the grid, and that grid intent is read from
        // its shadow below.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();

        Intent grid = shadowOf(gallery).getNextStartedActivity();
        // Each URL is the media base plus the synced relative path, compared in order; both
        // pictures share one path.
        assertEquals(Arrays.asList(AppConfig.mediaUrl + "media/sample.png", AppConfig.mediaUrl + "media/sample.png"),
                grid.getStringArrayListExtra("zgrid.urls"));
        assertEquals(Arrays.asList("تصویر 1", "تصویر 2"), grid.getStringArrayListExtra("zgrid.descriptions"));
        // The grid's title is the first picture's description.
        assertEquals("تصویر 1", grid.getStringExtra("zgrid.title"));
    }

    @Test
    public void aVideoOfAGalleryPlaysFromTheMediaAddress() {
        GalleryItem video = new GalleryItem();
        video.setGalleryType("video");
        video.setImage("media/clip.mp4");
        video.setImageTitle("فیلم");
        // The one-item list goes into the intent as a Serializable extra under LIST, the key
        // GridViewActivity reads.
        Intent list = new Intent().putExtra("LIST", new ArrayList<>(Collections.singletonList(video)));
        GridViewActivity grid = Robolectric.buildActivity(GridViewActivity.class, list).setup().get();
        GridView videos = grid.findViewById(R.id.gridview);

        // performItemClick needs the cell's view, so the adapter's own view for position 0 is
        // passed with id 0, as a tap on the only cell would.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);

        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The relative path given to setImage reaches the player expanded with the media base,
        // under EXTRA_SESSION_ID.
        assertEquals(AppConfig.mediaUrl + "media/clip.mp4", play.getStringExtra("EXTRA_SESSION_ID"));
    }
}
