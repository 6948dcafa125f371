/*
 * Robolectric tests of AgencyExpandableActivity on agencies synced from the local catalog server
 * stub. The setup pulls the menus through OnlineActivityTest.pull, gets from
 * CatalogScreens.openMenu the intent that opens the agency screen, and builds the activity from
 * that intent. One test checks agency groups and their contact children and that tapping a phone
 * starts a dial. The other checks that the search box treats the Arabic kaf as the Persian one.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import agency.Agency2;
import agency.AgencyContact;
import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class AgencyExpandableActivityTest {

    private AgencyExpandableActivity agencies;
    private ExpandableListAdapter list;

    @Before
    public void openTheSyncedAgencies() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        // The agency screen is built from this intent, so its extras come from the synced menus.
        Intent opened = CatalogScreens.openMenu(menus, "5", "6");
        agencies = Robolectric.buildActivity(AgencyExpandableActivity.class, opened).setup().get();
        list = ((ExpandableListView) agencies.findViewById(R.id.agencyList)).getExpandableListAdapter();
    }

    @Test
    public void eachAgencyOpensOntoItsContactsAndAPhoneIsDialled() {
        // Two agencies, each a group. A contact with an empty value gets no child row.
        assertEquals(2, list.getGroupCount());
        // address, phone, site and email; the empty telegram and instagram are left out
        assertEquals(4, list.getChildrenCount(0));
        AgencyContact phone = (AgencyContact) list.getChild(0, 1);
        assertEquals("تلفن", phone.getTitle());

        ExpandableListView view = agencies.findViewById(R.id.agencyList);
        view.expandGroup(0);
        // the agency's row, then its address, then its phone
        view.performItemClick(null, 2, 0);

        Intent dial = shadowOf(agencies).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled, not called, and the data is tel: followed by the contact's value.
        assertEquals("tel:" + phone.getValue(), dial.getDataString());
    }

    @Test
    public void aCityTypedWithTheArabicKafFindsItsAgency() {
        ((EditText) agencies.findViewById(R.id.agencySearch)).setText("\u0643رمان");

        // The typed text starts with the Arabic kaf (U+0643), while the stored city uses the
        // Persian letter, so one matching group shows the search treats both letters as equal.
        assertEquals(1, list.getGroupCount());
        assertEquals("کرمان", ((Agency2) list.getGroup(0)).getCity());
    }
}
