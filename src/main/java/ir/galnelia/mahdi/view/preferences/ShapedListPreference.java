package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A single choice from a list, shown with the app's text style in ShapedListDialog.
 */
public class ShapedListPreference extends ListPreference {
    public ShapedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
