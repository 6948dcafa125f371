/*
 * Opens the useful-links screen through menu 8 with table type 10, after the server start and
 * pull. It then checks the first of two rows and the browser intent that tapping it starts.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class NeedFulActivityTest {

    @Test
    public void usefulLinksShowTheirTitleAndLinkAndOpenIt() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        Intent opened = CatalogScreens.openMenu(menus, "8", "10");
        NeedFulActivity links = Robolectric.buildActivity(NeedFulActivity.class, opened).setup().get();

        PullToLoadView pull = links.findViewById(R.id.needfulLinkPull);
        assertEquals(2, pull.getRecyclerView().getAdapter().getItemCount());
        View row = CatalogScreens.row(pull.getRecyclerView(), 0);
        String title = ((TextView) row.findViewById(R.id.textView50)).getText().toString();
        // The last character of the title is taken as the row's number, so the title and link
        // texts must end in the same single character. For example, a title ending in 2 expects
        // the link text پیوند 2.
        String n = title.substring(title.length() - 1);
        assertEquals("عنوان " + n, title);
        assertEquals("پیوند " + n, ((TextView) row.findViewById(R.id.textView60)).getText().toString());

        row.findViewById(R.id.item).performClick();
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The opened address is AppConfig.BASE joined to media/sample.html, not the link text
        // shown in the row.
        assertEquals(AppConfig.BASE + "media/sample.html", browser.getDataString());
    }
}
