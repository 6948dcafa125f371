// Stand-in for poster-slider's drawable poster (com.asura:poster-slider), which no registry
// serves: a PosterSlider page showing a drawable of the app.
package posters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ResourcePoster extends Poster {

    private final int drawableRes;

    public ResourcePoster(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public View createView(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(drawableRes);
        return image;
    }
}
