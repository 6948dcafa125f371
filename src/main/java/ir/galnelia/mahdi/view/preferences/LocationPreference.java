package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * The chosen city: stores the id of a city of R.raw.cities (picked in CityPickerHost).
 */
public class LocationPreference extends DialogPreference {
    public LocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String value) {
        persistString(value);
        notifyChanged();
    }

    public String getValue() {
        return getPersistedString("");
    }
}
