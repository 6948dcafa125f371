/*
 * Shows an animated about screen. onCreate positions the title, slogan, info card, two name labels
 * and a site button as fractions of the display's pixel size, picks text sizes from the screen
 * diagonal, fills the info text by city and makes the button open a web page. onStart hides those
 * views, then through a 500 ms handler post starts the entrance animations at about 550 ms and
 * makes views visible at about 1200 ms, with the city and list-theme settings deciding which views
 * appear. The repeating logo flash is held in logoFlash so onStart and onStop can stop it.
 */
package ir.sellaren.calendar.debug;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.sellaren.calendar.sadraholding.R;

import java.util.Locale;

import app.core.AppSettings;

public class Bel extends AppCompatActivity {
    Display display;
    int screenWidth = 0;
    int screenHeight = 0;
    TextView infoText;
    TextView groupText;
    ImageView brandLogo;
    TextView tellNameText ;
    TextView mobileNameText;
    Button siteButton;
    TextView sloganText;
    CardView infoCardView;
    ImageView imageView;
    /**
     * Handle of the long-running logo flash, kept so a new onStart can stop the old one before
     * starting another and onStop can stop and clear it.
     */
    YoYo.YoYoString logoFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bel);

        // Forces a left-to-right layout direction, so the leftMargin values set below place views
        // from the left edge even when the device locale is right-to-left.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(Locale.ENGLISH);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Pixel size of the default display; the margins and heights below are integer fractions
        // of these two values, so each division truncates.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // screen diagonal in inches, used to pick the text sizes
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int searchWidth = dm.widthPixels;
        int searchHeight =dm.heightPixels;
        // Width and height in inches are pixels divided by dpi; 1080 x 1920 at 420 dpi gives 2.571
        // and 4.571 inches, whose squares 6.61 and 20.90 sum to 27.51, so the diagonal is about
        // 5.25 and falls in the over-5 band.
        double wi = (double) searchWidth/(double)dm.densityDpi;
        double hi = (double) searchHeight/(double)dm.densityDpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        double screenInch = Math.sqrt(x+y);

        brandLogo = (ImageView) findViewById(R.id.brand);
        groupText = (TextView) findViewById(R.id.group);
        infoText = (TextView) findViewById(R.id.info);
        // Only ARAK gets the first text; every other city, TEHRAN included, gets the second.
        if (AppSettings.cityName == AppSettings.CityName.ARAK) {
            infoText.setText("گروه فناوری نوا\n" +
                    "\n" +
                "Nova Company\n" +
                    "www.nova-tech.example\ninfo@nova-tech.example\n\n" +
                    "تلفن سفارش: \n" +
                    "000-00000001\n000-00000002\n09000000001\n09000000002\n");
        }else {
            infoText.setText("شرکت آسمان داده\n\n" +
                    "Aseman Dadeh Company\n" +
                    "\n" +
                    "تلفن سفارش: \n" +
                    "000-00000003\n" +
                    "000-00000004\n" +
                    "09000000003\n" +
                    "آدرس: \n" +
                    "خیابان نمونه، ساختمان نمونه، واحد 1\n");
        }
        mobileNameText = (TextView) findViewById(R.id.mobile_name);
        tellNameText = (TextView) findViewById(R.id.tell_name);
        sloganText = (TextView) findViewById(R.id.solgan);
        infoCardView = (CardView) findViewById(R.id.info_cardview);
        siteButton = (Button) findViewById(R.id.site_button);
        imageView = (ImageView) findViewById(R.id.img);

        // The title is two thirds of the width and a seventh of the height, pushed down an
        // eighteenth; on a 1080 x 1920 screen that is 720 x 274 px with a 106 px top margin.
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams((screenWidth/3)*2, screenHeight/7);
        lp.topMargin = screenHeight/18;
        groupText.setLayoutParams(lp);

        RelativeLayout.LayoutParams sp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight/8);
        // The slogan starts one eighth plus one twentieth down, just under the title band; at 1920
        // px height that is 240 + 96 = 336 px.
        sp.topMargin = (screenHeight/8)+(screenHeight/20);
        sloganText.setLayoutParams(sp);


        RelativeLayout.LayoutParams clp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card sits two eighths plus one twentieth down with side margins of a twenty-fifth of
        // the width; at 1080 x 1920 that is 576 px from the top and 43 px on each side, with its
        // height set by its content.
        clp.topMargin = ((screenHeight/8)*2)+(screenHeight/20);
        clp.leftMargin = screenWidth/25;
        clp.rightMargin = screenWidth/25;
        infoCardView.setLayoutParams(clp);

        // The picture view stays hidden, and the info text gets FrameLayout params matching its
        // parent in both directions.
        imageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams ip =new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        infoText.setLayoutParams(ip);

        RelativeLayout.LayoutParams hlp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tell label goes three eighths plus one sixth plus two twelfths down, 720 + 320 + 320
        // = 1360 px at 1920 px height, and starts a quarter in from the right edge, 810 px at 1080
        // px width.
        hlp.topMargin = ((screenHeight/8)*3)+((screenHeight/6))+((screenHeight/12)*2);
        hlp.leftMargin = screenWidth - screenWidth/4;
        tellNameText.setLayoutParams(hlp);

        RelativeLayout.LayoutParams alp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        alp.topMargin = ((screenHeight/8)*3)+(screenHeight/20)+(searchHeight/6);
        alp.leftMargin = screenWidth - screenWidth/4;

        // The mobile label shares the tell label's top margin and starts a twenty-fifth left of
        // center, 540 - 43 = 497 px at 1080 px width.
        RelativeLayout.LayoutParams hblp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hblp.topMargin = ((screenHeight/8)*3)+((screenHeight/6))+((screenHeight/12)*2);
        hblp.leftMargin = (screenWidth/2)-(screenWidth/25);
        mobileNameText.setLayoutParams(hblp);

        RelativeLayout.LayoutParams ablp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ablp.topMargin = ((screenHeight/8)*3)+(screenHeight/20)+(screenHeight/6);
        ablp.leftMargin = (screenWidth/2)-(screenWidth/12);

        RelativeLayout.LayoutParams slp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The site button uses the same 1360 px top margin as the two labels at 1920 px height,
        // centered horizontally instead of given a left margin.
        slp.topMargin = ((screenHeight/8)*3)+((screenHeight/12)*2)+(screenHeight/6);
        slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        siteButton.setLayoutParams(slp);

        RelativeLayout.LayoutParams aslp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aslp.topMargin = ((screenHeight/8)*3)+(screenHeight/20)+(screenHeight/6);
        aslp.leftMargin = (screenWidth/2)-(screenWidth/12);

        // The thresholds are checked from the largest down, so the first match wins. The 5–6 and
        // 6–7 inch bands use the same sizes. Screens of 4 inches or less take the smallest sizes.
        // The values are in sp.
        if (screenInch > 9.0) {
            groupText.setTextSize(40);
            infoText.setTextSize(35);
            tellNameText.setTextSize(40);
            mobileNameText.setTextSize(40);
            siteButton.setTextSize(40);
            sloganText.setTextSize(40);
        } else if (screenInch > 7.0) {
            groupText.setTextSize(30);
            infoText.setTextSize(25);
            tellNameText.setTextSize(30);
            mobileNameText.setTextSize(30);
            siteButton.setTextSize(30);
            sloganText.setTextSize(30);
        } else if (screenInch > 6.0) {
            groupText.setTextSize(25);
            infoText.setTextSize(20);
            tellNameText.setTextSize(25);
            mobileNameText.setTextSize(25);
            siteButton.setTextSize(25);
            sloganText.setTextSize(25);
        } else if (screenInch > 5.0) {
            groupText.setTextSize(25);
            infoText.setTextSize(20);
            tellNameText.setTextSize(25);
            mobileNameText.setTextSize(25);
            siteButton.setTextSize(25);
            sloganText.setTextSize(25);
        } else if (screenInch > 4.0) {
            groupText.setTextSize(20);
            infoText.setTextSize(15);
            tellNameText.setTextSize(20);
            mobileNameText.setTextSize(20);
            siteButton.setTextSize(20);
            sloganText.setTextSize(20);
        } else {
            groupText.setTextSize(15);
            infoText.setTextSize(10);
            tellNameText.setTextSize(15);
            mobileNameText.setTextSize(15);
            siteButton.setTextSize(15);
            sloganText.setTextSize(15);
        }

        // One typeface loaded from the app's assets is shared by all six text views.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "BYekan.ttf");
        infoText.setTypeface(typeface);
        groupText.setTypeface(typeface);
        siteButton.setTypeface(typeface);
        tellNameText.setTypeface(typeface);
        mobileNameText.setTypeface(typeface);
        sloganText.setTypeface(typeface);

        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page in whatever app handles a view intent; startActivity throws
                // ActivityNotFoundException when no such app is installed.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nova-tech.example"));
                startActivity(browserIntent);
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();

        // Every start hides all views first, so each time the activity returns to the foreground
        // the entrance sequence replays from a blank screen.
        imageView.setVisibility(View.GONE);
        brandLogo.setVisibility(View.GONE);
        groupText.setVisibility(View.GONE);
        sloganText.setVisibility(View.GONE);
        infoCardView.setVisibility(View.GONE);
        tellNameText.setVisibility(View.GONE);
        mobileNameText.setVisibility(View.GONE);
        siteButton.setVisibility(View.GONE);


        Handler handler = new Handler();
        // The posted Thread serves only as a Runnable: the handler calls its run on the main
        // thread and never starts it, so the Handlers created inside run also post to the main
        // looper and may touch views.
        handler.postDelayed(new Thread(){
            @Override
            public void run() {
                super.run();

                Handler handler = new Handler();
                // Fires 50 ms after the outer post, about 550 ms after onStart; each animation's
                // own delay staggers its start after that.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Stops the flash left from an earlier start so repeated starts do not
                        // stack flashes on the logo.
                        if (logoFlash != null) {
                            logoFlash.stop(true);
                        }
                        // Each flash lasts 4000 ms and repeats 10000 times, so it runs for about
                        // 11 hours unless stopped here or in onStop.
                        logoFlash = YoYo.with(Techniques.Flash)
                                .duration(4000)
                                .delay(100)
                                .repeat(10000)
                                .playOn(brandLogo);

                        YoYo.with(Techniques.RotateInDownRight)
                                .duration(1000)
                                .delay(180)
                                .playOn(groupText);

                        YoYo.with(Techniques.FlipInY)
                                .duration(1000)
                                .delay(250)
                                .playOn(sloganText);

                        YoYo.with(Techniques.StandUp)
                                .duration(1500)
                                .delay(700)
                                .playOn(infoCardView);

                        YoYo.with(Techniques.ZoomInDown)
                                .duration(1000)
                                .delay(500)
                                .playOn(tellNameText);

                        YoYo.with(Techniques.ZoomInDown)
                                .duration(1000)
                                .delay(500)
                                .playOn(mobileNameText);

                        YoYo.with(Techniques.ZoomInDown)
                                .duration(1000)
                                .delay(500)
                                .playOn(siteButton);
                    }
                }, 50);

                Handler aHandler = new Handler();
                // Fires 700 ms after the outer post, about 1200 ms after onStart, and is the only
                // place in onStart that makes views visible again.
                aHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brandLogo.setVisibility(View.VISIBLE);
                        groupText.setVisibility(View.VISIBLE);
                        sloganText.setVisibility(View.VISIBLE);
                        infoCardView.setVisibility(View.VISIBLE);
                        // The two name labels are set GONE again here, so they stay hidden after
                        // their zoom animations run.
                        tellNameText.setVisibility(View.GONE);
                        mobileNameText.setVisibility(View.GONE);
                        // The site button shows only for ARAK with the list theme ON; TEHRAN hides
                        // it and swaps the logo, and any other city leaves it GONE from the start
                        // of onStart.
                        if (AppSettings.cityName == AppSettings.CityName.ARAK) {
                            if (AppSettings.listTheme == AppSettings.ShowAnimation.ON) {
                                siteButton.setVisibility(View.VISIBLE);
                            }
                        }else if (AppSettings.cityName == AppSettings.CityName.TEHRAN) {
                            brandLogo.setImageResource(R.drawable.logo_tehran);
                            siteButton.setVisibility(View.GONE);
                        }

                    }
                }, 700);
            }
        }, 500);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the logo flash while the screen is not visible and clears the handle so the next
        // start begins a fresh one.
        if (logoFlash != null) {
            logoFlash.stop(true);
            logoFlash = null;
        }
    }

}
