package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Test
    public void theAdShowsItsTextAndItsLinkOpensInTheBrowser() {
        // ProfileActivity's ad card opens this screen with the ad's image, text and link
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class)
                .putExtra("img", "media/sample.png").putExtra("txt", "Autumn sale").putExtra("link", "www.shop.example");
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class, ad).setup().get();
        assertEquals("Autumn sale", ((TextView) activity.findViewById(R.id.ads_txt)).getText().toString());
        activity.findViewById(R.id.ads_link).performClick();
        assertEquals("http://www.shop.example", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anEmptyLinkHidesTheLinkRows() {
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class)
                .putExtra("img", "media/sample.png").putExtra("txt", "Notice").putExtra("link", "");
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class, ad).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ads_link).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_link_title).getVisibility());
    }
}
