package ir.galnelia.mahdi.view.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The prayers the athan sounds for, stored as a comma list of PrayerTime names (read back by
 * BroadcastReceivers from "AthanAlarm").
 */
public class PrayerSelectPreference extends DialogPreference {
    public PrayerSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Set<String> getSelected() {
        String value = getPersistedString("");
        return TextUtils.isEmpty(value) ? new HashSet<String>() : new HashSet<>(Arrays.asList(TextUtils.split(value, ",")));
    }

    public void setSelected(Set<String> selected) {
        persistString(TextUtils.join(",", selected));
        notifyChanged();
    }
}
