package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.sadraholding.R;
import picker.CityPickerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Without a place the athan settings are off and say why; picking a city turns them on. */
    @Test
    public void athanSettingsWaitForAPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Location", "CUSTOM").putString("Latitude", "0").putString("Longitude", "0").commit();
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        assertFalse(settings.findPreference("AthanAlarm").isEnabled());
        assertEquals(activity.getString(R.string.athan_disabled_summary),
                settings.findPreference("Athan").getSummary().toString());

        settings.onDisplayPreferenceDialog(settings.findPreference("Location"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CityPickerHost.class.getName());
        RecyclerView list = picker.getDialog().findViewById(R.id.RecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.findPreference("AthanAlarm").isEnabled());
    }
}
