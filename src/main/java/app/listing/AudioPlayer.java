/*
 * Keeps at most one MediaPlayer. play either resumes the current URL or releases the old player
 * and prepares a new one asynchronously. The tick Runnable polls the playback position on the main
 * thread to update both views. The SeekBar listener turns user drags back into seeks.
 */
package app.listing;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays one audio file of a content page (MyContentActivity's audio dialog): streams it, shows the
 * elapsed time in a TextView and the progress on a SeekBar that also seeks; pause and stop.
 */
public class AudioPlayer implements SeekBar.OnSeekBarChangeListener {
    private final Context context;
    private final TextView elapsedView;
    private final SeekBar seekBar;
    /**
     * Bound to the main looper, so tick updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playing;
    private int tickMillis;
    private boolean prepared;
    /**
     * prepared means prepareAsync has finished. wantPlay records whether playback should start
     * once it does, so a pause during preparation stops onPrepared from starting playback.
     */
    private boolean wantPlay;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            // The long product avoids int overflow. Example: at 125000 ms of a 250000 ms track
            // with a max of 1000, 125000*1000/250000 = 500.
            if (duration > 0) seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
            // Minutes do not wrap at 60: 3725000 ms is shown as 62:05.
            elapsedView.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
            // Reposts itself until pause or stop removes it.
            handler.postDelayed(this, tickMillis);
        }
    };

    public AudioPlayer(Context context, TextView elapsedView, SeekBar seekBar) {
        this.context = context;
        this.elapsedView = elapsedView;
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Plays the file at a URL from where it was paused, or from the start; the SeekBar runs from 0
     * to maxProgress and both views are updated every tickMillis.
     */
    public void play(String url, int maxProgress, int tickMillis) throws IOException {
        this.tickMillis = tickMillis;
        seekBar.setMax(maxProgress);
        // Same URL and a player exists: resume it. If the player is still preparing, only wantPlay
        // is set and onPrepared starts it.
        if (player != null && url.equals(playing)) {
            wantPlay = true;
            if (!prepared) return;
            player.start();
            handler.post(tick);
            return;
        }
        // Releases any previous player and resets the SeekBar before the new source is set.
        stop();
        playing = url;
        prepared = false;
        wantPlay = true;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setDataSource(context, android.net.Uri.parse(url));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (!wantPlay) return;
                mp.start();
                handler.post(tick);
            }
        });
        player.prepareAsync();
    }

    public void pause() {
        // wantPlay is cleared first, so an onPrepared still pending does not start playback.
        wantPlay = false;
        if (player != null && player.isPlaying()) player.pause();
        handler.removeCallbacks(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing playing makes the next play of this URL build a fresh player.
        playing = null;
        seekBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. The tick's own setProgress calls arrive with fromUser false, so
        // they do not feed back into seekTo.
        if (fromUser && player != null && player.getDuration() > 0) {
            player.seekTo((int) ((long) progress * player.getDuration() / bar.getMax()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
