/*
 * Checks the top-level menu screen CreateMenu after the local server start and
 * OnlineActivityTest.pull. It lists eight rows under headlayout, and tapping the first starts
 * AllChildActivty for menu 1.
 */
package ir.dormeVio.testcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CreateMenuTest {

    @Test
    public void theTopMenusAreListedAndOneOpensItsChildren() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);

        CreateMenu drawer = Robolectric.buildActivity(CreateMenu.class).setup().get();
        ViewGroup rows = drawer.findViewById(R.id.headlayout);
        // the organisation's eight public menus, by rank
        assertEquals(8, rows.getChildCount());
        // Each row is a ViewGroup whose first child holds the title text.
        ViewGroup content = (ViewGroup) rows.getChildAt(0);
        assertEquals("محتوا", ((TextView) content.getChildAt(0)).getText().toString());

        content.performClick();

        // The tap's intent is read from the shadow, and the child screen is never actually run.
        Intent children = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AllChildActivty.class.getName(), children.getComponent().getClassName());
        assertEquals("1", children.getStringExtra("MenuId"));
    }
}
