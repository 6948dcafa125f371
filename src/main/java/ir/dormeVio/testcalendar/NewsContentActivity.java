/*
 * Shows one news entry, looked up by the slug in the "mContent" extra: its date as a header, its
 * HTML body in a WebView with fixed fonts, padding and table styling, its source and a tappable
 * link, an image slider and a share button. Everything reads from newsItems, which holds the first
 * row returned by CatalogDao.loadNews. The first render and the zoom SeekBar listener build the
 * same HTML wrapper and differ only in the viewport's initial scale. The static visible flag is
 * true from onCreate until onDestroy.
 */
package ir.dormeVio.testcalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConfig;

import app.listing.ContactItem;
import app.listing.NewsItem;

import app.sync2.CatalogDao;

import catalog.slider.views.PosterSlider;

import posters.UrlPoster;

import ir.sellaren.calendar.sadraholding.R;
import ir.dormeVio.okhttp.Modles.MyTextView;

import java.util.ArrayList;
import java.util.List;

import models.NewsGalleries;

import org.jsoup.Jsoup;

public class NewsContentActivity extends AppCompatActivity {


    CatalogDao newsDb;
    String contentId;
    String contentKey;
    Typeface typeface;
    ArrayList<String> texts = new ArrayList<>();
    List<NewsItem> newsItems = new ArrayList<>();

    TextView sourceTitleView;
    TextView sourceView;
    TextView linkTitleView;
    TextView linkView;
    WebView webView;

    int screenWidth;

    int screenHeight;

    private SeekBar zoomBar;

    List<ContactItem> posterList = new ArrayList<>();
    List<ContactItem> thumbnailList = new ArrayList<>();
    List<ContactItem> bannerList = new ArrayList<>();

    int zoomLevel = 1;

    /**
     * Static, so other classes can read whether this screen has been created and not yet
     * destroyed.
     */
    public static boolean visible = false;

