/*
 * Two quick checks of the fold screens. The foldable list must hold one child page once the looper
 * is drained. Tapping the calendar text in Fold_navigation must set its static selectedOption to 2
 * and start the month calendar's MainActivity.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alexvasilkov.foldablelayout.FoldableListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class FoldScreensTest {

    @Test
    public void theFoldableListShowsASeasonPage() {
        FoldableListActivity activity = Robolectric.buildActivity(FoldableListActivity.class).setup().get();
        // Idling runs any work posted during setup before the child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        FoldableListLayout list = activity.findViewById(R.id.foldable_list);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theNavigationTextOpensTheMonthCalendar() {
        Fold_navigation activity = Robolectric.buildActivity(Fold_navigation.class).setup().get();
        activity.findViewById(R.id.calendar_text).performClick();
        // selectedOption is static, so the value is read from the class rather than from the
        // activity instance.
        assertEquals(2, Fold_navigation.selectedOption);
        assertEquals(ir.galnelia.mahdi.view.activity.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
