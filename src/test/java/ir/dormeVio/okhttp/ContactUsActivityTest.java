/*
 * Checks the contact screen reached through menu 6 with table type 7. Setup starts the local
 * server, builds the menu screen, runs OnlineActivityTest.pull on it, and opens ContactUsActivity
 * with the intent CatalogScreens.openMenu returns. One test types a search term and polls until
 * the list narrows to one row. The other taps each of the two rows and checks the started intent
 * against the row's text.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    private ContactUsActivity contacts;

    @Before
    public void openTheSyncedContacts() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        Intent opened = CatalogScreens.openMenu(menus, "6", "7");
        contacts = Robolectric.buildActivity(ContactUsActivity.class, opened).setup().get();
    }

    @Test
    public void aSearchFindsASyncedContact() throws Exception {
        RecyclerView list = ((PullToLoadView) contacts.findViewById(R.id.pullToLoadView)).getRecyclerView();
        // There are two rows before any search, and the search below must narrow them to one.
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) contacts.findViewById(R.id.search)).setText("example");
        // the search runs once typing has paused for three seconds
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // Re-reading the RecyclerView from the PullToLoadView each round makes the count come
            // from whatever list the view holds after the search.
            list = ((PullToLoadView) contacts.findViewById(R.id.pullToLoadView)).getRecyclerView();
        }

        // The loop gives up after 200 rounds of 25 ms, about five seconds, which is longer than
        // the three-second pause. If the count never reaches one, this assertion is where the test
        // fails.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("www.example.org", ((TextView) CatalogScreens.row(list, 0).findViewById(R.id.textView101)).getText().toString());
    }

    @Test
    public void aTapDialsATelephoneAndBrowsesASite() {
        RecyclerView list = ((PullToLoadView) contacts.findViewById(R.id.pullToLoadView)).getRecyclerView();
        for (int i = 0; i < 2; i++) {
            View row = CatalogScreens.row(list, i);
            String value = ((TextView) row.findViewById(R.id.textView101)).getText().toString();
            row.findViewById(R.id.recLayout).performClick();
            Intent started = shadowOf(contacts).getNextStartedActivity();
            if (value.startsWith("0")) {
                assertEquals(Intent.ACTION_DIAL, started.getAction());
                assertEquals("tel:" + value, started.getDataString());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("http://" + value, started.getDataString());
            }
        }
    }
}
