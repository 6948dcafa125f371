/*
 * Sets the screen title to the plain or Qibla compass depending on whether coordinates are stored.
 * It gives the compass view a screen size and, when coordinates exist, the location it needs to
 * compute its direction. Each orientation reading passes through smoothBearing into lastBearing
 * before the view redraws. A device without the sensor gets an alert instead of updates.
 */
package calendar.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.widget.CalendarManager;
import astro.prayer.Coordinates;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.QiblaCompassView;

/**
 * Qibla compass. It feeds a smoothed orientation azimuth into compassView, registers the sensor
 * when the view is created and unregisters it in onDestroyView and onDestroy.
 */
public class CompassFragment extends Fragment {

    public QiblaCompassView compassView;
    private SensorManager sensorManager;
    /**
     * Null on devices without an orientation sensor; both unregister calls check it first.
     */
    private Sensor compassSensor;

    // Smoothing low-pass filter state
    private float lastBearing = 0f;
    // Weight of a new reading in the low-pass filter
    private static final float SMOOTHING_ALPHA = 0.15f;

    /**
     * Created in onCreateView before registration and reused by both unregister calls, which must
     * receive this same instance.
     */
    private SensorEventListener sensorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        CalendarManager calendarManager = CalendarManager.getInstance(requireContext());
        Coordinates coordinates = calendarManager.getCoordinates();
        // Without coordinates the title is the plain compass with an empty subtitle; with them it
        // is the Qibla compass with the city name.
        calendarManager.setActivityTitleAndSubtitle(requireActivity(), coordinates == null ? getString(R.string.compass) : getString(R.string.qibla_compass), coordinates == null ? "" : calendarManager.getCityName(true));

        // Initialize the sensor listener (used below)
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float rawBearing = event.values[0]; // azimuth in degrees
                // Apply a small smoothing filter to raw azimuth
                lastBearing = smoothBearing(rawBearing, lastBearing);
                // The view gets the filtered value, and invalidate asks for a redraw.
                compassView.setBearing(lastBearing);
                compassView.invalidate();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            /**
             * Smooth azimuth using a simple low-pass filter; readings within
             * 10 degrees of north are taken unfiltered.
             */
            private float smoothBearing(float current, float previous) {
                // A reading below 10 or above 350 gives |180 - current| above 170 and skips the
                // filter. For example, 355 is returned as is.
                if (Math.abs(180.0f - current) > 170.0f) {
                    return current;
                }
                // Moves 15% of the way toward the new reading: previous 100 and current 120 give
                // 100 + 20 * 0.15 = 103. Since lastBearing starts at 0, a first reading of 90
                // gives 13.5.
                return previous + (current - previous) * SMOOTHING_ALPHA;
            }
        };

        // Looked up before registration, so the first sensor event already finds compassView set.
        compassView = view.findViewById(R.id.compass_view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Passes the full width and the height minus a quarter, computed with integer division:
        // 2000 px of height gives 2000 - 500 = 1500.
        compassView.setScreenResolution(width, height - (height * 2) / 8);

        if (coordinates != null) {
            compassView.setLongitude(coordinates.getLongitude());
            compassView.setLatitude(coordinates.getLatitude());
            // Longitude and latitude are set first so updateDirection works from both.
            compassView.updateDirection();

            compassView.invalidate();
        }

        sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (compassSensor != null) {
            sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(getString(R.string.compass_not_found_title))
                    .setMessage(getString(R.string.compass_not_found));

            builder.show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded by compassSensor so nothing is unregistered when registration never took place.
        if (compassSensor != null)
            sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compassSensor != null)
            sensorManager.unregisterListener(sensorListener);
    }
}
