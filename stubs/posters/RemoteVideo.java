// Stand-in for poster-slider's remote video poster (com.asura:poster-slider), which no registry
// serves: a PosterSlider page playing the video at a URI; a tap starts or pauses it.
package posters;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class RemoteVideo extends Poster {

    private final Uri uri;

    public RemoteVideo(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View createView(Context context) {
        final VideoView video = new VideoView(context);
        video.setVideoURI(uri);
        video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (video.isPlaying()) {
                        video.pause();
                    } else {
                        video.start();
                    }
                }
                // Not consumed, so the tap goes on to the slider's page, which reports the click.
                return false;
            }
        });
        return video;
    }
}
