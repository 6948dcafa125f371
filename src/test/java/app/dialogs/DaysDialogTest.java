/*
 * Drives DaysDialog through a host activity that keeps the array its DaysListener receives. One
 * test ticks two weekdays and checks the seven-slot array; the other presses OK with nothing
 * ticked.
 */
package app.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class DaysDialogTest {

    public static class Host extends AppCompatActivity implements DaysDialog.DaysListener {
        /**
         * Stays null until onDaysSelected runs, which the empty-selection test relies on.
         */
        boolean[] days;

        @Override
        public void onDaysSelected(boolean[] days) {
            this.days = days;
        }
    }

    private static AlertDialog show(Host host) {
        DaysDialog fragment = new DaysDialog();
        fragment.show(host.getSupportFragmentManager(), "Days");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void okReportsTheTickedWeekdays() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AlertDialog dialog = show(host);
        // List rows follow DateFormatter.getDayNames, so row 1 shows the name at index 1.
        assertEquals(DateFormatter.getDayNames()[1], dialog.getListView().getAdapter().getItem(1).toString());

        // Clicking rows 1 and 3 ticks them, so slots 1 and 3 alone come back true.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new boolean[]{false, true, false, true, false, false, false}, host.days);
    }

    @Test
    public void okWithNoDayTickedReportsNothing() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty selection must not reach the host as an all-false array; the field stays null.
        assertNull(host.days);
    }
}
