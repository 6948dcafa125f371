/*
 * Presents fonts as a single-choice list and stores the tapped font in two places: the preference,
 * and the MyFont shared preferences as a .ttf file name. A tap also refreshes the static
 * currentFontFile, which can be read without an instance.
 */
package picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.adapter.StyledArrayAdapter;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.preferences.FontSelectPreference;

import java.util.Arrays;

public class FontPickerDialog extends PreferenceDialogFragmentCompat {
  /**
   * These fields are static, so all instances share them and the most recently opened dialog
   * replaces them.
   */
  public static SharedPreferences preferences;
  public static SharedPreferences.Editor editor;
  public static String currentFontFile;
  String prefsName = "MyFont";
  String selectedFontName;

  @Override
  public void onDialogClosed(boolean b) {

  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    preferences = this.requireActivity().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
    FontPickerDialog.editor = preferences.edit();

    FontSelectPreference preference = (FontSelectPreference) getPreference();
    // The preselected row is the value's index in this array, or -1 when it is absent, which
    // leaves no row checked. The shown entries must follow the same order.
    final CharSequence[] fonts = getResources().getStringArray(R.array.Fonts);
    builder.setSingleChoiceItems(
            new StyledArrayAdapter<>(
                    requireContext(),
                    R.layout.select_dialog_singlechoice_material,
                    preference.getEntries()),
            Arrays.asList(fonts).indexOf(preference.getValue()),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                selectedFontName = fonts[which].toString();
                preference.setValue(selectedFontName);
                // Stored as a file name; for example, a pick of X is saved as X.ttf.
                editor.putString("fontkey",selectedFontName + ".ttf");
                editor.apply();
                // Read back right after saving; casablanca.ttf is only the fallback for a missing
                // key.
                currentFontFile =  preferences.getString("fontkey", "casablanca.ttf");
              }
            });
    // The empty label hides the positive button, so a tap applies the choice at once.
    builder.setPositiveButton("", null);
  }

}
