/*
 * Lets the user tick which prayer times are selected. Checkbox state starts from the preference's
 * set, and clicks add or remove keys from that set. A positive close stores the set back and sets
 * the getSettings flag.
 */
package picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.preferences.PrayerSelectPreference;

import java.util.Set;

public class MultiChoicePrayerDialog extends PreferenceDialogFragmentCompat {
  /**
   * Edited in place by checkbox clicks and saved only on a positive close.
   */
  Set<String> selected;

  @Override
  public void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      ((PrayerSelectPreference) getPreference()).setSelected(selected);
      SharedPreferences SettingsPrefs = this.requireContext().getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
      SharedPreferences.Editor getEditor = SettingsPrefs.edit();
      getEditor.putBoolean("getSettings", true);
      getEditor.apply();

    }
  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    PrayerSelectPreference preference = (PrayerSelectPreference) getPreference();
    // The keys and R.array.prayerTimeNames must have the same order and length, since one position
    // indexes both.
    final CharSequence[] entries = getResources().getStringArray(R.array.prayerTimeKeys);

    selected = preference.getSelected();
    boolean[] selectedPrayers = new boolean[entries.length];
    for (int i = 0; i < entries.length; i++) {
      // A row starts checked when its key is in the selected set.
      selectedPrayers[i] = selected.contains(entries[i]);
    }
    builder.setMultiChoiceItems(R.array.prayerTimeNames, selectedPrayers,
            new DialogInterface.OnMultiChoiceClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int position, boolean b) {
                if (b) {
                  selected.add(entries[position].toString());
                } else {
                  selected.remove(entries[position].toString());
                }
              }
            });
  }
}
