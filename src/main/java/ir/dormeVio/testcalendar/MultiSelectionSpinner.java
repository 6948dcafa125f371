package ir.dormeVio.testcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

/**
 * A spinner that picks several items: a tap opens a multi-choice list; when it closes, the spinner
 * shows the chosen items joined by ", " (or the empty text) and tells its listener which are chosen.
 */
public class MultiSelectionSpinner extends AppCompatSpinner {

    public interface OnSelectionListener {
        void onItemsSelected(boolean[] selectedItems);
    }

    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];
    private String emptyText = "";
    private OnSelectionListener listener;
    private final ArrayAdapter<String> shown;

    public MultiSelectionSpinner(Context context) {
        super(context, android.widget.Spinner.MODE_DIALOG);
        shown = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(shown);
    }

    public void setItems(List<String> items, String emptyText, OnSelectionListener listener) {
        this.items = items.toArray(new String[0]);
        this.selected = new boolean[this.items.length];
        this.emptyText = emptyText;
        this.listener = listener;
        show();
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        show();
                        listener.onItemsSelected(selected);
                    }
                })
                .show();
        return true;
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) text.append(text.length() == 0 ? "" : ", ").append(items[i]);
        }
        shown.clear();
        shown.add(text.length() == 0 ? emptyText : text.toString());
    }
}
