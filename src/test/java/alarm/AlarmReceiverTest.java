/*
 * Runs the alarm receiver under Robolectric with a stored athan volume of 4, then checks three
 * effects: the athan activity is started, a BROADCAST_ALARM broadcast goes to the
 * BroadcastReceivers component, and once that activity is set up the alarm stream is at volume 4.
 */
package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.preference.PreferenceManager;

import ir.galnelia.mahdi.view.activity.AthanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** At a prayer time the athan screen opens at the chosen volume and the next prayer is asked for. */
    @Test
    public void alarmOpensTheAthanAndAsksForTheNextPrayer() {
        Application app = RuntimeEnvironment.getApplication();
        // commit, rather than apply, writes the preference before onReceive reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("AthanVolume", 4).commit();

        new AlarmReceiver().onReceive(app, new Intent());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AthanActivity.class.getName(), started.getComponent().getClassName());
        boolean asked = false;
        // Every recorded broadcast is checked, so the test holds whatever order or extra
        // broadcasts the receiver sends.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            asked |= "BROADCAST_ALARM".equals(sent.getAction())
                    && "ir.galnelia.mahdi.service.BroadcastReceivers".equals(sent.getComponent().getClassName());
        assertTrue(asked);

        // The volume is read only after the activity built from the started intent has gone
        // through setup.
        Robolectric.buildActivity(AthanActivity.class, started).setup();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
