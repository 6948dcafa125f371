package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * A number typed in by hand (latitude, longitude, altitude), edited in TextInputDialog.
 */
public class AthanNumericPreference extends EditTextPreference {
    public AthanNumericPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
