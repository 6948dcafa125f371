package images;

import android.widget.ImageView;

import app.season.SeasonItem;

/**
 * Shows a season's own drawable where no downloaded image is given.
 */
public class ImageHelper {

    public static void showPlaceholder(ImageView imageView, SeasonItem item) {
        imageView.setImageResource(item.getIconId());
    }
}
