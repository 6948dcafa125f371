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

  @Override
  public void X2(boolean b) {

  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    LayoutInflater inflater = LayoutInflater.from(a0());
    // Inflated with I0() as parent for layout params, but not attached to it.
    View view = inflater.inflate(R.layout.preference_location, (ViewGroup) I0(), false);
    RecyclerView rv = (RecyclerView) view.findViewById(R.id.RecyclerView);
    rv.setHasFixedSize(true);
    rv.setLayoutManager(new LinearLayoutManager(a0()));
    // The adapter receives this dialog and the "PersistedString" value.
    CityListAdapter adapter = new CityListAdapter(this, X().getString("PersistedString"));
    rv.setAdapter(adapter);
    builder.n("", null);
    builder.k("", null);
    builder.setView(view);
  }

  /**
   * Stores the name, calls H2, and only then sets getSettings to true in SettingsPrefs.
   */
  public void onCitySelected(String name) {
    LocationPreference preference = (LocationPreference) T2();
    preference.setValue(name);
    H2();

    SharedPreferences SettingsPrefs = this.a0().getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor getEditor = SettingsPrefs.edit();
    getEditor.putBoolean("getSettings", true);
    getEditor.apply();
  }

  /**
   * Adds nothing beyond calling super.
   */
  @Override
  public void n2(Bundle saveInstanceState) {
    super.n2(saveInstanceState);
  }
}
