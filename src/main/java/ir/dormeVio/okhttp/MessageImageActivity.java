/*
 * Shows a zoomable, full-screen image whose name comes from the "messageViewImage" extra. A
 * background thread downloads it from IMAGE_BASE_URL, decodes it and posts it to the view on the
 * UI thread. If the URL cannot be built or the download fails, the view shows the app logo.
 */
package ir.dormeVio.okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.sadraholding.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import config.AppConfig;

public class MessageImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_image);

        final ZoomableImageView imageView = findViewById(R.id.image);

        try {
            // A malformed URL throws MalformedURLException, an IOException, which the outer catch
            // handles.
            final URL url = new URL(AppConfig.IMAGE_BASE_URL + getIntent().getStringExtra("messageViewImage"));

            // The download runs on its own thread, because Android throws
            // NetworkOnMainThreadException for network calls on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    try {

                        final Bitmap bitmap1;
                        // try-with-resources closes the stream; decodeStream returns null for data
                        // that is not an image, which clears the view.
                        try (InputStream in = url.openConnection().getInputStream()) {
                            bitmap1 = BitmapFactory.decodeStream(in);
                        }

                        // Views are only touched on the UI thread, so the bitmap is handed over
                        // through runOnUiThread.
                        MessageImageActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                imageView.setImageBitmap(bitmap1);
                            }
                        });

                    } catch (Exception e) {
                        // Any download or decode failure falls back to the bundled logo.
                        e.printStackTrace();

                        final Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

                        MessageImageActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                imageView.setImageBitmap(bitmap1);
                            }
                        });
                    }

                }
            }).start();


        } catch (IOException e) {
            System.out.println(e);
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

            // Already on the UI thread here, so runOnUiThread runs the action at once.
            MessageImageActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }


    }
}
