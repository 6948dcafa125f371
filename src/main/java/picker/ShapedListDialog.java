/*
 * Shows the preference's entries as a single-choice list. A tap stores the matching entry value,
 * closes the dialog at once and sets the getSettings flag in SettingsPrefs.
 */
package picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.adapter.StyledArrayAdapter;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.preferences.ShapedListPreference;

import java.util.Arrays;

public class ShapedListDialog extends PreferenceDialogFragmentCompat {

  @Override
  public void onDialogClosed(boolean b) {

  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    final ShapedListPreference preference = (ShapedListPreference) getPreference();
    final CharSequence[] values = preference.getEntryValues();
    // Entries are shown, but the preselection and the saved value come from entryValues, so both
    // arrays must line up. A value that is not found gives -1, and no row is checked.
    builder.setSingleChoiceItems(
            new StyledArrayAdapter<>(
                    requireContext(),
                    R.layout.select_dialog_singlechoice_material,
                    preference.getEntries()),
            Arrays.asList(values).indexOf(preference.getValue()),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialog, int which) {
                preference.setValue(values[which].toString());
                // Closing on tap makes the list itself act as the confirm step.
                getDialog().dismiss();
                SharedPreferences SettingsPrefs = ShapedListDialog.this.requireContext().getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor getEditor = SettingsPrefs.edit();
                getEditor.putBoolean("getSettings", true);
                getEditor.apply();
              }
            });
    // The empty label hides the positive button.
    builder.setPositiveButton("", null);
  }

}
