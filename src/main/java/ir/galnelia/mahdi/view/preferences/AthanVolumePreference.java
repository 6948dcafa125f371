package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * The volume of the alarm stream the athan plays on, chosen with a slider in AthanVolumeDialog.
 */
public class AthanVolumePreference extends DialogPreference {
    public AthanVolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVolume() {
        return getPersistedInt(1);
    }

    public void setVolume(int volume) {
        persistInt(volume);
    }
}
