/*
 * Checks that clicking the first phone card in SellarenActivity starts a dial intent whose tel URI
 * carries the number with its hyphens removed.
 */
package ir.sellaren.calendar.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class SellarenActivityTest {

    @Test
    public void dialCardOpensDialerWithoutHyphens() {
        SellarenActivity activity = Robolectric.buildActivity(SellarenActivity.class).setup().get();
        activity.findViewById(R.id.phone_number_1).performClick();
        // The dialer is not opened; Robolectric only records the intent, which is read back here.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09000000001", dial.getData().toString());
    }
}
