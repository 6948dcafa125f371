/*
 * Robolectric tests that each tool card of the plain menu (MenuActivity) and of the ads-theme menu
 * (MenuAdsActivity) starts the expected screen. Screens are compared by their class names as
 * strings, so these classes need not be on the test's classpath. Both screens start the same
 * calendar host for settings and date conversion, so the test also reads
 * UnfoldableDetailsActivity.pendingCount right after each of those taps.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void eachToolCardOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // These expected names are plain strings, so a moved or renamed target class fails here
        // rather than at compile time.
        assertEquals("ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad", tap(menu, R.id.note));
        assertEquals("ir.sellaren.calendar.debug.notification.activities.MainActivity", tap(menu, R.id.reminder));
        assertEquals("ir.sellaren.calendar.debug.meeting.activities.MainActivity", tap(menu, R.id.meetings));
        assertEquals("ir.sellaren.calendar.debug.check.activities.MainActivity", tap(menu, R.id.checks));
        assertEquals("ir.sellaren.calendar.debug.Installment.activities.MainActivity", tap(menu, R.id.installments));
        // The weekly tasks card and the note card start the same notepad class.
        assertEquals("ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad", tap(menu, R.id.weekly_tasks));
        assertEquals("ir.sellaren.calendar.debug.medicine.activities.MainActivity", tap(menu, R.id.medicines));
        assertEquals("ir.dormeVio.okhttp.OneSignalActivity", tap(menu, R.id.messages));
        // settings and date conversion: the month calendar host, told which page by the statics
        assertEquals("ir.galnelia.mahdi.view.activity.MainActivity", tap(menu, R.id.qrcode));
        // The static is read straight after its own tap, since the next tap sets it again (to 2
        // below).
        assertEquals(4, UnfoldableDetailsActivity.pendingCount);
        assertEquals("ir.galnelia.mahdi.view.activity.MainActivity", tap(menu, R.id.convert_history));
        assertEquals(2, UnfoldableDetailsActivity.pendingCount);
    }

    @Test
    public void eachToolOfTheAdsThemeOpensItsScreen() {
        MenuAdsActivity menu = Robolectric.buildActivity(MenuAdsActivity.class).setup().get();
        assertEquals("ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad", tap(menu, R.id.note_ads));
        assertEquals("ir.sellaren.calendar.debug.notification.activities.MainActivity", tap(menu, R.id.reminder_ads));
        assertEquals("ir.sellaren.calendar.debug.meeting.activities.MainActivity", tap(menu, R.id.meetings_ads));
        assertEquals("ir.sellaren.calendar.debug.check.activities.MainActivity", tap(menu, R.id.checks_ads));
        assertEquals("ir.sellaren.calendar.debug.Installment.activities.MainActivity", tap(menu, R.id.installments_ads));
        assertEquals("ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad", tap(menu, R.id.weekly_tasks_ads));
        assertEquals("ir.sellaren.calendar.debug.medicine.activities.MainActivity", tap(menu, R.id.medicines_ads));
        // The ads menu reuses the messages id of the plain menu, without the _ads suffix the other
        // cards have.
        assertEquals("ir.dormeVio.okhttp.OneSignalActivity", tap(menu, R.id.messages));
        // In the ads theme the settings card has its own id, where the plain menu's settings card
        // is R.id.qrcode.
        assertEquals("ir.galnelia.mahdi.view.activity.MainActivity", tap(menu, R.id.settings_ads));
        assertEquals(4, UnfoldableDetailsActivity.pendingCount);
        assertEquals("ir.galnelia.mahdi.view.activity.MainActivity", tap(menu, R.id.convert_history_ads));
        assertEquals(2, UnfoldableDetailsActivity.pendingCount);
    }

    /**
     * Clicks the view with the given id and returns the class name of the activity that click
     * started. getNextStartedActivity removes that intent from the shadow's queue, so each call
     * sees only the start from its own tap. If the click started nothing, started is null and
     * getComponent throws.
     */
    private static String tap(Activity menu, int card) {
        menu.findViewById(card).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started.getComponent().getClassName();
    }
}
