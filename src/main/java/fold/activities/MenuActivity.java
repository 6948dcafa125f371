/*
 * Builds the menu screen that links to the app's tool screens, all in one onCreate pass. It
 * applies a bundled font to the card titles and adjusts the header, icons and colors according to
 * the calendar type held in AppSettings. It shows an ad card when the catalog returns at least one
 * ad, relabels cards when the language setting is English, and attaches a launch listener to each
 * card. Settings are read once at creation, so a later change shows only when the screen is
 * created again. Every id looked up here must exist in activity_menu, or the following call on the
 * lookup result fails.
 */
package fold.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import app.core.AppSettings;
import config.AppConfig;
import app.sync2.CatalogDao;

import ir.sellaren.calendar.sadraholding.R;

import models.Ads;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;

/**
 * Holds no fields. Every view reference is a local in onCreate, and the click listeners are
 * anonymous classes that capture those final locals and the activity itself.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so AppCompat is set up before the layout is inflated.
        // setContentView must come before every findViewById below, which would otherwise find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Loads the font once from the assets folder and shares that single Typeface across all
        // titles. createFromAsset throws if the file is missing, which stops the screen from
        // opening.
        Typeface BYekan = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

        // Each title gets the font right after lookup. message_title is handled later, after the
        // header branch, and gets the same treatment.
        TextView qrcode_title = findViewById(R.id.qrcode_title);
        qrcode_title.setTypeface(BYekan);

        TextView note_title = findViewById(R.id.note_title);
        note_title.setTypeface(BYekan);

        TextView reminder_title = findViewById(R.id.reminder_title);
        reminder_title.setTypeface(BYekan);

        TextView convert_history_title = findViewById(R.id.convert_history_title);
        convert_history_title.setTypeface(BYekan);

        TextView meetings_title = findViewById(R.id.meetings_title);
        meetings_title.setTypeface(BYekan);

        TextView checks_title = findViewById(R.id.checks_title);
        checks_title.setTypeface(BYekan);

        TextView installments_title = findViewById(R.id.installments_title);
        installments_title.setTypeface(BYekan);

        TextView weekly_tasks_title = findViewById(R.id.weekly_tasks_title);
        weekly_tasks_title.setTypeface(BYekan);

        TextView medicines_title = findViewById(R.id.medicines_title);
        medicines_title.setTypeface(BYekan);

        // The inbox row keeps the visibility given in the layout and is made visible only for this
        // one calendar type. Every other type leaves it as inflated.
        LinearLayout inbox = findViewById(R.id.inbox);
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            inbox.setVisibility(View.VISIBLE);
        }else if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            View view = findViewById(R.id.tab_header_background);
            RelativeLayout layout = findViewById(R.id.tab_header);
            // The cast assumes the header's parent is a FrameLayout; any other parent makes it
            // throw ClassCastException. The edited params are passed back through setLayoutParams
            // so the view requests a new layout with the new height.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = (int) (128 * getResources().getDisplayMetrics().density);
            layout.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams_ = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams_.height = (int) (128 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(layoutParams_);
            view.setBackgroundColor(getResources().getColor(R.color.default_color_naft));

            NestedScrollView scrollView = findViewById(R.id.scrollView);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The scroll view's top margin equals the header height, so inside the FrameLayout the
            // scrolling content starts where the header ends. Changing one of the two 128 dp
            // values without the other makes them overlap or leaves a gap.
            layoutParams1.topMargin = (int) (128 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(layoutParams1);
            scrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }
        TextView message_title = findViewById(R.id.message_title);
        message_title.setTypeface(BYekan);

        // Card references are final so the anonymous listeners can capture them. The ad card, for
        // instance, is captured by its own close handler.
        final CardView qrcode = findViewById(R.id.qrcode);
        final CardView note = findViewById(R.id.note);
        final CardView reminder = findViewById(R.id.reminder);
        final CardView convert_history = findViewById(R.id.convert_history);
        final CardView meetings = findViewById(R.id.meetings);
        final CardView checks = findViewById(R.id.checks);
        final CardView installments = findViewById(R.id.installments);
        final CardView weekly_tasks = findViewById(R.id.weekly_tasks);
        final CardView medicines = findViewById(R.id.medicines);
        final CardView messages = findViewById(R.id.messages);
        final CardView ads = findViewById(R.id.ads);

        // Asks the catalog store for ads with the argument 1 and keeps the result final so the
        // click handler can read it later. Only the first element of the returned array is used,
        // and only inside this non-empty check.
        final Ads ads_ = new CatalogDao(this).getAds(1);
        if (ads_.getAds().length > 0){
            ads.setVisibility(View.VISIBLE);
            // The handler reads the first ad again at click time from the captured result. It
            // passes that ad's image, content and link to AdsActivity as extras under the keys
            // img, txt and link.
            ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MenuActivity.this, AdsActivity.class);
                    intent.putExtra("img", ads_.getAds()[0].getImage());
                    intent.putExtra("txt", ads_.getAds()[0].getContent());
                    intent.putExtra("link", ads_.getAds()[0].getLink());
                    startActivity(intent);
                }
            });

            // These views are looked up and filled only when an ad exists. Otherwise the ad card
            // keeps its layout visibility and its image and text stay as inflated.
            ImageView img = findViewById(R.id.ads_img);
            TextView txt = findViewById(R.id.ads_txt);

            // The image value is appended directly to the media address. The app logo shows until
            // the download finishes or if it fails.
            Glide.with(this)
                    .load(AppConfig.imageBaseUrl + ads_.getAds()[0].getImage())
                    .placeholder(R.drawable.app_logo)
                    .into(img);

            // For one calendar type the close button is removed, so the ad cannot be dismissed.
            // Otherwise a tap hides the card with GONE, which frees its space, but only for this
            // screen instance; the next onCreate shows the card again.
            ImageView close = findViewById(R.id.ads_close);
            if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR) {
                close.setVisibility(View.GONE);
            }else {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ads.setVisibility(View.GONE);
                    }
                });
            }

            txt.setTypeface(BYekan);
            // Long ad text is cut to its first 128 characters plus three dots. A 200-character
            // text shows as 131 characters, while one of exactly 128 shows unchanged because the
            // test is strictly greater. The full text still reaches AdsActivity through the click
            // handler.
            txt.setText(ads_.getAds()[0].getContent().length() > 128 ? ads_.getAds()[0].getContent().substring(0, 128) + "..." : ads_.getAds()[0].getContent());
        }

        // In English mode two cards are hidden and seven titles get English text. The message
        // title and the titles of the two hidden cards keep their layout text. This runs before
        // the calendar-type branch at the end, which may hide these titles again.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            convert_history.setVisibility(View.GONE);
            qrcode.setVisibility(View.GONE);
            weekly_tasks_title.setText("Weekly Tasks");
            medicines_title.setText("Medicines");
            note_title.setText("Note");
            reminder_title.setText("Reminder");
            meetings_title.setText("Meetings");
            checks_title.setText("Checks");
            installments_title.setText("Installments");
        }


        // The QR card and the history card open the same activity and differ only in the value
        // stored in UnfoldableDetailsActivity.pendingCount: 4 here, 2 for history. Both static
        // fields are written before startActivity, and nothing in this class resets them
        // afterwards.
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnfoldableDetailsActivity.pendingCount = 4;
                UnfoldableDetailsActivity.pendingFlag = true;
                startActivity(new Intent(MenuActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class));
            }
        });

        // Each remaining card launches one screen with an explicit Intent and no extras or flags,
        // so this activity stays beneath it on the back stack.
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, MainActivityNotepad.class));
            }
        });

        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.notification.activities.MainActivity.class));
            }
        });

        convert_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnfoldableDetailsActivity.pendingCount = 2;
                UnfoldableDetailsActivity.pendingFlag = true;
                startActivity(new Intent(MenuActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class));
            }
        });

        meetings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.meeting.activities.MainActivity.class));
            }
        });

        checks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.check.activities.MainActivity.class));
            }
        });

        installments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.Installment.activities.MainActivity.class));
            }
        });

        // Opens the same notepad class as the note card, written here with its full package name
        // instead of the import.
        weekly_tasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class));
            }
        });

        medicines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ir.sellaren.calendar.debug.medicine.activities.MainActivity.class));
            }
        });
        // The messages card is wired for every calendar type and language, since neither branch
        // hides or restyles it.
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, OneSignalActivity.class));
            }
        });

        // The on-screen back arrow calls onBackPressed, so it behaves like the system back key,
        // which normally finishes this screen.
        final ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For this calendar type each of the nine cards switches to a custom large icon. The small
        // icon (idN) becomes INVISIBLE, which keeps its space in the layout, and the large one
        // (id_N) gets a new image and a 10 dp top margin, which is 30 px at density 3.0. The next
        // calendar type only swaps both images of each pair and leaves sizes and visibility as
        // inflated.
        if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            final float dp = getResources().getDisplayMetrics().density;
            findViewById(R.id.icon8).setVisibility(View.INVISIBLE);
            ImageView icon_8 = findViewById(R.id.icon_8);
            icon_8.setImageResource(R.drawable.weekwork_ico_custom);
            // The cast assumes each large icon sits in a RelativeLayout. The edited params are set
            // back so the new margin takes effect; the same pattern repeats for each pair below.
            RelativeLayout.LayoutParams layoutParams_8 = (RelativeLayout.LayoutParams) icon_8.getLayoutParams();
            layoutParams_8.topMargin = (int) (10 * dp);
            icon_8.setLayoutParams(layoutParams_8);

            findViewById(R.id.icon9).setVisibility(View.INVISIBLE);
            ImageView icon_9 = findViewById(R.id.icon_9);
            icon_9.setImageResource(R.drawable.drug_ico_custom);
            RelativeLayout.LayoutParams layoutParams_9 = (RelativeLayout.LayoutParams) icon_9.getLayoutParams();
            layoutParams_9.topMargin = (int) (10 * dp);
            icon_9.setLayoutParams(layoutParams_9);

            findViewById(R.id.icon2).setVisibility(View.INVISIBLE);
            ImageView icon_2 = findViewById(R.id.icon_2);
            icon_2.setImageResource(R.drawable.note_ico_custom);
            RelativeLayout.LayoutParams layoutParams_2 = (RelativeLayout.LayoutParams) icon_2.getLayoutParams();
            layoutParams_2.topMargin = (int) (10 * dp);
            icon_2.setLayoutParams(layoutParams_2);

            findViewById(R.id.icon3).setVisibility(View.INVISIBLE);
            ImageView icon_3 = findViewById(R.id.icon_3);
            icon_3.setImageResource(R.drawable.bell_ico_custom);
            RelativeLayout.LayoutParams layoutParams_3 = (RelativeLayout.LayoutParams) icon_3.getLayoutParams();
            layoutParams_3.topMargin = (int) (10 * dp);
            icon_3.setLayoutParams(layoutParams_3);

            findViewById(R.id.icon4).setVisibility(View.INVISIBLE);
            ImageView icon_4 = findViewById(R.id.icon_4);
            icon_4.setImageResource(R.drawable.tc_ico_custom);
            RelativeLayout.LayoutParams layoutParams_4 = (RelativeLayout.LayoutParams) icon_4.getLayoutParams();
            layoutParams_4.topMargin = (int) (10 * dp);
            icon_4.setLayoutParams(layoutParams_4);

            findViewById(R.id.icon5).setVisibility(View.INVISIBLE);
            ImageView icon_5 = findViewById(R.id.icon_5);
            icon_5.setImageResource(R.drawable.metting_ico_custom);
            RelativeLayout.LayoutParams layoutParams_5 = (RelativeLayout.LayoutParams) icon_5.getLayoutParams();
            layoutParams_5.topMargin = (int) (10 * dp);
            icon_5.setLayoutParams(layoutParams_5);

            findViewById(R.id.icon6).setVisibility(View.INVISIBLE);
            ImageView icon_6 = findViewById(R.id.icon_6);
            icon_6.setImageResource(R.drawable.cheque_ico_custom);
            RelativeLayout.LayoutParams layoutParams_6 = (RelativeLayout.LayoutParams) icon_6.getLayoutParams();
            layoutParams_6.topMargin = (int) (10 * dp);
            icon_6.setLayoutParams(layoutParams_6);

            findViewById(R.id.icon7).setVisibility(View.INVISIBLE);
            ImageView icon_7 = findViewById(R.id.icon_7);
            icon_7.setImageResource(R.drawable.qest_ico_custom);
            RelativeLayout.LayoutParams layoutParams_7 = (RelativeLayout.LayoutParams) icon_7.getLayoutParams();
            layoutParams_7.topMargin = (int) (10 * dp);
            icon_7.setLayoutParams(layoutParams_7);

            findViewById(R.id.icon).setVisibility(View.INVISIBLE);
            ImageView icon_ = findViewById(R.id.icon_);
            icon_.setImageResource(R.drawable.scan_ico_custom);
            RelativeLayout.LayoutParams layoutParams_ = (RelativeLayout.LayoutParams) icon_.getLayoutParams();
            layoutParams_.topMargin = (int) (10 * dp);
            icon_.setLayoutParams(layoutParams_);
        }else if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_RAZAVI_CALENDAR) {
            ((ImageView) findViewById(R.id.icon8)).setImageResource(R.drawable.weekwork_ico_esf);
            ((ImageView) findViewById(R.id.icon_8)).setImageResource(R.drawable.weekwork_img_esf);

            ((ImageView) findViewById(R.id.icon9)).setImageResource(R.drawable.drug_ico_esf);
            ((ImageView) findViewById(R.id.icon_9)).setImageResource(R.drawable.drug_img_esf);

            ((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.note_ico_esf);
            ((ImageView) findViewById(R.id.icon_2)).setImageResource(R.drawable.note_img_esf);

            ((ImageView) findViewById(R.id.icon3)).setImageResource(R.drawable.bell_ico_esf);
            ((ImageView) findViewById(R.id.icon_3)).setImageResource(R.drawable.bell_img_esf);

            ((ImageView) findViewById(R.id.icon4)).setImageResource(R.drawable.tc_ico_esf);
            ((ImageView) findViewById(R.id.icon_4)).setImageResource(R.drawable.tc_img_esf);

            ((ImageView) findViewById(R.id.icon5)).setImageResource(R.drawable.metting_ico_esf);
            ((ImageView) findViewById(R.id.icon_5)).setImageResource(R.drawable.metting_img_esf);

            ((ImageView) findViewById(R.id.icon6)).setImageResource(R.drawable.cheque_ico_esf);
            ((ImageView) findViewById(R.id.icon_6)).setImageResource(R.drawable.cheque_img_esf);

            ((ImageView) findViewById(R.id.icon7)).setImageResource(R.drawable.qest_ico_esf);
            ((ImageView) findViewById(R.id.icon_7)).setImageResource(R.drawable.qest_img_esf);

            ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.scan_ico_esf);
            ((ImageView) findViewById(R.id.icon_)).setImageResource(R.drawable.scan_img_esf);

        }else if(AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR) {
            // For this calendar type the header turns black and the back arrow gets a custom
            // image. Each card then becomes a bare picture: a transparent background, no
            // elevation, the small icon and title removed with GONE, and the large icon set to a
            // new image at a fixed height.
            findViewById(R.id.tab_header).setBackgroundColor(Color.BLACK);
            back.setImageResource(R.drawable.back_arrow_button_custom);

            weekly_tasks.setBackgroundColor(Color.TRANSPARENT);
            // setCardElevation takes pixels, so 0 removes the shadow at any density.
            weekly_tasks.setCardElevation(0);
            findViewById(R.id.icon8).setVisibility(View.GONE);
            // Hiding the titles also hides any English text set earlier. For this calendar type,
            // the language branch therefore only changes which cards are shown.
            weekly_tasks_title.setVisibility(View.GONE);
            ImageView icon_8 = findViewById(R.id.icon_8);
            icon_8.setImageResource(R.drawable.weekwork_img_custom);
            // The height is computed once and reused for all nine large icons. 110 dp becomes 110
            // × density pixels, for example 330 px at density 3.0, truncated by the int cast.
            int height_ = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
            // The generic ViewGroup.LayoutParams type is enough here because only the height
            // changes, so no parent-specific cast is needed.
            ViewGroup.LayoutParams layoutParams8 = icon_8.getLayoutParams();
            layoutParams8.height = height_;
            icon_8.setLayoutParams(layoutParams8);

            medicines.setBackgroundColor(Color.TRANSPARENT);
            medicines.setCardElevation(0);
            findViewById(R.id.icon9).setVisibility(View.GONE);
            medicines_title.setVisibility(View.GONE);
            ImageView icon_9 = findViewById(R.id.icon_9);
            icon_9.setImageResource(R.drawable.drug_img_custom);
            ViewGroup.LayoutParams layoutParams9 = icon_9.getLayoutParams();
            layoutParams9.height = height_;
            icon_9.setLayoutParams(layoutParams9);

            note.setBackgroundColor(Color.TRANSPARENT);
            note.setCardElevation(0);
            findViewById(R.id.icon2).setVisibility(View.GONE);
            note_title.setVisibility(View.GONE);
            ImageView icon_2 = findViewById(R.id.icon_2);
            icon_2.setImageResource(R.drawable.note_img_custom);
            ViewGroup.LayoutParams layoutParams2 = icon_2.getLayoutParams();
            layoutParams2.height = height_;
            icon_2.setLayoutParams(layoutParams2);

            reminder.setBackgroundColor(Color.TRANSPARENT);
            reminder.setCardElevation(0);
            findViewById(R.id.icon3).setVisibility(View.GONE);
            reminder_title.setVisibility(View.GONE);
            ImageView icon_3 = findViewById(R.id.icon_3);
            icon_3.setImageResource(R.drawable.bell_img_custom);
            ViewGroup.LayoutParams layoutParams3 = icon_3.getLayoutParams();
            layoutParams3.height = height_;
            icon_3.setLayoutParams(layoutParams3);

            installments.setBackgroundColor(Color.TRANSPARENT);
            installments.setCardElevation(0);
            findViewById(R.id.icon4).setVisibility(View.GONE);
            installments_title.setVisibility(View.GONE);
            ImageView icon_4 = findViewById(R.id.icon_4);
            icon_4.setImageResource(R.drawable.tc_img_custom);
            ViewGroup.LayoutParams layoutParams4 = icon_4.getLayoutParams();
            layoutParams4.height = height_;
            icon_4.setLayoutParams(layoutParams4);

            meetings.setBackgroundColor(Color.TRANSPARENT);
            meetings.setCardElevation(0);
            findViewById(R.id.icon5).setVisibility(View.GONE);
            meetings_title.setVisibility(View.GONE);
            ImageView icon_5 = findViewById(R.id.icon_5);
            icon_5.setImageResource(R.drawable.metting_img_custom);
            ViewGroup.LayoutParams layoutParams5 = icon_5.getLayoutParams();
            layoutParams5.height = height_;
            icon_5.setLayoutParams(layoutParams5);

            checks.setBackgroundColor(Color.TRANSPARENT);
            checks.setCardElevation(0);
            findViewById(R.id.icon6).setVisibility(View.GONE);
            checks_title.setVisibility(View.GONE);
            ImageView icon_6 = findViewById(R.id.icon_6);
            icon_6.setImageResource(R.drawable.cheque_img_custom);
            ViewGroup.LayoutParams layoutParams6 = icon_6.getLayoutParams();
            layoutParams6.height = height_;
            icon_6.setLayoutParams(layoutParams6);

            convert_history.setBackgroundColor(Color.TRANSPARENT);
            convert_history.setCardElevation(0);
            findViewById(R.id.icon7).setVisibility(View.GONE);
            convert_history_title.setVisibility(View.GONE);
            ImageView icon_7 = findViewById(R.id.icon_7);
            icon_7.setImageResource(R.drawable.qest_img_custom);
            ViewGroup.LayoutParams layoutParams7 = icon_7.getLayoutParams();
            layoutParams7.height = height_;
            icon_7.setLayoutParams(layoutParams7);

            // The last card is flattened the same way as the others. After it, the screen's
            // calendar background image is replaced as well.
            qrcode.setBackgroundColor(Color.TRANSPARENT);
            qrcode.setCardElevation(0);
            findViewById(R.id.icon).setVisibility(View.GONE);
            qrcode_title.setVisibility(View.GONE);
            ImageView icon_ = findViewById(R.id.icon_);
            icon_.setImageResource(R.drawable.scan_img_custom);
            ViewGroup.LayoutParams layoutParams = icon_.getLayoutParams();
            layoutParams.height = height_;
            icon_.setLayoutParams(layoutParams);

            ((ImageView)findViewById(R.id.backgroundCalendar)).setImageResource(R.drawable.background_calendar_ads_custom);
        }
    }

}
