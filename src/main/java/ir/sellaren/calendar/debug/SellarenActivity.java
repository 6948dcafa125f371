/*
 * Shows a contact screen whose texts, phone numbers and click targets depend on the language and
 * city settings. onCreate applies a shared typeface and, in English, prepends a prefix to the four
 * layout numbers, then registers click listeners: four cards open the dialer for the number shown,
 * and two cards open a web page or an email chooser depending on the city. The TEHRAN block runs
 * last and rewrites the logo, titles, icons and numbers and hides the fourth card; because the
 * dial listeners read the number text at click time, they dial the rewritten numbers.
 */
package ir.sellaren.calendar.debug;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import ir.sellaren.calendar.sadraholding.R;

import app.core.AppSettings;

public class SellarenActivity extends AppCompatActivity {
    /**
     * Font loaded once in onCreate from the app assets and applied to each text view below.
     */
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sellaren);

        typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
        TextView develop = (TextView) findViewById(R.id.develop);
        develop.setTypeface(typeface);
        final ImageView sellarenLogo = (ImageView) findViewById(R.id.sellaren_logo);
        final TextView sellarenTitle = (TextView) findViewById(R.id.sellaren_title);
        sellarenTitle.setTypeface(typeface);
        final TextView sellaren = (TextView) findViewById(R.id.sellaren);
        sellaren.setTypeface(typeface);
        final TextView email = (TextView) findViewById(R.id.email);
        email.setTypeface(typeface);
        final TextView number1 = (TextView) findViewById(R.id.number_1);
        number1.setTypeface(typeface);
        final TextView number2 = (TextView) findViewById(R.id.number_2);
        number2.setTypeface(typeface);
        final TextView number3 = (TextView) findViewById(R.id.number_3);
        number3.setTypeface(typeface);
        final TextView number4 = (TextView) findViewById(R.id.number_4);
        number4.setTypeface(typeface);
        TextView website = (TextView) findViewById(R.id.website);
        website.setTypeface(typeface);

        // In English the prefix is added to whatever text the layout holds; for TEHRAN the later
        // block replaces these texts entirely, so the prefix is lost there.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            develop.setText("Design and Development");
            sellarenTitle.setText("Nova");
            number1.setText("098" + number1.getText());
            number2.setText("098" + number2.getText());
            number3.setText("098" + number3.getText());
            number4.setText("098" + number4.getText());
            // The four numbers get a second font from the assets, replacing the shared one set
            // above.
            Typeface typeface2 = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
            number1.setTypeface(typeface2);
            number2.setTypeface(typeface2);
            number3.setTypeface(typeface2);
            number4.setTypeface(typeface2);
        }


        final ImageView backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
        });

        final CardView phoneCard1 = (CardView) findViewById(R.id.phone_number_1);
        phoneCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dashes are stripped before building the tel: URI, so a shown value like 12-34
                // dials tel:1234; ACTION_DIAL only opens the dialer with the number filled in and
                // places no call.
                String phoneNumber = "tel:" + number1.getText().toString().replace("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneNumber));
                startActivity(intent);

            }
        });

        final CardView phoneCard2 = (CardView) findViewById(R.id.phone_number_2);
        phoneCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "tel:" + number2.getText().toString().replace("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneNumber));
                startActivity(intent);
            }
        });

        // The third and fourth cards follow the same pattern for number3 and number4.
        final CardView telCard1 = (CardView) findViewById(R.id.phone_1);
        telCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "tel:" + number3.getText().toString().replace("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneNumber));
                startActivity(intent);
            }
        });

        final CardView telCard2 = (CardView) findViewById(R.id.phone_2);
        telCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "tel:" + number4.getText().toString().replace("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneNumber));
                startActivity(intent);
            }
        });

        final CardView weCard = (CardView) findViewById(R.id.website_bel);
        weCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For ARAK this card opens a web page; for TEHRAN it opens an email chooser with
                // one recipient and a fixed subject; any other city makes the click do nothing.
                if (AppSettings.cityName == AppSettings.CityName.ARAK) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calendar-site.example"));
                    startActivity(intent);
                }else if (AppSettings.cityName == AppSettings.CityName.TEHRAN) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"sales.contact@mail.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "گروه فناوری نوا");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    // createChooser makes the system list the apps that accept the send intent
                    // under the given title instead of using a default.
                    startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
                }

            }
        });

        final CardView beCard = (CardView) findViewById(R.id.bel_email);
        beCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This card sends email for both ARAK and TEHRAN, each to its own address, with
                // the same subject and an empty body; other cities get no action.
                if (AppSettings.cityName == AppSettings.CityName.ARAK) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@nova-tech.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "گروه فناوری نوا");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                    startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
                }else if (AppSettings.cityName == AppSettings.CityName.TEHRAN) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"sales_contact@mail.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "گروه فناوری نوا");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                    startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
                }

            }
        });

        // Runs after the listeners are set; since they read the number views only when clicked,
        // the numbers written here are the ones dialed. Only three numbers are used, so the fourth
        // number is emptied and its card hidden.
        if (AppSettings.cityName == AppSettings.CityName.TEHRAN) {
            sellarenLogo.setImageResource(R.drawable.seven_logo);
            sellarenTitle.setText("گروه تبلیغات ستاره");
            sellaren.setText("علی احمدی");
            ImageView numberimageView1 = (ImageView) findViewById(R.id.number_icon_1);
            ImageView numberimageView2 = (ImageView) findViewById(R.id.number_icon_2);
            ImageView numberimageView3 = (ImageView) findViewById(R.id.number_icon_3);
            numberimageView1.setImageResource(R.drawable.bel_number);
            numberimageView2.setImageResource(R.drawable.bel_whatsapp);
            numberimageView3.setImageResource(R.drawable.bel_telegram);
            email.setText("E-Mail : sales_contact@mail.example");
            // Email and website lines are set to 14 dp explicitly, so unlike sp sizes they do not
            // grow with the user's font scale.
            email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            number1.setText("09000000004");
            number2.setText("09000000005");
            number3.setText("09000000006");
            number4.setText("");
            telCard2.setVisibility(View.GONE);
            website.setText("G-Mail: sales.contact@mail.example");
            website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }
}
