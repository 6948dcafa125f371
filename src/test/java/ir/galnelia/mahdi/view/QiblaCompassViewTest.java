/*
 * Two Robolectric checks of the qibla direction computed by CompassFragment. One adds the fragment
 * to a bare activity after storing custom coordinates. The other goes through MainActivity's
 * action bar item with a city picked by name. Both read compassView.qiblaDirection and allow a
 * tolerance of 0.5 degrees.
 */
package ir.galnelia.mahdi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import calendar.ui.CompassFragment;
import fold.activities.UnfoldableDetailsActivity;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.sadraholding.R;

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
        // The place is stored before the fragment is added, because commitNow attaches the
        // fragment at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Location", "CUSTOM")
                .putString("Latitude", "51.5074")
                .putString("Longitude", "-0.1278")
                .commit();
        CompassFragment fragment = new CompassFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // 0.5 is the allowed difference from 119 degrees.
        assertEquals(119.0, fragment.compassView.qiblaDirection, 0.5);
    }

    /** On the month screen the action bar's qibla item opens the compass for the picked city, Mashhad: about 235 degrees. */
    @Test
    public void theMonthScreensQiblaItemOpensTheCompassOfThePickedCity() {
        UnfoldableDetailsActivity.pendingFlag = false;
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the city name is stored; its coordinates come from the app.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("Location", "Mashhad").commit();
        // Runs what the activity posted before the click.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.qibla_compass).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The compass is placed in fragment_holder, so it is looked up there.
        CompassFragment compass = (CompassFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // The subtitle shows the picked city's name.
        assertEquals("مشهد", host.getSupportActionBar().getSubtitle().toString());
        assertEquals(234.7, compass.compassView.qiblaDirection, 0.5);
    }
}
