/*
 * Builds a repeat-interval picker dialog in which one NumberPicker chooses a count from 2 to 999
 * and a second chooses one of five time units. The unit labels are rebuilt in the right plural
 * form whenever the count changes. Titles and buttons follow the global AppSettings.language
 * switch between the English resources and the other resource set. On confirm, the dialog sends
 * the host a unit type, the count and a formatted sentence; the host is bound as listener in
 * onAttach, before the dialog is built.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.sadraholding.R;

import app.core.AppSettings;

public class NumberPickerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.number_picker, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        alertDialogBuilder.setTitle(AppSettings.language ==
                AppSettings.Language.ENGLISH ? R.string.repeat_every_en : R.string.repeat_every);

        // Only in English are these two layout labels overwritten; the other language keeps the
        // text the layout inflates.
        if (AppSettings.language ==
                AppSettings.Language.ENGLISH) {
            TextView pickerItem1 = dialogView.findViewById(R.id.once);
            pickerItem1.setText("Once ");
            pickerItem1 = dialogView.findViewById(R.id.any);
            pickerItem1.setText("Any ");
        }

        final NumberPicker picker1 = dialogView.findViewById(R.id.picker1);
        // Counts start at 2, so a single occurrence can't be chosen here, and with wrapping off
        // the wheel stops at 2 and 999.
        picker1.setMinValue(2);
        picker1.setMaxValue(999);
        picker1.setWrapSelectorWheel(false);

        final NumberPicker picker2 = dialogView.findViewById(R.id.picker2);
        // Indices 0 to 4 line up with the five labels from buildUnitLabels: hour, day, week,
        // month, year.
        picker2.setMinValue(0);
        picker2.setMaxValue(4);
        picker2.setWrapSelectorWheel(false);

        // Labels are built for picker1's current value so the plural forms match the count shown
        // before any scrolling.
        picker2.setDisplayedValues(buildUnitLabels(picker1.getValue()));

        picker1.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Rebuilding on every change keeps the unit names in the plural category
                        // that fits the new count.
                        picker2.setDisplayedValues(buildUnitLabels(newVal));
                    }
                });

        alertDialogBuilder.setPositiveButton(AppSettings.language ==
                AppSettings.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The label under the selected index is already pluralised for the current count,
                // so it drops straight into the message.
                String unitLabel = picker2.getDisplayedValues()[picker2.getValue()];
                String messageText = getString(AppSettings.language ==
                        AppSettings.Language.ENGLISH ? R.string.repeats_every_en : R.string.repeats_every, picker1.getValue(), unitLabel);
                // The unit index is shifted to a type of 1 to 5; for example, count 3 with unit
                // index 1 (day) sends onRepeatSet(2, 3, text).
                listener.onRepeatSet(picker2.getValue() + 1, picker1.getValue(), messageText);
            }
        });
        alertDialogBuilder.setNegativeButton(AppSettings.language ==
                AppSettings.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setView(dialogView);

        return alertDialogBuilder.create();
    }

    /**
     * Returns five unit names in the fixed order hour, day, week, month, year, each picked by
     * getQuantityString for num's plural category. The length must stay 5 to match picker2's range
     * of 0 to 4.
     */
    public String[] buildUnitLabels(int num) {
        String[] labels = new String[5];
        if (AppSettings.language ==
                AppSettings.Language.ENGLISH) {
            labels[0] = getResources().getQuantityString(R.plurals.hour_en, num);
            labels[1] = getResources().getQuantityString(R.plurals.day_en, num);
            labels[2] = getResources().getQuantityString(R.plurals.week_en, num);
            labels[3] = getResources().getQuantityString(R.plurals.month_en, num);
            labels[4] = getResources().getQuantityString(R.plurals.year_en, num);
        } else {
            labels[0] = getResources().getQuantityString(R.plurals.hour, num);
            labels[1] = getResources().getQuantityString(R.plurals.day, num);
            labels[2] = getResources().getQuantityString(R.plurals.week, num);
            labels[3] = getResources().getQuantityString(R.plurals.month, num);
            labels[4] = getResources().getQuantityString(R.plurals.year, num);
        }
        return labels;
    }

    public interface OnRepeatSetListener {
        void onRepeatSet(int type, int duration, String repeatText);
    }

    /**
     * Assigned in onAttach and null until the fragment is attached.
     */
    OnRepeatSetListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnRepeatSetListener, or this cast throws
        // ClassCastException.
        listener = (OnRepeatSetListener) context;
    }
}
