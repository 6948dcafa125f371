/*
 * Shows one ad passed in through intent extras: an image, a body text and an optional link, all
 * drawn in the BYekan asset font. The image address is AppConfig.imageBaseUrl followed by the
 * "img" extra, and the app logo shows until it loads. Tapping the link opens it in a browser.
 */
package fold.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import config.AppConfig;
import ir.sellaren.calendar.sadraholding.R;

import java.util.Objects;

public class AdsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        // Loaded from the app's assets on every create, then applied to the three text views.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        Intent birthdayIntent = getIntent();

        final ImageView img = findViewById(R.id.ads_img);
        final TextView txt = findViewById(R.id.ads_txt);
        TextView linkTitle = findViewById(R.id.ads_link_title);
        final TextView link = findViewById(R.id.ads_link);

        txt.setTypeface(typeface);
        linkTitle.setTypeface(typeface);
        link.setTypeface(typeface);

        if (birthdayIntent != null) {

            // The image path extra is appended directly to the media address. A missing extra
            // still produces a request.
            Glide
                    .with(this)
                    .load(AppConfig.imageBaseUrl + birthdayIntent.getStringExtra("img"))
                    .placeholder(R.drawable.app_logo)
                    .into(img);

            txt.setText(birthdayIntent.getStringExtra("txt"));

            // Only an extra equal to "" hides the link and its caption; a missing (null) extra
            // leaves both visible.
            if (Objects.equals(birthdayIntent.getStringExtra("link"), "")) {
                linkTitle.setVisibility(View.GONE);
                link.setVisibility(View.GONE);
            } else {
                link.setText(birthdayIntent.getStringExtra("link"));
            }
        } else {
            txt.setText("");
            link.setText("");
        }

        // The listener is attached even when the link is hidden, but a view set to GONE can't be
        // tapped.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.valueOf(link.getText());
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                // ACTION_VIEW hands the address to whichever app handles it, usually a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }
}
