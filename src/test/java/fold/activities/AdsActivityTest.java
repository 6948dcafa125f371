/*
 * Follows one ad from the database to the browser. An ad row is inserted into belcatalog.db, and
 * OnlineActivity must show its card. Tapping the card starts AdsActivity, whose link button starts
 * an ACTION_VIEW intent. The second test starts AdsActivity directly with an empty link and
 * expects both link views to be gone.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Test
    public void theMenusAdOpensInFullAndItsLinkInTheBrowser() {
        // Built only so the database file exists before the raw openDatabase below, which is
        // opened without the create flag.
        new CatalogDao(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The start and end dates span any current date; image, content and link are passed as
        // bind arguments.
        db.execSQL("insert into ad (id, packageId, type, image, content, link, startDate, endDate, creatorId) values (1, 1, 2, ?, ?, ?, '2000-01-01', '2999-12-31', 1)",
                new Object[]{"media/sample.png", "Winter sale", "shop.example.org"});
        db.close();

        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        View card = menus.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent full = shadowOf(menus).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), full.getComponent().getClassName());

        AdsActivity ad = Robolectric.buildActivity(AdsActivity.class, full).setup().get();
        assertEquals("Winter sale", ((android.widget.TextView) ad.findViewById(R.id.ads_txt)).getText().toString());
        ad.findViewById(R.id.ads_link).performClick();
        Intent browser = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example.org", browser.getDataString());
    }

    @Test
    public void anAdWithoutALinkHidesTheLink() {
        // The extras are img, txt and link, the same keys the card's intent carries into
        // AdsActivity in the test above; here the link is empty.
        Intent intent = new Intent().putExtra("img", "media/sample.png").putExtra("txt", "Notice").putExtra("link", "");
        AdsActivity ad = Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
        assertEquals(View.GONE, ad.findViewById(R.id.ads_link).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ads_link_title).getVisibility());
    }
}
