/*
 * Loads one image from the configured file base URL into a zoomable PhotoView with Glide. The app
 * logo is shown as a placeholder while the image downloads.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import ir.sellaren.calendar.sadraholding.R;

public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        PhotoView image = findViewById(R.id.photo_view);

        ((RequestBuilder) Glide.with(image)
                .load(config.AppConfig.fileBaseUrl + "files/image.jpeg")
                .placeholder(R.drawable.app_logo))
                .into(image);
    }

}
