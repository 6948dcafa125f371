/*
 * Finds the device location and saves it as a custom location. onPrepareDialogBuilder builds a
 * status text view and starts location updates, first asking for permission when neither location
 * permission is held. Each fix fills latitude, longitude and, through Geocoder, a city name, and
 * shows them in the dialog. On close, the last fix is written to the default shared preferences
 * and updates are stopped.
 */
package picker;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceManager;

import app.widget.CalendarManager;

import astro.prayer.Coordinates;

import ir.sellaren.calendar.sadraholding.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationPickerDialog extends PreferenceDialogFragmentCompat {
    /**
     * Set in onPrepareDialogBuilder. hasLocationPermission and Geocoder both need it, so neither
     * can run before that.
     */
    Context context;
    LocationManager locationManager;
    TextView statusView;
    CalendarManager calendarManager;
    /**
     * Null until the first fix; onDialogClosed saves only when both coordinates are set.
     */
    String latitude;
    String longitude;
    String cityName;

    /**
     * Either fine or coarse permission is enough.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocation() {
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {

            // Without either permission this returns before the network provider is requested too.
            if (ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), android.Manifest
                            .permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Zero minimum time and distance ask for every update the provider produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which either starts updates or dismisses
     * the dialog.
     */
    private void requestLocationPermission() {
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        }, 23);

        // app-defined int constant that should be quite unique
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // This runs for positive and negative closes alike; without a fix, the stored location is
        // left untouched.
        if (latitude != null && longitude != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit();
            editor.putString("Latitude", latitude);
            editor.putString("Longitude", longitude);
            // Empty when no city name was found.
            editor.putString("cityname", cityName == null ? "" : cityName);
            editor.putString("Location", "CUSTOM");
            // commit writes synchronously, unlike apply.
            editor.commit();
        }
        // Updates were only requested while a permission was held, so their removal is tied to the
        // same check.
        if (hasLocationPermission()) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Must be set before updateLocation, which checks permissions through it.
        context = requireContext();
        calendarManager = CalendarManager.getInstance(context);
        statusView = new TextView(context);
        statusView.setPadding(32, 32, 32, 32);
        statusView.setTextSize(20f);
        statusView.setText(R.string.pleasewaitgps);
        calendarManager.prepareTextView(statusView);


        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        updateLocation();


        // This button opens the system location settings; the negative button only closes the
        // dialog.
        builder.setPositiveButton("برو به تنظیمات", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(
                        new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            }
        });

        builder.setNegativeButton("بسیار خوب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setView(statusView);
    }

    /**
     * Only onLocationChanged is used; the other callbacks do nothing.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationPickerDialog.this.onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void onLocationReceived(Location location) {
        // Locale.ENGLISH keeps a dot separator and Latin digits. For example, 35.6892 becomes
        // 35.689200 with the six decimals of %f.
        latitude = String.format(Locale.ENGLISH, "%f", location.getLatitude());
        longitude = String.format(Locale.ENGLISH, "%f", location.getLongitude());

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Only one address is requested. On IOException or an empty result, cityName keeps its
            // earlier value.
            addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The city line is left out when no name is known.
        String description = ((cityName != null) ? cityName + "\n\n" : "") +
                calendarManager.formatCoordinates(
                        new Coordinates(location.getLatitude(), location.getLongitude()), "\n");
        statusView.setText(calendarManager.formatText(description));
    }

    public void updateLocation() {
        if (hasLocationPermission()) {
            requestLocation();
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked. The outcome depends only on current permissions, and
        // the dialog closes if none is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (hasLocationPermission()) {
            requestLocation();
        } else {
            dismiss();
        }
    }
}
