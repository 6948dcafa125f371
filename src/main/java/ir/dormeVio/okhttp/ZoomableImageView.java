package ir.dormeVio.okhttp;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/** The full-screen message image: an image that zooms with two fingers. */
public class ZoomableImageView extends PhotoView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
