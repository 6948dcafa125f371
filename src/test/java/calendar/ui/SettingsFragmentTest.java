package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ir.sellaren.calendar.sadraholding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static SettingsFragment settings(AppCompatActivity activity) {
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        return settings;
    }

    /** Without a place (a custom place at 0, 0) the athan settings are off and say why. */
    @Test
    public void athanNeedsAPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Location", "CUSTOM").putString("Latitude", "0").putString("Longitude", "0").commit();

        SettingsFragment settings = settings(activity);

        assertFalse(settings.findPreference("AthanAlarm").isEnabled());
        assertEquals(activity.getString(R.string.athan_disabled_summary),
                settings.findPreference("Athan").getSummary().toString());
    }

}
