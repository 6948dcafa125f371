/*
 * Shows a multi-choice dialog of weekday names and, on confirm, hands the host one boolean flag
 * per day. The check listener updates the flags in place in a single array, and the confirm button
 * passes that same array on. The host is bound as listener in onAttach.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.sadraholding.R;

import java.util.Arrays;

import app.core.AppSettings;
import utils.DateFormatter;

public class WeekdayPickerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // One flag per day, all unchecked at first; index i matches the i-th name from
        // getDayNames.
        final boolean[] selected = new boolean[7];

        final String[] weeks = DateFormatter.getDayNames();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        alertDialogBuilder.setMultiChoiceItems(weeks, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selected[which] = isChecked;
            }
        });

        alertDialogBuilder.setPositiveButton(AppSettings.language ==
                AppSettings.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Looks for any true flag through the array's string form; with nothing checked
                // the listener isn't called and the dialog just closes.
                if (Arrays.toString(selected).contains("true"))
                    listener.onDaysSelected(selected);
            }
        });
        alertDialogBuilder.setNegativeButton(AppSettings.language ==
                AppSettings.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        return alertDialogBuilder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDaysSelectedListener, or this cast throws ClassCastException.
        listener = (OnDaysSelectedListener) context;
    }

    OnDaysSelectedListener listener;

    public interface OnDaysSelectedListener {
        /**
         * Receives the very array the dialog updated, not a copy.
         */
        void onDaysSelected(boolean[] selected);
    }
}
