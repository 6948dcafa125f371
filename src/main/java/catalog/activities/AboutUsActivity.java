package catalog.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.sync2.CatalogDao;
import config.AppConfig;
import ir.sellaren.calendar.sadraholding.R;
import models.AboutUs;

/**
 * The organisation's "about us" page that CatalogActivity opens after syncing it: the stored
 * title, its text (HTML) and its picture under the image base address.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        AboutUs aboutUs = new CatalogDao(this).getAboutUs();
        ((TextView) findViewById(R.id.about_us_title)).setText(aboutUs.getTitle());
        if (aboutUs.getContent() != null) {
            ((TextView) findViewById(R.id.about_us_content)).setText(Html.fromHtml(aboutUs.getContent(), Html.FROM_HTML_MODE_COMPACT));
        }
        if (aboutUs.getImage() != null) {
            Glide.with(this).load(AppConfig.IMAGE_BASE_URL + aboutUs.getImage()).into((ImageView) findViewById(R.id.about_us_image));
        }
    }
}
