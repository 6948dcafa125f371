/*
 * Shows the contact entries stored for one menu id and refreshes them from a server. The list is
 * first filled from CatalogDao. A pull-to-refresh waits one second, then ChangesDownloadTask
 * fetches and saves change records and, when a contact_us change exists, starts
 * ContactsDownloadTask, which saves the downloaded contacts, marks that change as fetched and
 * swaps the reloaded list into the adapter. Binding maps each entry's type to an icon and a card
 * tag, and a tap turns that tag and the entry's value into a dial, browser, social-link or SMS
 * intent. Typing in the search box replaces the adapter through SearchTextWatcher once typing
 * pauses.
 */
package ir.dormeVio.okhttp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.ApiClient;
import app.sync2.CatalogDao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import models.Change;
import models.Changes;
import models.Contacts;

import agency.AgencyContact;
import config.AppConfig;
import ir.srx.widget.PullCallback;

public class ContactUsActivity extends AppCompatActivity {

    /**
     * Menu whose contacts are shown. onCreate overwrites it from the intent extra, which is null
     * when the extra is absent, and it is passed to every database query and to
     * ContactsDownloadTask.
     */
    String menuId = "0";
    private boolean loading = false;
    private PullToLoadView pullView;
    RecyclerView recyclerView;
    /**
     * Activity-side list, reassigned by the initial load, by a finished download and by a search.
     * The adapter keeps its own copy unless setItems has handed it this same list.
     */
    List<AgencyContact> items;
    ContactAdapter adapter;
    /**
     * Returned by hasLoadedAllItems; it stays false until initLoad has returned in onCreate.
     */
    private boolean canPullMore = false;
    /**
     * Opened in onCreate before the first query. loadContacts and ChangesDownloadTask use this
     * instance, while ContactsDownloadTask opens its own CatalogDao.
     */
    CatalogDao database;
    MediaType jsonMediaType;
    OkHttpClient httpClient;


