package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * The app font, picked from a list in FontPickerDialog.
 */
public class FontSelectPreference extends ListPreference {
    public FontSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
