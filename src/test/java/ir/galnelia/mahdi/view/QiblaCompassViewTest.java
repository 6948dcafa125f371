package ir.galnelia.mahdi.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import ir.sellaren.calendar.sadraholding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QiblaCompassViewTest {

    /** London's qibla is the published 119 degrees (clockwise from true north). */
    @Test
    public void qiblaFromLondonIs119Degrees() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_compass, null);
        QiblaCompassView compass = root.findViewById(R.id.compass_view);
        compass.setLatitude(51.5074);
        compass.setLongitude(-0.1278);
        compass.updateDirection();
        assertEquals(119.0, compass.qiblaDirection, 0.5);
    }
}