    /**
     * Starts a refresh after a one-second delay, posted through a Handler bound to the calling
     * thread's looper. The delayed run builds the changes URL from the newest stored change
     * version, so version 7 gives changesUrl + apiPath + "/7", and starts ChangesDownloadTask.
     * Without a network it calls setComplete at once, as every end of the download chain does.
     */
    private void loadContacts() {
        loading = true;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(AppConfig.isNetworkAvailable(ContactUsActivity.this)){
                    int changeId = database.getLatestChange().getVersion();
                    String url = AppConfig.changesUrl+AppConfig.apiPath+"/"+changeId;
                    new ChangesDownloadTask().execute(url);
                }else{
                    pullView.setComplete();
                }
            }
        }, 1000);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(), which normally finishes the activity. Clearing reaches
        // the adapter only when setItems has made it share this list, because addItems copies the
        // elements.
        items.clear();
    }


    @TargetApi(Build.VERSION_CODES.N_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        menuId = getIntent().getStringExtra("menuId");

        pullView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        recyclerView = pullView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh is used, so onLoadMore below stays empty.
        pullView.setLoadMoreEnabled(false);

        // Replaced by the database list a few lines below; the adapter starts with its own empty
        // list.
        items = new ArrayList<>();
        adapter = new ContactAdapter(this);
        recyclerView.setAdapter(adapter);
        // The database must exist before getContactUs below and before any refresh reads the
        // latest change.
        database = new CatalogDao(this);
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        httpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).build();

        // Stored contacts appear at once, before any network call. addItems copies them into the
        // adapter's list.
        items = database.getContactUs(menuId);
        adapter.addItems(items);

        // Pull-to-refresh is the only trigger for the download chain, and each run goes through
        // loadContacts.
        pullView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return canPullMore;
            }

            @Override
            public void onLoadMore() {

            }
        });


        // canPullMore is set after initLoad, so hasLoadedAllItems reports false for any callback
        // made during initLoad and true from then on.
        pullView.initLoad();
        canPullMore = true;

        // A one-element array lets SearchTextWatcher put a new Timer into the shared slot on each
        // edit. This first Timer gives the first beforeTextChanged something to cancel.
        Timer timer[] = new Timer[]{ new Timer()};

        // Search runs once typing has paused for DELAY milliseconds.
        final int DELAY = 3000;

        EditText searchBox = (EditText)findViewById(R.id.search);
        // Each edit restarts the countdown. When it runs out, SearchRunnable replaces the list
        // with search results.
        searchBox.addTextChangedListener(new SearchTextWatcher(this,timer,DELAY));

    }

    /**
     * Holds the icon, card, title and value views of one contact_us_adapter row, so binding does
     * not look them up again.
     */
    private static class ContactViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleView;
        TextView valueView;
        CardView card;

        public ContactViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.recLayout2);
            card = (CardView)itemView.findViewById(R.id.recLayout);
            titleView = (TextView) itemView.findViewById(R.id.textView100);
            valueView = (TextView) itemView.findViewById(R.id.textView101);
        }
    }

    /**
     * Binds AgencyContact entries to rows and attaches the tap action. Inside this class, items
     * means the adapter's own field, not the activity's field of the same name.
     */
    @TargetApi(Build.VERSION_CODES.M)
    class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> implements NavigationView.OnNavigationItemSelectedListener {

        /**
         * Highest position animated so far. Starting at -1 lets position 0 animate. Each position
         * animates only on its first bind, so scrolling back does not replay it. A new adapter, as
         * built by a search, starts over.
         */
        private int lastAnimatedPosition = -1;

        private List<AgencyContact> items = new ArrayList<>();
        Context context;

        public ContactAdapter(Context context) {
            this.context = context;
        }

        private void animateItem(View viewToAnimate, int position) {
            if (position > lastAnimatedPosition) {
                Animation animation = AnimationUtils
                        .loadAnimation(context, R.anim.anim_inside_from_down);
                // Duration grows with position: row 0 gets 0 ms and row 3 gets 1800 ms, so lower
                // rows take longer to arrive.
                animation.setDuration(position * 600);
                viewToAnimate.startAnimation(animation);
                lastAnimatedPosition = position;
            }
        }


        @Override
        public boolean onNavigationItemSelected(MenuItem item) {


            // Accepts every navigation selection without acting on it.
            return true;
        }

        @Override
        public ContactViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_us_adapter, parent, false);
            return new ContactViewHolder(view);

        }

        public void addItems(List<AgencyContact> newItems){
            // Appends the elements to the adapter's own list, so later structural changes to
            // newItems do not show here.
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        public void setItems(List<AgencyContact> newItems) {
            // Keeps the caller's list itself, so from then on the adapter and the caller share one
            // list.
            this.items = newItems;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ContactViewHolder holder, final int position) {

            // The font is loaded from assets again on every bind.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "casablanca.ttf");

            Display display = getWindowManager().getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();

            // A type equal to the literal text "null" skips the whole switch, so the icon keeps
            // whatever this recycled holder was last given and the card tag stays empty.
            holder.card.setTag("");
            // getType() must not return null here, because equals is called on it.
            if(!items.get(position).getType().equals("null")) {

                // Each case picks an icon and sets the card tag that the click listener reads.
                // "tel" dials, "url" opens a browser, "social" goes through link checks, "sms"
                // opens messaging, and an empty tag makes a tap do nothing. For example,
                // "phoneBooth" gets the phone_booth icon and tag "tel".
                switch (items.get(position).getType()) {
                    case "tel":
                        holder.icon.setImageResource(R.drawable.tel);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "phoneBooth":
                        holder.icon.setImageResource(R.drawable.phone_booth);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "agent":
                        holder.icon.setImageResource(R.drawable.agent);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "internet":
                        holder.icon.setImageResource(R.drawable.internet);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "presidency":
                        holder.icon.setImageResource(R.drawable.presidency);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "onlineShop":
                        holder.icon.setImageResource(R.drawable.online_shop);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "IVR":
                        holder.icon.setImageResource(R.drawable.ivr);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "email":
                        holder.icon.setImageResource(R.drawable.emailaddress);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "baleh":
                        holder.icon.setImageResource(R.drawable.baleh);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "messengerEitaa":
                        holder.icon.setImageResource(R.drawable.messenger_eitaa);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "soroush":
                        holder.icon.setImageResource(R.drawable.soroush);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                    case "bank":
                        holder.icon.setImageResource(R.drawable.bank);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "postalcode":
                        holder.icon.setImageResource(R.drawable.postalcode);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "filimo":
                        holder.icon.setImageResource(R.drawable.filimo);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "linkedin":
                        holder.icon.setImageResource(R.drawable.linkedin);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "instagram":
                        holder.icon.setImageResource(R.drawable.instagram);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                     case "workingHours":
                         holder.icon.setImageResource(R.drawable.working_hours);
                         holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                         holder.card.setTag("tel");
                        break;
                    case "location":
                        holder.icon.setImageResource(R.drawable.location);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "mailroom":
                        holder.icon.setImageResource(R.drawable.mailroom);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    // map and centerlocation share one icon, but only map gets the url tag that
                    // makes the card open its value.
                    case "map":
                        holder.icon.setImageResource(R.drawable.centerlocation);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "centerlocation":
                        holder.icon.setImageResource(R.drawable.centerlocation);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "registrationPhone":
                        holder.icon.setImageResource(R.drawable.registration_phone);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "internal":
                        holder.icon.setImageResource(R.drawable.internal);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "management":
                        holder.icon.setImageResource(R.drawable.management);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "telegram":
                        holder.icon.setImageResource(R.drawable.tg);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                    case "telegramMessenger":
                        holder.icon.setImageResource(R.drawable.telegram_messenger);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "sell":
                        holder.icon.setImageResource(R.drawable.sell);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "province":
                        holder.icon.setImageResource(R.drawable.province);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "city":
                        holder.icon.setImageResource(R.drawable.city);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "name":
                        holder.icon.setImageResource(R.drawable.name);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "area":
                        holder.icon.setImageResource(R.drawable.area);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "sales":
                        holder.icon.setImageResource(R.drawable.sales);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "CommunicationCustomer":
                        holder.icon.setImageResource(R.drawable.communication_customer);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "phone":
                        holder.icon.setImageResource(R.drawable.phone);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "fax":
                        holder.icon.setImageResource(R.drawable.fax);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "whatsapp":
                        holder.icon.setImageResource(R.drawable.whatsapp);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                    case "publicRelations":
                        holder.icon.setImageResource(R.drawable.public_relations);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "social":
                        holder.icon.setImageResource(R.drawable.social);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                    case "sms":
                        holder.icon.setImageResource(R.drawable.smsnumber);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("sms");
                        break;
                    case "serviceDesk":
                        holder.icon.setImageResource(R.drawable.service_desk);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "ContractMatters":
                        holder.icon.setImageResource(R.drawable.contract_matters);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "store":
                        holder.icon.setImageResource(R.drawable.store);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "money":
                        holder.icon.setImageResource(R.drawable.money);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "factory":
                        holder.icon.setImageResource(R.drawable.factory);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "postBox":
                        holder.icon.setImageResource(R.drawable.post_box);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;
                    case "activity":
                        holder.icon.setImageResource(R.drawable.activity);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "technical":
                        holder.icon.setImageResource(R.drawable.technical);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;
                    case "aparat":
                        holder.icon.setImageResource(R.drawable.aparat);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("social");
                        break;
                    case "onlineStore2":
                        holder.icon.setImageResource(R.drawable.online_store2);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "onlineChat":
                        holder.icon.setImageResource(R.drawable.online_chat);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("url");
                        break;
                    case "publicCommunication":
                        holder.icon.setImageResource(R.drawable.public_communication);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("tel");
                        break;

                    // Unknown types still show an icon, but they get an empty tag, so the card
                    // ignores taps.
                    default:
                        holder.icon.setImageResource(R.drawable.information);
                        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.card.setTag("");
                        break;

                }
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // row. It captures this bind's position and reads items at tap time.
            holder.card.setOnClickListener(new View.OnClickListener() {

                // Fields of this listener. Every branch that reaches startActivity assigns intent
                // during the same click.
                Intent intent;
                String uri;

                @Override
                public void onClick(View v) {

                    // The tag is read at tap time, and it was set by the same bind that installed
                    // this listener.
                    if (v.getTag().toString().equals("tel")) {
                        uri = "tel:" + items.get(position).getValue();
                        // ACTION_DIAL only fills in the dialer. For example, value 12345 gives
                        // tel:12345.
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                    } else if (v.getTag().toString().equals("url")) {
                        String url = items.get(position).getValue();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    } else if (v.getTag().toString().equals("social")) {
                        String url = items.get(position).getValue();
                        // Any value that mentions instagram is handled like a plain url.
                        if (url.contains("instagram")) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        } else if (url.contains("telegram") || url.contains("t.me")) {
                            try {
                                context.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
                                if (!url.contains("telegram.me") && !url.contains("t.me")) {
                                    url = "http://www.telegram.me/$" + url;
                                }
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            } catch (Exception e1) {
                                try {
                                    context.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                                    if (!url.contains("telegram.me") && !url.contains("t.me")) {
                                        url = "http://www.telegram.me/$" + url;
                                    }
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                } catch (Exception e2) {
                                    if (!url.contains("telegram.me") && !url.contains("t.me")) {
                                        url = "http://www.telegram.me/$" + url;
                                    }
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                }
                            }
                        } else {
                            // Other social values open only when they already carry an http or
                            // https scheme; otherwise the tap does nothing.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                return;
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                    } else if (v.getTag().toString().equals("sms")) {
                        // sms: plus the value, for example sms:12345, opened with ACTION_VIEW.
                        uri = "sms:" + items.get(position).getValue();
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(uri));
                    } else {
                        // An empty or unrecognised tag stops here, before startActivity.
                        return;
                    }

                    ((Activity) context).startActivity(intent);


                }
            });
            holder.titleView.setTypeface(typeface, Typeface.BOLD);
            holder.titleView.setTextColor(getResources().getColor(R.color.defaultColorDark));
            // The title gets " : " appended, so Phone shows as "Phone : ". The value view shows
            // the raw value that taps also use.
            holder.titleView.setText(items.get(position).getTitle() + " : ");
            holder.valueView.setTypeface(typeface);
            holder.valueView.setText(items.get(position).getValue());

            animateItem(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * First step of a refresh: downloads change records for the version given in the URL. If the
     * database then holds a contact_us change, it starts the contacts download.
     */
    public class ChangesDownloadTask extends AsyncTask<String, Void, String> {

        private ApiClient apiClient;
        private Exception error;

        @Override
        protected String doInBackground(String... url) {
            // Runs off the UI thread. It fetches url[0] with ApiClient's client and returns the
            // body text, and try-with-resources closes the response. Any exception is kept in
            // error and returns null, which onPostExecute handles like an empty body.
            try {
                apiClient = new ApiClient();
                Request httpRequest = new Request.Builder().url(url[0]).build();
                try (Response response = apiClient.getClient().newCall(httpRequest).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the UI thread. A null or empty body ends the refresh.
            if(!(response == null || response.equals(""))) {
                Gson gson = new Gson();
                try {
                    // Only a parsed response whose status is true is saved. Malformed JSON is
                    // caught and ignored, and the contact_us check below still runs against
                    // whatever the database already held.
                    Changes item = gson.fromJson(response, Changes.class);
                    if (item != null && (item.getStatus())) {
                        database.saveChanges(item);
                    }
                }catch (Exception e){

                }

                // Without a contact_us change record, no contacts are fetched.
                if(database.getChange("contact_us") != null){
                    String updateTime = database.getContactUsUpdateTime(menuId);
                    String url = "";
                    // A stored update time selects the incremental URL, so time T gives
                    // contactUsSinceUrl + apiPath + "/T". A null or empty time falls back to the
                    // full list URL.
                    if(updateTime != null && !updateTime.equals("")) {
                        url = AppConfig.contactUsSinceUrl + AppConfig.apiPath+"/"+updateTime;
                    }else{
                        url = AppConfig.contactUsUrl + AppConfig.apiPath;
                    }
                    // The activity's current menuId is passed in, so the contacts task keeps the
                    // value it had when it started.
                    new ContactsDownloadTask(ContactUsActivity.this,menuId).execute(url);
                }else{
                    pullView.setComplete();
                }
            }else{
                pullView.setComplete();
            }
        }
    }

    /**
     * Second step of a refresh: downloads contacts, stores them, marks the contact_us change as
     * fetched and shows the list read back from the database.
     */
    public class ContactsDownloadTask extends AsyncTask<String, Void, String> {

        private Context context;
        /**
         * Its own copy of the menu id, fixed at construction.
         */
        private String menuId;
        private ApiClient apiClient;
        private Exception error;


        public ContactsDownloadTask(Context context, String menuId) {
            this.context = context;
            this.menuId = menuId;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                // Same fetch as ChangesDownloadTask: the body text, or null on any exception.
                apiClient = new ApiClient();
                Request httpRequest = new Request.Builder().url(url[0]).build();
                try (Response response = apiClient.getClient().newCall(httpRequest).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if(!(response == null || response.equals(""))) {
                Gson gson = new Gson();
                // Opens its own CatalogDao on the context given at construction rather than using
                // the activity's field.
                CatalogDao catalogDao = new CatalogDao(context);
                try {
                    Contacts item = gson.fromJson(response, Contacts.class);
                    if (item != null && (item.getStatus())) {
                        // Save first, then mark the change with getInformation 1, then read back
                        // for menuId. The rows shown come from the database, not straight from the
                        // response.
                        catalogDao.saveContacts(item);

                        Change change = new Change();
                        change.setTableName("contact_us");
                        change.setGetInformation(1);
                        catalogDao.updateChange(change);

                        items = catalogDao.getContactUs(menuId);
                        // setItems hands the adapter this same list, which the activity's items
                        // field also references.
                        adapter.setItems(items);
                    }
                    // Reached whether or not the status was true. The catch covers parse and
                    // database failures, so every path here ends the refresh.
                    pullView.setComplete();

                }catch (Exception e){
                    pullView.setComplete();
                }
            }else{
                pullView.setComplete();
            }
        }

    }
}
