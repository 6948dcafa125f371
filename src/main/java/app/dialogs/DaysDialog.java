/*
 * Shows a multi-choice list of day names and hands the checked flags to the hosting activity.
 * onAttach casts the host context to DaysListener, so the host must implement it or attaching
 * throws ClassCastException. The positive button passes the dialog's own flag array only when at
 * least one flag is set, and cancel closes the dialog without any callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import ir.sellaren.calendar.sadraholding.R;
import utils.DateFormatter;

import static app.core.AppSettings.Language.ENGLISH;
import static app.core.AppSettings.language;

public class DaysDialog extends DialogFragment {
    DaysListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // One flag per entry of DateFormatter.getDayNames(), all unchecked at first. Its length must
        // match that list.
        final boolean[] selectedItems = new boolean[7];
        String[] dayNames = DateFormatter.getDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        builder.setMultiChoiceItems(dayNames, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the index of the tapped item in dayNames, so it indexes selectedItems
                // in the same order.
                selectedItems[which] = isChecked;
            }
        });

        builder.setPositiveButton(language == ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only report when at least one day is checked
                if (Arrays.toString(selectedItems).contains("true"))
                    listener.onDaysSelected(selectedItems);
            }
        });

        builder.setNegativeButton(language == ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No listener call here, so the host learns nothing of a cancelled choice.
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (DaysListener) context;
    }

    public interface DaysListener {
        /**
         * days is the dialog's own array, where days[i] tells whether dayNames[i] was checked, and
         * at least one entry is true.
         */
        void onDaysSelected(boolean[] days);
    }
}
