/*
 * Binds CategoryAdapter to a single category inside a running OnlineActivity, with the local
 * catalog server started, then taps the card and checks that NewsActivity opens and the progress
 * view is hidden.
 */
package app.listing;

import static ir.dormeVio.testcalendar.MyContentActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void aTappedCategoryFetchesTheNewsAndOpensThem() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity activity = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(activity);
        Category economy = new Category();
        // The title holds the id sent as CategoryId, while the slug is what the card shows.
        economy.setTitle("1");
        economy.setSlug("اقتصاد");
        economy.setLink("media/sample.png");
        CategoryAdapter adapter = new CategoryAdapter(activity, Collections.singletonList(economy));
        CategoryAdapter.CategoryHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("اقتصاد", row.titleOne.getText().toString());
        // With one category, the row's second card is left invisible rather than gone.
        assertEquals(View.INVISIBLE, row.cardTwo.getVisibility());

        row.cardOne.performClick();

        Intent news = nextStarted(activity);
        assertEquals("ir.dormeVio.testcalendar.NewsActivity", news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("CategoryId"));
        // Once the news activity has been started, the row's first progress view is hidden again.
        assertEquals(View.GONE, row.progressOne.getVisibility());
    }
}
