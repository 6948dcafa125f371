/*
 * Shows RepeatEveryDialog over a host activity that records what its RepeatListener receives,
 * checks the dialog's title text, sets both pickers and presses OK.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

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
        int unit;
        int count;

        @Override
        public void onRepeatSelected(int unit, int count, String text) {
            this.unit = unit;
            this.count = count;
        }
    }

    @Test
    public void titledDialogReportsTheChosenYears() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RepeatEveryDialog fragment = new RepeatEveryDialog();
        fragment.show(host.getSupportFragmentManager(), "RepeatEvery");
        // Idling the main looper lets the show transaction run, so getDialog returns the built
        // AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();

        // The title view is found by the appcompat alertTitle id, the one the AlertDialog layout
        // uses.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(host.getString(R.string.repeat_every), title.getText().toString());
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(10);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With picker2 at 4 and picker1 at 10, the listener gets unit 5, the second picker plus
        // one, and count 10, the first picker unchanged.
        assertEquals(5, host.unit);
        assertEquals(10, host.count);
    }
}
