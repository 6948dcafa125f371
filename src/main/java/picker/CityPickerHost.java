/*
 * Shows a list of cities in a preference dialog and stores the picked name. onPrepareDialogBuilder
 * builds a RecyclerView with CityListAdapter, giving it this fragment and the argument saved under
 * PersistedString. onCitySelected writes the name to the LocationPreference, closes the dialog and
 * sets the getSettings flag in SettingsPrefs.
 */
package picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CityListAdapter;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.preferences.LocationPreference;

public class CityPickerHost extends PreferenceDialogFragmentCompat {

  /**
   * Nothing is saved on close; the selection is stored in onCitySelected.
   */
  @Override
  public void onDialogClosed(boolean b) {

  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    LayoutInflater inflater = LayoutInflater.from(requireContext());
    // Inflated with getView() as parent for layout params, but not attached to it.
    View view = inflater.inflate(R.layout.preference_location, (ViewGroup) getView(), false);
    RecyclerView rv = (RecyclerView) view.findViewById(R.id.RecyclerView);
    rv.setHasFixedSize(true);
    rv.setLayoutManager(new LinearLayoutManager(requireContext()));
    // getArguments() must be non-null here, or this line throws.
    CityListAdapter adapter = new CityListAdapter(this, getArguments().getString("PersistedString"));
    rv.setAdapter(adapter);
    // Empty button labels keep AlertDialog from showing these buttons, so choosing happens in the
    // list itself.
    builder.setPositiveButton("", null);
    builder.setNegativeButton("", null);
    builder.setView(view);
  }

  /**
   * The value is set before dismiss, and the getSettings flag is written with apply, which saves
   * it in the background.
   */
  public void onCitySelected(String name) {
    LocationPreference preference = (LocationPreference) getPreference();
    preference.setValue(name);
    dismiss();

    SharedPreferences SettingsPrefs = this.requireContext().getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor getEditor = SettingsPrefs.edit();
    getEditor.putBoolean("getSettings", true);
    getEditor.apply();
  }

  @Override
  public void setArguments(Bundle saveInstanceState) {
    super.setArguments(saveInstanceState);
  }
}
