/*
 * Builds a menu screen entirely in onCreate. It applies one bundled font to the labels and changes
 * layout and visibility according to the static calendar type and language in AppSettings. It
 * loads ad data through CatalogDao and shows a clickable ad card when at least one ad is present.
 * It then attaches click listeners that start other activities. Two of those entries set static
 * fields on UnfoldableDetailsActivity before starting the same target activity.
 */
package fold.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.sadraholding.R;

import models.Ads;

import app.core.AppSettings;
import config.AppConfig;
import app.sync2.CatalogDao;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;

public class MenuAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_ads);
        // A single Typeface instance is created here and reused for every label below, including
        // the messages title and the ad text.
        Typeface font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        TextView settings_title = findViewById(R.id.settings_title_ads);
        settings_title.setTypeface(font);
        TextView note_title = findViewById(R.id.note_title_ads);
        note_title.setTypeface(font);
        TextView reminder_alarm_title = findViewById(R.id.reminder_title_ads);
        reminder_alarm_title.setTypeface(font);
        TextView convert_history_title = findViewById(R.id.convert_history_title_ads);
        convert_history_title.setTypeface(font);
        TextView meetings_title = findViewById(R.id.meetings_title_ads);
        meetings_title.setTypeface(font);
        TextView checks_title = findViewById(R.id.checks_title_ads);
        checks_title.setTypeface(font);
        TextView installment_title = findViewById(R.id.installments_title_ads);
        installment_title.setTypeface(font);
        TextView weekly_tasks_title = findViewById(R.id.weekly_tasks_title_ads);
        weekly_tasks_title.setTypeface(font);
        TextView  medicine_title= findViewById(R.id.medicines_title_ads);
        medicine_title.setTypeface(font);
        LinearLayout inbox = findViewById(R.id.inbox);
        // The inbox row is made visible only for this calendar type; for every other type it keeps
        // whatever visibility the layout declares.
        if(AppSettings.calendarType==AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            inbox.setVisibility(View.VISIBLE);
        else if(AppSettings.calendarType==AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            // For this calendar type, the header, its background cover and the scroll view's top
            // margin are all set to 128dp, so the scrolling content starts just below the taller
            // header. The casts require each view's parent to be a FrameLayout.
            View cover_top = findViewById(R.id.tab_header_background);
            RelativeLayout head = findViewById(R.id.tab_header);
            FrameLayout.LayoutParams head_params = (FrameLayout.LayoutParams) head.getLayoutParams();
            // The dp value is converted to pixels and the cast truncates the result. For example,
            // density 2.63 gives 336.64, which becomes 336 px.
            head_params.height = (int) (128 * (getResources().getDisplayMetrics().density));
            head.setLayoutParams(head_params);
            FrameLayout.LayoutParams cover_params = (FrameLayout.LayoutParams) cover_top.getLayoutParams();
            cover_params.height = (int) (128 * (getResources().getDisplayMetrics().density));
            cover_top.setLayoutParams(cover_params);
            cover_top.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            NestedScrollView scroll = findViewById(R.id.scrollView);
            FrameLayout.LayoutParams scroll_params = (FrameLayout.LayoutParams) scroll.getLayoutParams();
            scroll_params.topMargin = (int) (128 * (getResources().getDisplayMetrics().density));
            scroll.setLayoutParams(scroll_params);
            scroll.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }
        TextView messages = findViewById(R.id.message_title);
        messages.setTypeface(font);
        LinearLayout settings = findViewById(R.id.settings_ads);
        LinearLayout note = findViewById(R.id.note_ads);
        LinearLayout reminder_alarm = findViewById(R.id.reminder_ads);
        LinearLayout convert_history = findViewById(R.id.convert_history_ads);
        LinearLayout meetings = findViewById(R.id.meetings_ads);
        LinearLayout checks = findViewById(R.id.checks_ads);
        LinearLayout installment = findViewById(R.id.installments_ads);
        LinearLayout weekly_tasks = findViewById(R.id.weekly_tasks_ads);
        LinearLayout medicines = findViewById(R.id.medicines_ads);
        CardView messages_section = findViewById(R.id.messages);
        CardView ads_section = findViewById(R.id.ads);
        // The result is dereferenced without a null check, so getAds must return an object with a
        // non-null array. An empty array skips the whole block and leaves the ad card as the
        // layout declares it.
        CatalogDao dao = new CatalogDao(this);
        Ads ads = dao.getAds(1);
        if (ads.getAds().length > 0) {
            ads_section.setVisibility(View.VISIBLE);
            ads_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first ad is read again when the card is clicked. AdsActivity receives
                    // the raw image value, content and link as string extras.
                    Intent intent = new Intent(MenuAdsActivity.this, AdsActivity.class);
                    intent.putExtra("img", ads.getAds()[0].getImage());
                    intent.putExtra("txt", ads.getAds()[0].getContent());
                    intent.putExtra("link", ads.getAds()[0].getLink());
                    startActivity(intent);
                }
            });
            ImageView ads_img = findViewById(R.id.ads_img);
            TextView ads_txt = findViewById(R.id.ads_txt);
            // The stored image value is appended as a path to the media address. The intent above
            // passes the raw value, not this prefixed URL. The app logo is shown while the image
            // loads.
            Glide.with(MenuAdsActivity.this).load(AppConfig.imageBaseUrl + ads.getAds()[0].getImage()).placeholder(R.drawable.app_logo).into(ads_img);
            ImageView ads_close = findViewById(R.id.ads_close);
            // For this calendar type the close icon is removed, so the card cannot be dismissed.
            // Otherwise, closing only hides the card in this instance; the next onCreate shows it
            // again while an ad still exists.
            if(AppSettings.calendarType==AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR)
                ads_close.setVisibility(View.GONE); else
                ads_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ads_section.setVisibility(View.GONE);
                }
            });
            ads_txt.setTypeface(font);
            // Content longer than 128 characters is cut to its first 128 followed by "...". A
            // 200-character text shows 131 characters, and a text of exactly 128 is shown whole.
            ads_txt.setText(ads.getAds()[0].getContent().length() > 128 ? ads.getAds()[0].getContent().substring(0, 128) + "..." : ads.getAds()[0].getContent());
        }
        // Only English changes the texts set in the layout. This branch hides the convert-history
        // and settings entries and replaces seven titles; the messages title keeps its layout
        // text.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            convert_history.setVisibility(View.GONE);
            settings.setVisibility(View.GONE);
            weekly_tasks_title.setText("Weekly Tasks");
            medicine_title.setText("Medicines");
            note_title.setText("Note");
            reminder_alarm_title.setText("Reminder");
            meetings_title.setText("Meetings");
            checks_title.setText("Checks");
            installment_title.setText("Installments");
        }
        // The static pendingCount and pendingFlag are assigned before the activity starts, so they
        // are already set when it launches. The settings entry uses count 4 and the
        // convert-history entry uses 2. Both fields stay set after returning here.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnfoldableDetailsActivity.pendingCount = 4;
                UnfoldableDetailsActivity.pendingFlag = true;
                Intent intent = new Intent(MenuAdsActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                startActivity(intent);
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notes entry and the weekly-tasks entry below both start MainActivityNotepad.
                Intent intent = new Intent(MenuAdsActivity.this, MainActivityNotepad.class);
                startActivity(intent);
            }
        });
        reminder_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Several entries start different classes that share the simple name MainActivity,
                // so fully qualified names tell them apart.
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.notification.activities.MainActivity.class);
                startActivity(intent);
            }
        });
        convert_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnfoldableDetailsActivity.pendingCount = 2;
                UnfoldableDetailsActivity.pendingFlag = true;
                Intent intent = new Intent(MenuAdsActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                startActivity(intent);
            }
        });
        meetings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.meeting.activities.MainActivity.class);
                startActivity(intent);
            }
        });
        checks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.check.activities.MainActivity.class);
                startActivity(intent);
            }
        });
        installment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.Installment.activities.MainActivity.class);
                startActivity(intent);
            }
        });
        weekly_tasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class);
                startActivity(intent);
            }
        });
        medicines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, ir.sellaren.calendar.debug.medicine.activities.MainActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the messages card opens the activity imported for messages; this listener is
        // attached whatever the language or calendar type.
        messages_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAdsActivity.this, OneSignalActivity.class);
                startActivity(intent);
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back action, which normally finishes this
                // screen.
                onBackPressed();
            }
        });
        // For this calendar type the logo gets fresh RelativeLayout params, which drop any size,
        // margins or rules set in the layout, and is centered at a square 128dp. Math.round is
        // used here, so density 2.63 gives 337 px, while the truncating casts above give 336.
        if(AppSettings.calendarType==AppSettings.CalendarType.MAADIRAN_CALENDAR) {
            ImageView iSourcelogo = findViewById(R.id.logo);
            int Square=Math.round(128*(getResources().getDisplayMetrics().density));
            RelativeLayout.LayoutParams iSourcelogo_Params = new RelativeLayout.LayoutParams(Square, Square);
            iSourcelogo_Params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            iSourcelogo.setLayoutParams(iSourcelogo_Params);
        }
    }
}
