/*
 * Lists stored notification messages and, when at least one ad is stored, shows the first ad in a
 * card. onCreate picks which notifications to load from the current user's token expiry:
 * getDueNotifications(true) only when the expiry parses and lies after now, false in every other
 * case, including no user. MessageAdapter binds each message, marks it read and opens
 * MessageViewActivity on a tap, and soft-deletes it after a confirmation dialog opened from the
 * flag icon. The adapter's click handlers reach the activity's database through getOuter and
 * change its message list in place.
 */
package ir.dormeVio.okhttp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import fold.activities.AdsActivity;

import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import models.Ads;
import models.User;

import app.sync2.CatalogDao;

import config.AppConfig;
import messages.MessageItem;

import app.core.AppSettings;

public class OneSignalActivity extends AppCompatActivity {
    CatalogDao database;
    private MessageAdapter messageAdapter;
    Typeface typeface;

    public void onBackPressed() {
        // The default back handling runs first, then finish() closes this activity.
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_signal);
        this.database = new CatalogDao(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recyclerID);
        recycler.setLayoutManager(layoutManager);
        User currentuser = this.database.getUser();
        if (currentuser != null) {
            // The expiry string must match this pattern exactly to be parsed.
            SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentdate = new Date();
            Date userdate = null;
            try {
                // A malformed or null expiry string is caught and leaves userdate null, which is
                // handled like an expired token.
                userdate = simpledate.parse(currentuser.getExpireToken());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            // Expired or unparsable tokens load with false and tokens expiring later with true;
            // the equal case also uses false, so messageAdapter is set on every path and the empty
            // check below can rely on it.
            if (userdate == null || currentdate.compareTo(userdate) > 0) {
                this.messageAdapter = new MessageAdapter(this, this.database.getDueNotifications(false));
            } else if (currentdate.compareTo(userdate) < 0) {
                this.messageAdapter = new MessageAdapter(this, this.database.getDueNotifications(true));
            } else if (currentdate.compareTo(userdate) == 0) {
                this.messageAdapter = new MessageAdapter(this, this.database.getDueNotifications(false));
            }
        } else {
            this.messageAdapter = new MessageAdapter(this, this.database.getDueNotifications(false));
        }
        recycler.setAdapter(this.messageAdapter);
        this.typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        TextView nothing = (TextView) findViewById(R.id.nothing);
        nothing.setTypeface(this.typeface);
        // Only English replaces the layout's text; other languages keep the text the layout sets.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            nothing.setText("There are no messages to display.");
        }
        // The empty label shows only when the chosen query returned no messages.
        if (this.messageAdapter.getItemCount() < 1) {
            nothing.setVisibility(View.VISIBLE);
        } else {
            nothing.setVisibility(View.GONE);
        }
        final CardView adsCard = (CardView) findViewById(R.id.ads);
        // Ads are read through a fresh CatalogDao with argument 4, and only the first entry is
        // used everywhere below.
        final Ads ads = new CatalogDao(this).getAds(4);
        if (ads.getAds().length > 0) {
            adsCard.setVisibility(View.VISIBLE);
            adsCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tap passes the first ad's image, content and link as the "img", "txt"
                    // and "link" extras.
                    Intent aa = new Intent(OneSignalActivity.this, AdsActivity.class);
                    aa.putExtra("img", ads.getAds()[0].getImage());
                    aa.putExtra("txt", ads.getAds()[0].getContent());
                    aa.putExtra("link", ads.getAds()[0].getLink());
                    OneSignalActivity.this.startActivity(aa);
                }
            });
            ImageView adsimg = (ImageView) findViewById(R.id.ads_img);
            TextView adstext = (TextView) findViewById(R.id.ads_txt);
            ((RequestBuilder) Glide.with(this).load(AppConfig.imageBaseUrl + ads.getAds()[0].getImage()).placeholder(R.drawable.app_logo)).into(adsimg);
            ImageView adsclose = (ImageView) findViewById(R.id.ads_close);
            // For this calendar type the close icon is hidden so the card can't be dismissed;
            // otherwise closing only hides the card on this screen.
            if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR) {
                adsclose.setVisibility(View.GONE);
            } else {
                adsclose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        adsCard.setVisibility(View.GONE);
                    }
                });
            }
            adstext.setTypeface(this.typeface);
            // Content over 128 characters is cut to the first 128 plus "...", e.g. 200 characters
            // show as 131.
            if (ads.getAds()[0].getContent().length() > 128) {
                adstext.setText(ads.getAds()[0].getContent().substring(0, 128) + "...");
            } else {
                adstext.setText(ads.getAds()[0].getContent());
            }
        }
    }

    /**
     * Caches every view of a message row so binding doesn't repeat the lookups.
     */
    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView commentView;
        ImageView flagView;
        LinearLayout gridLayout;
        ImageView imageView;
        TextView summaryView;
        TextView timeView;
        TextView titleView;

        public MessageViewHolder(View v) {
            super(v);
            this.commentView = (TextView) v.findViewById(R.id.comment);
            this.gridLayout = (LinearLayout) v.findViewById(R.id.gridId);
            this.titleView = (TextView) v.findViewById(R.id.mtitle);
            this.timeView = (TextView) v.findViewById(R.id.time_view);
            this.summaryView = (TextView) v.findViewById(R.id.view_summary);
            this.imageView = (ImageView) v.findViewById(R.id.imageViewx);
            this.flagView = (ImageView) v.findViewById(R.id.imageViewflage);
            this.cardView = (CardView) v.findViewById(R.id.cardView);
        }
    }

    /**
     * Works directly on the list it was given, so read flags and removals change that list in
     * place.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        Context context;
        private List<MessageItem> messages;

        public MessageAdapter(Context context, List<MessageItem> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onesignal_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(final MessageViewHolder holder, final int position) {
            // The font is loaded on each bind and captured by the click handlers for the dialog
            // views.
            final Typeface mtypeface = Typeface.createFromAsset(this.context.getAssets(), "BYekan.ttf");
            // The row's id becomes the message id parsed as an int; a non-numeric id makes
            // Integer.parseInt throw NumberFormatException.
            holder.gridLayout.setId(Integer.parseInt(this.messages.get(position).getId()));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RequestBuilder) ((RequestBuilder) Glide.with(holder.imageView).load(AppConfig.imageBaseUrl + this.messages.get(position).getImage()).centerCrop()).placeholder(R.drawable.app_logo)).into(holder.imageView);
            holder.summaryView.setTypeface(mtypeface);
            // A null message leaves the summary empty; longer ones are cut at 128 characters plus
            // "..." as with the ad text.
            if (this.messages.get(position).getMessage() != null) {
                if (this.messages.get(position).getMessage().length() > 128) {
                    holder.summaryView.setText(this.messages.get(position).getMessage().substring(0, 128) + "...");
                } else {
                    holder.summaryView.setText(this.messages.get(position).getMessage());
                }
            } else {
                holder.summaryView.setText("");
            }
            holder.titleView.setTypeface(mtypeface);
            holder.titleView.setText(this.messages.get(position).getTitle());
            holder.timeView.setTypeface(mtypeface);
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the message read in the database and in the list, and sets the read
                    // label on this row at once, because the list is not reloaded from the database.
                    MessageAdapter.this.getOuter().database.markNotificationRead(MessageAdapter.this.messages.get(position).getId());
                    MessageAdapter.this.messages.get(position).setRead(true);
                    holder.timeView.setText("خوانده شده");
                    // The title, message text and image name go to MessageViewActivity as extras.
                    Intent intent = new Intent(MessageAdapter.this.context, MessageViewActivity.class);
                    intent.putExtra("titleViewData", MessageAdapter.this.messages.get(position).getTitle());
                    intent.putExtra("messageViewData", MessageAdapter.this.messages.get(position).getMessage());
                    intent.putExtra("messageViewImage", MessageAdapter.this.messages.get(position).getImage());
                    OneSignalActivity.this.startActivity(intent);
                }
            });
            holder.commentView.setTypeface(mtypeface);
            // The comment view shows the message's start date.
            holder.commentView.setText(this.messages.get(position).getStartDate());
            // The flag icon opens a confirmation dialog with a bold custom title; it can't be
            // dismissed by tapping outside, and only the positive button deletes.
            holder.flagView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TextView title = new TextView(OneSignalActivity.this);
                    title.setText("حذف");
                    title.setTypeface(mtypeface);
                    // Converts 16dp to pixels for the current screen, e.g. a density of 2.0 gives
                    // 32 pixels of padding.
                    int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, OneSignalActivity.this.getResources().getDisplayMetrics());
                    title.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                    AlertDialog alertDeleteConfrim = new AlertDialog.Builder(OneSignalActivity.this).setCustomTitle(title).setMessage("آیا مطمئن هستید پیام مذکور حذف شود؟").setCancelable(false).setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is soft-deleted in the database first, then removed from the
                            // list, then every row is redrawn so later positions shift up.
                            MessageAdapter.this.getOuter().database.softDeleteNotification(MessageAdapter.this.messages.get(position).getId());
                            MessageAdapter.this.messages.remove(position);
                            MessageAdapter.this.notifyDataSetChanged();
                        }
                    }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    ((TextView) alertDeleteConfrim.findViewById(android.R.id.message)).setTypeface(mtypeface);
                    Button ok = (Button) alertDeleteConfrim.findViewById(android.R.id.button1);
                    ok.setTypeface(mtypeface);
                    ok.setTextColor(Color.parseColor("#4b52cc"));
                    Button cancel = (Button) alertDeleteConfrim.findViewById(android.R.id.button2);
                    cancel.setTypeface(mtypeface);
                    cancel.setTextColor(Color.parseColor("#cc4b4c"));
                }
            });
            holder.timeView.setTypeface(mtypeface);
            // The read label is set on every bind from isRead, so a recycled row never keeps the
            // label of the message it showed before.
            if (this.messages.get(position).isRead()) {
                holder.timeView.setText("خوانده شده");
            } else {
                holder.timeView.setText("خوانده نشده");
            }
        }

        @Override
        public int getItemCount() {
            return this.messages.size();
        }

        /**
         * Lets the nested click handlers reach the activity's database field.
         */
        final OneSignalActivity getOuter() {
            return OneSignalActivity.this;
        }
    }
}
