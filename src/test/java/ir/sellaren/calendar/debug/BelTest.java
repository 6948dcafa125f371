/*
 * Drives the Bel activity under Robolectric. One test clicks its site button and checks the browse
 * intent the click starts. The other advances the main looper's clock past the intro and checks
 * that two views have become visible.
 */
package ir.sellaren.calendar.debug;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class BelTest {

    @Test
    public void belSiteButtonOpensThePublishersSite() {
        Bel activity = Robolectric.buildActivity(Bel.class).setup().get();
        activity.findViewById(R.id.site_button).performClick();
        // Nothing is actually opened; Robolectric records the started intent, and
        // getNextStartedActivity hands it back so its action and data URI can be checked.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.nova-tech.example", browse.getData().toString());
    }

    @Test
    public void belShowsTheGroupTitleAndSloganOnceItsIntroHasPlayed() {
        Bel activity = Robolectric.buildActivity(Bel.class).setup().get();
        // The paused main looper runs delayed work only when advanced, so 1300 ms of fake time
        // lets the intro's posted steps run before visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.solgan).getVisibility());
    }
}
