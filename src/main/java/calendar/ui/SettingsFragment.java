/*
 * Builds the settings screen from XML and sends each custom preference type to its own dialog
 * fragment. The Athan entry is enabled only while coordinates are stored; this is checked at
 * creation and again on every local "update-preference" broadcast. On API level Q and above,
 * opening the screen sends the user to the overlay-permission page if that permission is missing.
 * On destroy, the screen passes a BROADCAST_ALARM intent straight to BroadcastReceivers.
 */
package calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

import app.widget.CalendarManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import picker.TextInputDialog;
import picker.AthanVolumeDialog;
import picker.CityPickerHost;
import picker.FontPickerDialog;
import picker.LocationPickerDialog;
import picker.MultiChoicePrayerDialog;
import picker.ShapedListDialog;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.service.BroadcastReceivers;
import ir.galnelia.mahdi.view.preferences.AthanNumericPreference;
import ir.galnelia.mahdi.view.preferences.AthanVolumePreference;
import ir.galnelia.mahdi.view.preferences.FontSelectPreference;
import ir.galnelia.mahdi.view.preferences.GPSLocationPreference;
import ir.galnelia.mahdi.view.preferences.LocationPreference;
import ir.galnelia.mahdi.view.preferences.PrayerSelectPreference;
import ir.galnelia.mahdi.view.preferences.ShapedListPreference;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Set in onCreatePreferences; updateAthanPreference reads the coordinates through it.
     */
    private CalendarManager settings;
    private Preference athanPreference;

    /**
     * Re-evaluates the Athan entry on every "update-preference" broadcast. It is registered in
     * onCreatePreferences and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAthanPreference();
        }
    };

    /**
     * Shared by every dialog opened from onDisplayPreferenceDialog. "key" is rewritten on each call, but
     * "PersistedString", once set for a LocationPreference, stays in the bundle for later dialogs.
     */
    Bundle args = new Bundle();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        settings = CalendarManager.getInstance(requireContext());
        settings.setActivityTitleAndSubtitle(requireActivity(),getString(R.string.settings),"");

        // Load the preference screen from XML
        addPreferencesFromResource(R.xml.preferences);

        // Must be found before updateAthanPreference runs and before the receiver is registered,
        // since both use it.
        athanPreference = findPreference("Athan");
        updateAthanPreference();
        // Registered only after athanPreference is set, and paired with unregisterReceiver in
        // onDestroy.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(updateReceiver, new IntentFilter("update-preference"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            requestOverlayPermission();
    }

    public void requestOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so this public method keeps its own
        // guard.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(requireContext())) {
                final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The result is not awaited, and nothing here reads the permission again
                // afterwards.
                startActivity(intent);
            }
        }
    }

    public void updateAthanPreference() {
        // Athan settings are only available once a location is set
        boolean noLocation = settings.getCoordinates() == null;
        // With a location the summary is cleared to an empty string; without one the entry is
        // disabled and explains why.
        athanPreference.setEnabled(!noLocation);
        if (noLocation) {
            athanPreference.setSummary(R.string.athan_disabled_summary);
        } else {
            athanPreference.setSummary("");
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first so no update arrives during teardown.
        // BroadcastReceivers.onReceive is then called directly on this thread with a
        // BROADCAST_ALARM intent, without the system delivering it.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
        BroadcastReceivers broadcastReceivers = new BroadcastReceivers();
        Intent i = new Intent("BROADCAST_ALARM");
        broadcastReceivers.onReceive(requireContext(), i);

        super.onDestroy();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Stays null when super handles the preference, so the launch step below is skipped.
        PreferenceDialogFragmentCompat dialogFragment = null;

        // The first matching instanceof branch picks the dialog.
        if (preference instanceof PrayerSelectPreference) {
            dialogFragment = new MultiChoicePrayerDialog();
        } else if (preference instanceof AthanVolumePreference) {
            dialogFragment = new AthanVolumeDialog();
        }else if (preference instanceof LocationPreference) {
            dialogFragment = new CityPickerHost();
            // Passes the location preference's stored value to the city picker.
            args.putString("PersistedString", ((LocationPreference) preference).getValue());
        } else if (preference instanceof AthanNumericPreference) {
            dialogFragment = new TextInputDialog();
        }else if (preference instanceof GPSLocationPreference) {
            dialogFragment = new LocationPickerDialog();
        }else if (preference instanceof ShapedListPreference) {
            dialogFragment = new ShapedListDialog();
        }else if (preference instanceof FontSelectPreference) {
            dialogFragment = new FontPickerDialog();
        } else {
            super.onDisplayPreferenceDialog(preference);
        }

        if (dialogFragment != null) {
            // Every dialog launched here gets the preference key under "key" and this fragment as
            // its target with request code 0.
            args.putString("key", preference.getKey());
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(SettingsFragment.this, 0);
            // Shown in the parent fragment manager, tagged with the dialog's class name.
            dialogFragment.show(getParentFragmentManager(), dialogFragment.getClass().getName());
        }
    }
}
