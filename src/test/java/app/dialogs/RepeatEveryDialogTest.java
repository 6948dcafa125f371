/*
 * Tests the app.dialogs version of RepeatEveryDialog, whose listener receives a repeat type, a
 * quantity and a display label; OK must report all three, and Cancel must report none.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.sellaren.calendar.sadraholding.R;

@RunWith(RobolectricTestRunner.class)
public class RepeatEveryDialogTest {

    public static class Host extends AppCompatActivity implements RepeatEveryDialog.RepeatListener {
        int type;
        int quantity;
        /**
         * Null until onRepeatChosen runs, so the cancel test reads it as the sign that no callback
         * happened.
         */
        String label;

        @Override
        public void onRepeatChosen(int repeatType, int repeatQuantity, String repeatLabel) {
            type = repeatType;
            quantity = repeatQuantity;
            label = repeatLabel;
        }
    }

    private AlertDialog show(Host host) {
        RepeatEveryDialog dialog = new RepeatEveryDialog();
        dialog.show(host.getSupportFragmentManager(), "RepeatEvery");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void okReportsUnitPlusOneCountAndPluralText() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AlertDialog dialog = show(host);
        NumberPicker count = dialog.findViewById(R.id.picker1);
        NumberPicker unit = dialog.findViewById(R.id.picker2);
        // The count picker opens at 2 before the test changes it.
        assertEquals(2, count.getValue());

        count.setValue(3);
        unit.setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Unit picker 2 becomes type 3, the picker value plus one; count picker 3 is passed as
        // quantity 3.
        assertEquals(3, host.type);
        assertEquals(3, host.quantity);
        // The expected label formats repeats_every with the count 3 and the week plural resource
        // taken for quantity 2, so unit value 2 is the week entry.
        assertEquals(host.getString(R.string.repeats_every, 3,
                host.getResources().getQuantityString(R.plurals.week, 2)), host.label);
    }

    @Test
    public void cancelReportsNothing() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.label);
    }
}
