/*
 * Shows a multi-choice list of day names and hands the resulting on/off array to the host
 * activity. The host must implement DaysSelectedListener, because onAttach casts the context to
 * that interface. The array is updated on each toggle and is reported only when the positive
 * button is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import app.core.AppSettings;
import utils.DateFormatter;
import ir.sellaren.calendar.sadraholding.R;

public class DaysPickerDialog extends DialogFragment {

    DaysSelectedListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Starts all false, so the list opens with nothing ticked; each slot lines up with the day
        // name at the same position.
        final boolean[] checked = new boolean[7];
        final String[] days = DateFormatter.getDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);

        builder.setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the tapped row's position, so the tick state is mirrored into the
                // matching slot.
                checked[which] = isChecked;
            }
        });

        builder.setPositiveButton(AppSettings.language == AppSettings.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only report when at least one day is selected
                if (Arrays.toString(checked).contains("true")) {
                    // The same array the click listener has been updating is passed, not a copy.
                    listener.onDaysSelected(checked);
                }
            }
        });

        builder.setNegativeButton(AppSettings.language == AppSettings.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // DaysSelectedListener, so such a host cannot show this dialog.
        listener = (DaysSelectedListener) context;
    }

    public interface DaysSelectedListener{
        void onDaysSelected(boolean[] checkedDays);
    }
}
