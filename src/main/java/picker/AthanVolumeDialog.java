/*
 * Lets the user pick the alarm-stream volume for the athan sound with a slider and previews it
 * live. Setting up the dialog view saves the current alarm volume, applies the stored preference
 * volume and prepares a MediaPlayer on the athan URI. Moving the slider changes the system volume,
 * and lifting the finger plays the sound. On close, the player is released and the chosen volume
 * is saved, or the earlier volume is restored on cancel.
 */
package picker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.widget.CalendarManager;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.preferences.AthanVolumePreference;

import java.io.IOException;

public class AthanVolumeDialog extends PreferenceDialogFragmentCompat {
  private final String tag = AthanVolumeDialog.class.getName();
  MediaPlayer mediaPlayer;

  AudioManager audioManager;
  int currentVolume;
  int previousVolume;

  @Override
  protected View onCreateDialogView(Context context) {
    View view = super.onCreateDialogView(context);

    AthanVolumePreference preference = (AthanVolumePreference) getPreference();
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Saved so that a cancelled dialog can put the alarm stream back as it was.
    previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    mediaPlayer = new MediaPlayer();
    // Stopping on completion leaves the player in a state where prepare() can be called again for
    // the next preview.
    mediaPlayer.setOnCompletionListener(mp -> mp.stop());

    try {
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
      mediaPlayer.setDataSource(requireContext(),
          CalendarManager.getInstance(requireContext()).getAthanUri());
      // This is inside the try, so if setDataSource throws, the stored volume is not applied to
      // the stream.
      audioManager.setStreamVolume(AudioManager.STREAM_ALARM, preference.getVolume(), 0);
    } catch (IOException e) {
      Log.e(tag, e.getMessage());
    }

    SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbVolumeSlider);
    seekBar.setProgress(currentVolume = preference.getVolume());

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentVolume = progress;
        // The system alarm volume follows the slider at once, before the user confirms.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        try {
          // A preview starts only when none is playing; prepare errors and a wrong player state
          // are ignored.
          if (!mediaPlayer.isPlaying()) {
            mediaPlayer.prepare();
            mediaPlayer.start();
          }
        } catch (IOException | IllegalStateException ignored) {
        }
      }
    });

    return view;
  }

  @Override
  public void onDialogClosed(boolean positiveResult) {
    AthanVolumePreference preference = (AthanVolumePreference) getPreference();
    // Released on every close, since the player exists only for this dialog.
    mediaPlayer.release();
    // On a positive close the slider value stays as the system volume and is stored; on a negative
    // close previousVolume is restored.
    if (positiveResult) {
      preference.setVolume(currentVolume);
    } else {
      audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume, 0);
    }
  }
}
