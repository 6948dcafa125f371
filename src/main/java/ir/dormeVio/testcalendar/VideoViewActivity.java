/*
 * Plays a video whose URI string comes from the "EXTRA_SESSION_ID" extra, in a VideoView sized to
 * the display and centred. A progress dialog that cannot be cancelled stays up until the player is
 * prepared or reports an error. When prepared, the view is stretched along one axis by the ratio
 * of the video's aspect to the view's, and playback starts. Playback errors show a warning dialog,
 * and an exception during setup shows a toast.
 */
package ir.dormeVio.testcalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleWrapper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.sellaren.calendar.sadraholding.R;

public class VideoViewActivity extends AppCompatActivity {


    VideoView videoView;
    ProgressDialog progressDialog;
    String sessionId;


    /**
     * The base context is wrapped by LocaleWrapper before the activity uses it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = findViewById(R.id.videoView);


        Display display = getWindowManager().getDefaultDisplay();
        int _xDelta = display.getWidth();  // deprecated
        int _yDelta = display.getHeight();

        RelativeLayout relativeLayout =(RelativeLayout) findViewById(R.id.relative_video);
        // -1 equals RelativeLayout.TRUE, so both centring rules are active.
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(_xDelta, _yDelta);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        videoView.setLayoutParams(layoutParams);



        sessionId = getIntent().getStringExtra("EXTRA_SESSION_ID");

        try {
            videoView.setVideoURI(Uri.parse(sessionId));
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();

            videoView.seekTo(1);
            progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("درحال دانلود ");
            progressDialog.setMessage("صبور باشید ");
            progressDialog.setIndeterminate(false);
            // Because it cannot be cancelled, only the error or prepared listener closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();


            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    new SweetAlertDialog(VideoViewActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(VideoViewActivity.this.getString(R.string.error_internet)).setContentText(VideoViewActivity.this.getString(R.string.check_error)).setConfirmText(getString(R.string.submit)).show();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });


            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {

                    // Example: a 1920×1080 video (1.78) in a 1080×1920 view (0.5625) gives 3.16,
                    // which is at least 1, so scaleX becomes 3.16; a 4:3 video in a 16:9 view
                    // gives 0.75, so scaleY becomes about 1.33.
                    float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
                    float screenProportion = (float) videoView.getWidth() / (float) videoView.getHeight();
                    if ((videoProportion / screenProportion) >= 1) {
                        videoView.setScaleX((videoProportion / screenProportion));
                    } else {
                        videoView.setScaleY(1 / (videoProportion / screenProportion));
                    }

                    progressDialog.dismiss();
                    videoView.start();

                }
            });

        }catch (Exception e) {
            // Any exception while setting up the player shows this toast, and the activity stays
            // open.
            Toast.makeText(getApplicationContext(), "فایل قابل نمایش نیست", Toast.LENGTH_LONG).show();
        }
    }
}
