/*
 * Checks under Robolectric that CityPickerHost, shown as a dialog whose target fragment is a
 * preference screen, saves the tapped city. The test hosts the preferences in a plain
 * AppCompatActivity and passes the preference key and current value as arguments. It then lays out
 * the dialog's list by hand, taps the first row and reads back two separate preference stores.
 */
package picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.sadraholding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityPickerHostTest {

    /** The settings screen's preferences (SettingsFragment opens its dialogs the same way). */
    public static class Preferences extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    /** Tapping a city in the city list stores its id as "Location" and marks the settings changed. */
    @Test
    public void tappedCityIsSaved() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Preferences settings = new Preferences();
        // commitNow attaches the preference fragment at once, so it already exists when it becomes
        // the dialog's target.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Bundle args = new Bundle();
        // The key "Location" is the one the assertion reads back, and the persisted value Tehran
        // differs from the expected Arak, so a save shows up as a change.
        args.putString("key", "Location");
        args.putString("PersistedString", "Tehran");
        CityPickerHost picker = new CityPickerHost();
        picker.setArguments(args);
        picker.setTargetFragment(settings, 0);
        picker.show(activity.getSupportFragmentManager(), "city");
        // Idling the main looper runs the pending show transaction, so the dialog and its list
        // exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = picker.getDialog().findViewById(R.id.RecyclerView);
        // An 800 by 4000 size lets the list lay out its rows, so position 0 has a view holder to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        // Sorted by Persian name, Arak comes first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The city id goes to the default shared preferences, while the changed flag is read from
        // a separate preferences file named SettingsPrefs.
        assertEquals("Arak", PreferenceManager.getDefaultSharedPreferences(activity).getString("Location", ""));
        assertTrue(activity.getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE).getBoolean("getSettings", false));
    }
}
