/*
 * Hosts SettingsFragment in a bare AppCompatActivity and drives two of its preference dialogs. The
 * first test stores a CUSTOM location at latitude and longitude 0 and expects AthanAlarm disabled
 * with the athan_disabled_summary on Athan. It then opens the city picker, clicks the first row
 * and expects AthanAlarm enabled. The second test sets the alarm stream to 5, moves the slider in
 * AthanVolumeDialog and cancels, then expects the stream back at 5.
 */
package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.sadraholding.R;
import picker.AthanVolumeDialog;
import picker.CityPickerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Without a place the athan settings are off and say why; picking a city turns them on. */
    @Test
    public void athanSettingsWaitForAPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A CUSTOM location at 0, 0 is the stored state this test expects to count as no place.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Location", "CUSTOM").putString("Latitude", "0").putString("Longitude", "0").commit();
        SettingsFragment settings = new SettingsFragment();
        // The preferences are written before the fragment is added, so the fragment's first state
        // already reflects them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        assertFalse(settings.findPreference("AthanAlarm").isEnabled());
        assertEquals(activity.getString(R.string.athan_disabled_summary),
                settings.findPreference("Athan").getSummary().toString());

        // The dialog is opened by calling onDisplayPreferenceDialog directly; the picker is then
        // found as a DialogFragment tagged with CityPickerHost's class name.
        settings.onDisplayPreferenceDialog(settings.findPreference("Location"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CityPickerHost.class.getName());
        RecyclerView list = picker.getDialog().findViewById(R.id.RecyclerView);
        // Measuring and laying out the list at 800 by 4000 pixels makes it create view holders, so
        // position 0 has an item view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        // Whichever city comes first is enough; the test only needs some real place chosen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the pick and an idle looper, the alarm preference must be enabled again.
        assertTrue(settings.findPreference("AthanAlarm").isEnabled());
    }

    /** Moving the athan volume slider and then cancelling puts the alarm volume back as it was. */
    @Test
    public void cancellingTheAthanVolumeDialogRestoresTheAlarmVolume() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 asks for no volume UI; 5 is the level the cancel must bring back.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The shadow MediaPlayer needs media info for each data source, and this provider returns
        // an empty one for any source so that the dialog can set up its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        // The volume dialog is found afterwards by AthanVolumeDialog's class name as its tag.
        settings.onDisplayPreferenceDialog(settings.findPreference("AthanVolume"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AthanVolumeDialog.class.getName());
        ((SeekBar) dialog.getDialog().findViewById(R.id.sbVolumeSlider)).setProgress(2);
        // Cancelling the dialog is the path under test, not confirming it.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