    int pageOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);

        List<ContactItem> objects = new ArrayList<>();
        visible = true;

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();

        newsItems.clear();
        objects.clear();
        String contentKey = getIntent().getStringExtra("mContent");

        newsDb = new CatalogDao(NewsContentActivity.this);
        // The key must match at least one row; only the first row is used below.
        List<NewsItem> items = newsDb.loadNews(contentKey);

        contentId = items.get(0).getSlug();
        this.contentKey = items.get(0).getSlug();

        newsItems.add(items.get(0));


        // The header shows the item's publish date string.
        MyTextView titleM = (MyTextView) findViewById(R.id.titlem);
        titleM.setTextColor(getResources().getColor(R.color.defaultColor));
        titleM.setText(items.get(0).getPublishedAt());


        // This asset font is applied to the source and link labels.
        typeface = Typeface.createFromAsset(getAssets(), "casablanka.ttf");

        sourceTitleView = (TextView) findViewById(R.id.newsSourceTitle);
        sourceTitleView.setTypeface(typeface);

        sourceView = (TextView) findViewById(R.id.newsSource);
        sourceView.setTypeface(typeface);

        linkTitleView = (TextView) findViewById(R.id.newsLinkTitle);
        linkTitleView.setTypeface(typeface);

        linkView = (TextView) findViewById(R.id.newsLink);
        linkView.setTypeface(typeface);

        if (newsItems.size() > 0) {
            webView = (WebView) findViewById(R.id.webView111);

            zoomBar = (SeekBar) findViewById(R.id.zoombar);
            // Progress is reset before the listener is attached, so this call does not reload the
            // page.
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);
            String str = newsItems.get(0).getShortTitle();


            // The head sets a device-width viewport at scale 1.0, registers the BYekan asset font
            // under the name 'arial', applies side padding from AppConfig.getContentPadding(),
            // double line height, justified text and silver table borders. zoomListener builds the
            // same head with another scale, so a change here should be repeated there.
            String fuente = "<head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes, width=device-width\" /><style>@font-face {font-family: 'arial';" +
                    "src: url('file:///android_asset/BYekan.ttf');" +
                    "}body {font-family: 'verdana';}</style><style>  body{padding-right:" + AppConfig.getContentPadding() + ";padding-left: " + AppConfig.getContentPadding() + ";}</style>  <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style> </head>";
            String htmlString = "<html>" + fuente + "<body style=\"font-family: arial\">" + str + "</body></html>";
            // The page is loaded from the string with an empty base URL; the settings below turn
            // on JavaScript, DOM storage, UTF-8 as the default encoding and built-in zoom with its
            // on-screen controls.
            webView.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);



           sourceView.setText(newsItems.get(0).getSource());
           // The item's cover URL field is shown as the link text, coloured like a link.
           linkView.setText(newsItems.get(0).getCoverUrl());
            linkView.setTextColor(Color.parseColor("#3771c8"));

            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!newsItems.get(0).getCoverUrl().startsWith("http://") && !newsItems.get(0).getCoverUrl().startsWith("https://")) {
                        newsItems.get(0).setCoverUrl("http://" + newsItems.get(0).getCoverUrl());
                    }

                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItems.get(0).getCoverUrl()));
                    NewsContentActivity.this.startActivity(myIntent);

                }
            });


        }


        // If the title field, used as an image path relative to BASE_URL, is present and is
        // neither empty nor "null", it becomes the first poster, followed by every gallery image.
        // Otherwise only the gallery images are shown, and with no gallery the slider is hidden.
        // setPosters runs in every case, with an empty list when the slider is hidden.
        PosterSlider posterSlider = (PosterSlider) findViewById(R.id.slider);
        List<UrlPoster> posters = new ArrayList<>();
        if (items.get(0).getTitle() != null && !items.get(0).getTitle().equals("") && !items.get(0).getTitle().equals("null")) {
            posters.add(new UrlPoster(AppConfig.BASE_URL + items.get(0).getTitle()));


            for (NewsGalleries gallery : items.get(0).getGalleries()) {
                posters.add(new UrlPoster(AppConfig.BASE_URL + gallery.getImagePath()));
            }

        }else{


            if(items.get(0).getGalleries().length>0) {
                for (NewsGalleries gallery : items.get(0).getGalleries()) {
                    posters.add(new UrlPoster(AppConfig.BASE_URL + gallery.getImagePath()));
                }
            }else{
                posterSlider.setVisibility(View.GONE);
            }



        }
        posterSlider.setPosters(posters);

        ImageView shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                String htmlText = newsItems.get(0).getShortTitle();
                // Jsoup parses the HTML body and text() keeps only its readable text, so the
                // shared message carries no tags.
                String plainText = Jsoup.parse(htmlText).text();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, plainText);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static flag before the activity is torn down.
        visible = false;
        super.onDestroy();
    }

    /**
     * Maps SeekBar progress 0 to 15 to a viewport scale of 1.0 plus 0.2 per step; for example
     * progress 5 gives 2.0 and 15 gives 4.0, and any other value keeps 1.0. The page is then
     * rebuilt and reloaded, whether or not the user moved the bar.
     */
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            float dW = 1;
            switch (progress) {
                case 0:  dW = 1.0f;
                    break;

                case 1:  dW = 1.2f;
                    break;

                case 2:  dW = 1.4f;
                    break;

                case 3:  dW = 1.6f;
                    break;

                case 4:  dW = 1.8f;
                    break;

                case 5:  dW = 2.0f;
                    break;

                case 6:  dW = 2.2f;
                    break;

                case 7:  dW = 2.4f;
                    break;

                case 8:  dW = 2.6f;
                    break;

                case 9:  dW = 2.8f;
                    break;

                case 10:  dW = 3.0f;
                    break;

                case 11:  dW = 3.2f;
                    break;

                case 12:  dW = 3.4f;
                    break;

                case 13:  dW = 3.6f;
                    break;

                case 14:  dW = 3.8f;
                    break;

                case 15:  dW = 4.0f;
                    break;

                default:break;
            }



            // The same wrapper as in onCreate is rebuilt with only the initial-scale value
            // changed, and it is loaded into the WebView set up there.
            String str = newsItems.get(0).getShortTitle();
            String fuente = "<head><meta name=\"viewport\" content=\"initial-scale=" + dW + ", user-scalable=yes, width=device-width\" /><style>@font-face {font-family: 'arial';" +
                    "src: url('file:///android_asset/BYekan.ttf');" +
                    "}body {font-family: 'verdana';}</style><style>  body{padding-right:" + AppConfig.getContentPadding() + ";padding-left: " + AppConfig.getContentPadding() + ";}</style>  <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style> </head>";
            String htmlString = "<html>" + fuente + "<body style=\"font-family: arial\">" + str + "</body></html>";
            webView.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");


        }

        // Touch start and stop need no handling because each progress change already reloads the
        // page.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
