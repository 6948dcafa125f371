/*
 * Builds a two-wheel picker for a repeat interval: one wheel picks a count from 2 to 999, the
 * other one of five units whose labels follow the plural form of that count. Changing the count
 * rebuilds the unit labels, and OK passes the unit type, the count and a formatted label to the
 * host. The host must implement RepeatListener, because onAttach casts the context to it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.sadraholding.R;

import static app.core.AppSettings.Language.ENGLISH;
import static app.core.AppSettings.language;

public class RepeatEveryDialog extends DialogFragment {
    RepeatListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog supplies the container when setView is
        // called below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        builder.setTitle(language == ENGLISH ? R.string.repeat_every_en : R.string.repeat_every);
        // Only English overrides these texts; any other language keeps the texts from the layout.
        if (language == ENGLISH) {
            ((TextView) view.findViewById(R.id.once)).setText("Once ");
            ((TextView) view.findViewById(R.id.any)).setText("Any ");
        }

        NumberPicker pickeOne = view.findViewById(R.id.picker1);
        // Raising the minimum also lifts the initial value to 2, so the labels built below first
        // use quantity 2.
        pickeOne.setMinValue(2);
        pickeOne.setMaxValue(999);
        // Wrapping is off so the wheel stops at 2 and 999 instead of jumping between them.
        pickeOne.setWrapSelectorWheel(false);

        NumberPicker pickeTwo = view.findViewById(R.id.picker2);
        pickeTwo.setMinValue(0);
        // Five indices, 0 to 4, one per entry of the array that buildUnitLabels returns.
        pickeTwo.setMaxValue(4);
        pickeTwo.setWrapSelectorWheel(false);
        pickeTwo.setDisplayedValues(buildUnitLabels(pickeOne.getValue()));

        pickeOne.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the label strings change; the selected unit index stays the same, so going
                // from 1 to 5 days still shows the day entry, now in plural form.
                pickeTwo.setDisplayedValues(buildUnitLabels(newVal));
            }
        });

        builder.setPositiveButton(language == ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label comes from the current displayed values, so it matches the current
                // count; for example a count of 3 with unit index 1 gives the day plural for 3.
                String unit = pickeTwo.getDisplayedValues()[pickeTwo.getValue()];
                String result = getString(language == ENGLISH ? R.string.repeats_every_en : R.string.repeats_every,
                        pickeOne.getValue(), unit);
                // Unit index is zero-based, the reported repeat type starts at 1
                listener.onRepeatChosen(pickeTwo.getValue() + 1, pickeOne.getValue(), result);
            }
        });

        builder.setNegativeButton(language == ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel closes the dialog without calling the listener.
                dialog.cancel();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * getQuantityString picks the plural form for quantity under the current locale's rules. The
     * slot order hour, day, week, month, year sets the unit index, so a reported repeatType of 1
     * means hour and 5 means year.
     */
    public String[] buildUnitLabels(int quantity) {
        String[] result = new String[5];
        if (language == ENGLISH) {
            result[0] = getResources().getQuantityString(R.plurals.hour_en, quantity);
            result[1] = getResources().getQuantityString(R.plurals.day_en, quantity);
            result[2] = getResources().getQuantityString(R.plurals.week_en, quantity);
            result[3] = getResources().getQuantityString(R.plurals.month_en, quantity);
            result[4] = getResources().getQuantityString(R.plurals.year_en, quantity);
        } else {
            result[0] = getResources().getQuantityString(R.plurals.hour, quantity);
            result[1] = getResources().getQuantityString(R.plurals.day, quantity);
            result[2] = getResources().getQuantityString(R.plurals.week, quantity);
            result[3] = getResources().getQuantityString(R.plurals.month, quantity);
            result[4] = getResources().getQuantityString(R.plurals.year, quantity);
        }
        return result;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (RepeatListener) context;
    }


    public interface RepeatListener {
        /**
         * repeatType runs from 1 to 5 and repeatQuantity from 2 to 999; repeatLabel is the
         * formatted text shown to the user.
         */
        void onRepeatChosen(int repeatType, int repeatQuantity, String repeatLabel);
    }
}
