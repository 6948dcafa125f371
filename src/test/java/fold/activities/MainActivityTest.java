/*
 * Robolectric test of MainActivity's list. It checks that no entry is MainActivity itself, finds
 * the row whose ActivityInfo names LawActivity, taps it, and expects LawActivity to be the
 * activity MainActivity starts.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheOtherActivitiesAndStartsTheTappedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list);
        // Stays -1 if no row names LawActivity, and the click below then goes to position -1.
        int law = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item must be an ActivityInfo, or this cast throws ClassCastException.
            String name = ((ActivityInfo) list.getItemAtPosition(i)).name;
            assertTrue(!name.equals(MainActivity.class.getName()));
            if (name.equals(LawActivity.class.getName())) law = i;
        }
        list.performItemClick(null, law, law);
        assertEquals(LawActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
