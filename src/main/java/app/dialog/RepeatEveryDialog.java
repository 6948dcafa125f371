/*
 * Builds a dialog with two NumberPickers, a repeat count from 2 to 999 and one of five unit
 * labels, and reports the choice to the host activity through RepeatListener. The unit labels are
 * plural strings chosen for the current count, so they are rebuilt whenever the count changes. On
 * confirm, a summary text is formatted from the count and the shown unit label. The unit is sent
 * as a 1-based index together with the count and that text. Titles, labels and buttons follow
 * AppSettings.language, English or the other language.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.core.AppSettings;
import ir.sellaren.calendar.sadraholding.R;

public class RepeatEveryDialog extends DialogFragment {

    RepeatListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.number_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        builder.setTitle(AppSettings.language == AppSettings.Language.ENGLISH ? R.string.repeat_every_en : R.string.repeat_every);

        // Only English overrides these two labels; otherwise the layout's own text is kept.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {

            ((TextView)view.findViewById(R.id.once)).setText("Once ");
            ((TextView)view.findViewById(R.id.any)).setText("Any ");
        }

        NumberPicker number_picker = view.findViewById(R.id.picker1);
        // The count starts at 2, so a repeat of one unit is never offered.
        number_picker.setMinValue(2);
        number_picker.setMaxValue(999);
        number_picker.setWrapSelectorWheel(false);

        NumberPicker time_picker = view.findViewById(R.id.picker2);
        time_picker.setMinValue(0);
        // Five positions, one for each entry returned by getUnitNames, in the same order.
        time_picker.setMaxValue(4);
        time_picker.setWrapSelectorWheel(false);

        // At this point the count picker sits at its minimum of 2, so the first labels are built
        // for that quantity.
        time_picker.setDisplayedValues(getUnitNames(number_picker.getValue()));

        number_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The labels are rebuilt for each new count so their wording agrees with it; the
                // selected unit position itself is not reset here.
                time_picker.setDisplayedValues(getUnitNames(newVal));
            }
        });

        builder.setPositiveButton(AppSettings.language == AppSettings.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Takes the label text rather than the index, because the summary string shows the
                // word.
                String selectedUnit = time_picker.getDisplayedValues()[time_picker.getValue()];

                String repeatText = getString(
                        (AppSettings.language == AppSettings.Language.ENGLISH ? R.string.repeats_every_en : R.string.repeats_every),
                        (number_picker.getValue()), selectedUnit);
                // The unit is shifted to 1..5. For example, a count of 3 with the third label
                // (index 2) reports onRepeatSelected(3, 3, text).
                listener.onRepeatSelected(time_picker.getValue() + 1, number_picker.getValue(), repeatText);
            }
        });

        builder.setNegativeButton(AppSettings.language == AppSettings.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Returns five labels in the order of the plurals hour, day, week, month and year, each in the
     * form the resources give for quantity. This order must match the index-plus-one unit reported
     * on confirm.
     */
    public String[] getUnitNames(int quantity) {

        String[] texts = new String[5];

        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            texts[0] = getResources().getQuantityString(R.plurals.hour_en, quantity);
            texts[1] = getResources().getQuantityString(R.plurals.day_en, quantity);
            texts[2] = getResources().getQuantityString(R.plurals.week_en, quantity);
            texts[3] = getResources().getQuantityString(R.plurals.month_en, quantity);
            texts[4] = getResources().getQuantityString(R.plurals.year_en, quantity);
        } else {
            texts[0] = getResources().getQuantityString(R.plurals.hour, quantity);
            texts[1] = getResources().getQuantityString(R.plurals.day, quantity);
            texts[2] = getResources().getQuantityString(R.plurals.week, quantity);
            texts[3] = getResources().getQuantityString(R.plurals.month, quantity);
            texts[4] = getResources().getQuantityString(R.plurals.year, quantity);
        }

        return texts;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement RepeatListener.
        listener = (RepeatListener) context;
    }

    public interface RepeatListener{

        void onRepeatSelected(int unit, int count, String text);
    }
}
