package ir.galnelia.mahdi.view;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import calendar.ui.CompassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiblaCompassViewTest {

    /** The compass screen for a place set by hand in London points to the published 119 degrees. */
    @Test
    public void compassScreenPointsToTheQiblaOfTheStoredPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Location", "CUSTOM")
                .putString("Latitude", "51.5074")
                .putString("Longitude", "-0.1278")
                .commit();
        CompassFragment fragment = new CompassFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(119.0, fragment.compassView.qiblaDirection, 0.5);
    }
}
