/*
 * Checks under Robolectric that LocationPickerDialog, aimed at the preference screen defined in
 * CityPickerHostTest, saves a simulated GPS fix. The test grants the fine-location permission and
 * shows the dialog. It then feeds a position through the shadow LocationManager, presses the
 * dialog's negative button and reads back the stored latitude, longitude and location.
 */
package picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerDialogTest {

    /** The GPS dialog stores the position the location provider reports as a custom place. */
    @Test
    public void reportedPositionIsSavedAsACustomPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The permission is granted before the dialog is shown, so the dialog starts with fine
        // location already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same preference fragment as in CityPickerHostTest is the target, so both dialogs
        // write through the same screen.
        CityPickerHostTest.Preferences settings = new CityPickerHostTest.Preferences();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Bundle args = new Bundle();
        args.putString("key", "GPSLocation");
        LocationPickerDialog picker = new LocationPickerDialog();
        picker.setArguments(args);
        picker.setTargetFragment(settings, 0);
        picker.show(activity.getSupportFragmentManager(), "gps");
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5918);
        fix.setLongitude(52.5837);
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager,
        // and the idle that follows runs anything they post to the main looper.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Coordinates are stored as strings with six decimals, so 29.5918 becomes 29.591800 and
        // 52.5837 becomes 52.583700, and Location becomes CUSTOM instead of a city id.
        assertEquals("29.591800", prefs.getString("Latitude", ""));
        assertEquals("52.583700", prefs.getString("Longitude", ""));
        assertEquals("CUSTOM", prefs.getString("Location", ""));
    }
}
