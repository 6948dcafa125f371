package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.DialogPreference;

/**
 * The chosen city: stores the id of a city of R.raw.cities (picked in CityPickerHost). A new city
 * is a new place, so the settings screen is told to look at the athan entry again.
 */
public class LocationPreference extends DialogPreference {
    public LocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String value) {
        persistString(value);
        notifyChanged();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("update-preference"));
    }

    public String getValue() {
        // Unset means Tehran, as CalendarManager and BroadcastReceivers read it.
        return getPersistedString("Tehran");
    }
}
