package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Opens LocationPickerDialog, which stores the device's position as Latitude and Longitude.
 */
public class GPSLocationPreference extends DialogPreference {
    public GPSLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
