package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.core.AppSettings;
import app.dialogs.DaysDialog;
import app.dialogs.RepeatEveryDialog;
import ir.sellaren.calendar.sadraholding.R;

/**
 * The repeat list of the reminder editors: "does not repeat", every hour .. every year (the
 * repeat type is the row index), "days of the week" (opens DaysDialog) and "custom" (opens
 * RepeatEveryDialog). The host activity receives the plain choices through
 * RepeatSelectorListener and the other two through the listeners of those dialogs.
 */
public class RepeatSelectorDialog extends DialogFragment {

    private static final int DAYS_OF_WEEK = 6;

    RepeatSelectorListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean english = AppSettings.language == AppSettings.Language.ENGLISH;
        String[] types = getResources().getStringArray(english ? R.array.repeat_array_en : R.array.repeat_array);
        final String[] items = new String[types.length + 1];
        System.arraycopy(types, 0, items, 0, types.length);
        items[types.length] = getString(english ? R.string.repeat_custom_en : R.string.repeat_custom);

        return new AlertDialog.Builder(getContext(), R.style.Dialog)
                .setTitle(english ? R.string.repeat_title_en : R.string.repeat_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < DAYS_OF_WEEK) {
                            listener.onRepeatSelected(RepeatSelectorDialog.this, which, items[which]);
                        } else if (which == DAYS_OF_WEEK) {
                            new DaysDialog().show(getParentFragmentManager(), "DaysSelector");
                        } else {
                            new RepeatEveryDialog().show(getParentFragmentManager(), "RepeatEvery");
                        }
                    }
                })
                .create();
    }

    /**
     * The host activity must implement RepeatSelectorListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (RepeatSelectorListener) context;
    }

    public interface RepeatSelectorListener {
        void onRepeatSelected(DialogFragment dialog, int type, String name);
    }
}
