/*
 * Shows a message's title, text and image, all taken from intent extras. Glide loads the image
 * from IMAGE_BASE_URL plus the image name, fitted to the view, with the app logo as placeholder.
 * Tapping the image opens MessageImageActivity with the same image name.
 */
package ir.dormeVio.okhttp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.sadraholding.R;
import ir.dormeVio.okhttp.Modles.MyTextView;

import config.AppConfig;

public class MessageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        String title = getIntent().getStringExtra("titleViewData");
        MyTextView title_textView=findViewById(R.id.textView1);
        title_textView.setText(title);
        String content = getIntent().getStringExtra("messageViewData");
        MyTextView content_textView=findViewById(R.id.textView5);
        content_textView.setText(content);
        final ImageView imageView=findViewById(R.id.imageView3);
        // Glide.with(imageView) ties the load to the view's lifecycle, so it is dropped if the
        // view goes away.
        Glide.with(imageView).load(AppConfig.IMAGE_BASE_URL + getIntent().getStringExtra("messageViewImage")).fitCenter().placeholder(R.drawable.app_logo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageViewActivity.this, MessageImageActivity.class);
                // Only the name is passed; MessageImageActivity adds the base URL itself.
                intent.putExtra("messageViewImage", getIntent().getStringExtra("messageViewImage"));
                startActivity(intent);

            }
        });

    }
}
