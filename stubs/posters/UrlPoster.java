// Stand-in for poster-slider's remote image poster (com.asura:poster-slider), which no registry
// serves: a PosterSlider page showing the image at a URL, loaded by Glide.
package posters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class UrlPoster extends Poster {

    private final String url;

    public UrlPoster(String url) {
        this.url = url;
    }

    @Override
    public View createView(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).into(image);
        return image;
    }
}
