/*
 * Shows categories as a grid of three cards per RecyclerView row and opens a category's news when
 * a card is tapped. Binding maps row position p to list indices 3p, 3p+1 and 3p+2 and hides cards
 * past the end of the list. A tap shows that card's progress bar and calls openCategory. That call
 * either opens cached news through CatalogDao at once or starts a LoadNewsTask, which downloads
 * contents with OkHttp, saves them, marks the news and rss change records and opens the category.
 * Taps share state through currentSlug, which each task copies, and through each progress bar's
 * tag, which ties a visible spinner to its row.
 */
package app.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import config.AppConfig;
import app.sync2.CatalogDao;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import models.Change;
import models.NewsContents;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    /**
     * Read by index both at bind time and inside click handlers, so a tap looks up its category in
     * the list as it stands at the moment of the tap.
     */
    private List<Category> categories;
    /**
     * Loaded once here rather than on every bind, then applied to each title as it is bound.
     */
    Typeface typeface;
    Context context;
    /**
     * Database access used to read change records, the last update value and cached news pages,
     * and to save downloaded contents.
     */
    CatalogDao store;
    /**
     * One client shared by every LoadNewsTask this adapter starts.
     */
    OkHttpClient client;
    /**
     * Slug of the last category tapped; "0" until the first tap. Each LoadNewsTask copies it when
     * it is created, so it opens the category whose tap started it.
     */
    private String currentSlug = "0";

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        this.context = context;
        store = new CatalogDao(context);
        // Connect, read and write each time out after one minute; a stalled request then fails
        // with an exception, LoadNewsTask returns null, and the no-data toast appears.
        client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).build();
    }

    /**
     * Called on the UI thread from a card click after the caller has made thisProgress visible;
     * every branch either hides it at once or hands it to LoadNewsTask, which hides it when the
     * download ends.
     */
    private void openCategory(Category category, ProgressBar thisProgress) {
        // currentSlug takes the category's title, and that value is what gets passed to
        // loadNewsPage and openNewsCategory here and in the task.
        currentSlug = category.getTitle();
        // When AppConfig.isOnline returns false no request is made and only the database is
        // consulted.
        if (AppConfig.isOnline(context)) {
            //load page from url
            if (store.getChange("news") != null || store.getChange("rss") != null) {
                // Reached only when a change record exists for news or rss, so contents are
                // fetched from the server.
                String lastUpdate = store.getLastUpdate();
                String baseUrl;
                // With no stored last update, or an empty one, the full contents URL is used;
                // otherwise the updates URL is built from SOURCE_ID, a slash and the stored value.
                if (lastUpdate == null || lastUpdate.equals("")) {
                    baseUrl = AppConfig.CONTENTS_URL + AppConfig.SOURCE_ID;
                } else {
                    baseUrl = AppConfig.UPDATES_URL + AppConfig.SOURCE_ID + "/" + lastUpdate;
                }
                // Execution is asynchronous, so openCategory returns with the progress bar still
                // showing and the task hides it when the result arrives.
                new LoadNewsTask(thisProgress).execute(baseUrl);
            } else {
                // With no change record to act on, the cached first page decides: if page 0 has
                // rows the category opens, otherwise a no-data toast appears.
                thisProgress.setVisibility(View.GONE);
                if (store.loadNewsPage(currentSlug,0).size() > 0) {
                    store.openNewsCategory(currentSlug);
                } else Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        } else {
            thisProgress.setVisibility(View.GONE);
            //load page from db
            if (store.loadNewsPage(currentSlug,0).size() > 0) {
                // Same rule as the online fallback: page 0 must hold at least one row before the
                // category is opened.
                store.openNewsCategory(currentSlug);
            } else Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds row position p to categories 3p, 3p+1 and 3p+2; the click handlers capture p and fetch
     * the category only when tapped.
     */
    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {

        // Holders are recycled across rows, so a bar whose tag is not this position was shown by
        // another row's tap and is hidden; a bar tagged with this position keeps its state, so a
        // spinner started here stays while its task runs.
        if (!Integer.valueOf(position).equals(holder.progressOne.getTag())) {
            holder.progressOne.setVisibility(View.GONE);
        }
        if (!Integer.valueOf(position).equals(holder.progressTwo.getTag())) {
            holder.progressTwo.setVisibility(View.GONE);
        }
        if (!Integer.valueOf(position).equals(holder.progressThree.getTag())) {
            holder.progressThree.setVisibility(View.GONE);
        }
        int selectCount;
        // Counts the categories that fall in this row. With 7 categories, row 0 gets 3 because 7
        // >= 3, row 1 gets 3 because 7 >= 6, and row 2 gets 7 - 6 = 1.
        if (categories.size() >= (position * 3) + 3) {
            selectCount = 3;
        } else {
            selectCount = categories.size() - (position * 3);
        }
        // Unused cards are made INVISIBLE rather than GONE, so they keep their space and the
        // visible cards stay in their columns.
        switch (selectCount) {
            case 3:
                holder.cardOne.setVisibility(View.VISIBLE);
                holder.cardTwo.setVisibility(View.VISIBLE);
                holder.cardThree.setVisibility(View.VISIBLE);
                // Glide loads IMAGE_BASE_URL plus the category's link, center-cropped to the card,
                // with app_logo shown until the image arrives.
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get(position * 3).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                // The card caption is the category's slug.
                holder.titleOne.setText(categories.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                // The listener is replaced on every bind, so a recycled card opens the category of
                // the row it now shows.
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps while this card's spinner is visible are ignored, so one card
                        // cannot start a second load before the first one ends.
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            // Tagging the bar with the row position lets onBindViewHolder tell
                            // later whether a visible spinner belongs to the row being bound.
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.progressOne);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get((position * 3) + 1).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageTwo);
                holder.titleTwo.setText(categories.get((position * 3) + 1).getSlug());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setTag(position);
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 1), holder.progressTwo);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get((position * 3) + 2).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageThree);
                holder.titleThree.setText(categories.get((position * 3) + 2).getSlug());
                holder.titleThree.setTypeface(typeface);
                holder.cardThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressThree.getVisibility() == View.GONE) {
                            holder.progressThree.setTag(position);
                            holder.progressThree.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 2), holder.progressThree);
                        }
                    }
                });
                break;
            case 2:
                holder.cardOne.setVisibility(View.VISIBLE);
                holder.cardTwo.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get(position * 3).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                holder.titleOne.setText(categories.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.progressOne);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get((position * 3) + 1).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageTwo);
                holder.titleTwo.setText(categories.get((position * 3) + 1).getSlug());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setTag(position);
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 1), holder.progressTwo);
                        }
                    }
                });
                holder.cardThree.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.cardOne.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + categories.get(position * 3).getLink()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                holder.titleOne.setText(categories.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.progressOne);
                        }
                    }
                });
                holder.cardTwo.setVisibility(View.INVISIBLE);
                holder.cardThree.setVisibility(View.INVISIBLE);
                String link = AppConfig.IMAGE_BASE_URL + categories.get(position * 3).getLink();
                break;
            // Any other count hides all three cards.
            default:
                holder.cardOne.setVisibility(View.INVISIBLE);
                holder.cardTwo.setVisibility(View.INVISIBLE);
                holder.cardThree.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates adapter_categories without attaching it, because the RecyclerView attaches item
     * views itself.
     */
    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categories, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last row still shows: 7 categories give ceil(7 / 3.0) = 3 rows,
        // and an empty list gives 0.
        return (int) Math.ceil(categories.size() / 3.0);
    }

    /**
     * Holds the card, image, progress bar and title views for the three slots of a row, so binding
     * does no view lookups.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public CardView cardOne, cardTwo, cardThree;
        public ImageView imageOne, imageTwo, imageThree;
        public ProgressBar progressOne, progressTwo, progressThree;
        public TextView titleOne, titleTwo, titleThree;

        public CategoryHolder(View itemView) {
            super(itemView);
            cardOne = (CardView) itemView.findViewById(R.id.category_one);
            imageOne = (ImageView) itemView.findViewById(R.id.category_image_one);
            progressOne = (ProgressBar) itemView.findViewById(R.id.category_progress_one);
            titleOne = (TextView) itemView.findViewById(R.id.category_title_one);
            cardTwo = (CardView) itemView.findViewById(R.id.category_two);
            imageTwo = (ImageView) itemView.findViewById(R.id.category_image_two);
            progressTwo = (ProgressBar) itemView.findViewById(R.id.category_progress_two);
            titleTwo = (TextView) itemView.findViewById(R.id.category_title_two);
            cardThree = (CardView) itemView.findViewById(R.id.category_three);
            imageThree = (ImageView) itemView.findViewById(R.id.category_image_three);
            progressThree = (ProgressBar) itemView.findViewById(R.id.category_progress_three);
            titleThree = (TextView) itemView.findViewById(R.id.category_title_three);
        }
    }

    /**
     * Downloads contents off the UI thread, then on the UI thread saves them and opens the
     * category, falling back to cached news when the payload is unusable.
     */
    private class LoadNewsTask extends AsyncTask<String, Void, String> {

        private Exception error;
        private final String slug = currentSlug;
        private ProgressBar progressBar;

        public LoadNewsTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        /**
         * params[0] is the URL built in openCategory; the call blocks this background thread until
         * the body is read or a one-minute timeout fires.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Request request = new Request.Builder().url(params[0]).build();
                // try-with-resources closes the response, and with it the body stream, once the
                // body has been read into a string.
                try (Response response = client.newCall(request).execute();) {
                    return response.body().string();
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a timeout or a missing body, ends here and
                // makes the result null.
                error = e;
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so it can change the progress bar and show
         * toasts.
         */
        @Override
        protected void onPostExecute(String response) {
            // Hidden first so that every outcome below clears the spinner and the card accepts
            // taps again.
            progressBar.setVisibility(View.GONE);
            // A null result from a failed request and an empty body both go straight to the toast
            // without trying the cache.
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                NewsContents newsContents = null;
                try {
                    newsContents = gson.fromJson(response, NewsContents.class);
                } catch (JsonParseException e) {
                    // A body that is not valid JSON is treated like an unsuccessful payload.
                }
                // Contents are stored only when getStatus() is true; both the news and rss change
                // records are then written with getInformation set to 1 before the category opens.
                if (newsContents != null && newsContents.getStatus()) {
                    store.saveContents(newsContents);
                    Change change = new Change();
                    change.setTableName("news");
                    change.setGetInformation(1);
                    store.updateChange(change);

                    Change rssChange = new Change();
                    rssChange.setTableName("rss");
                    rssChange.setGetInformation(1);
                    store.updateChange(rssChange);

                    store.openNewsCategory(slug);
                    return;
                }
                // For an unusable payload the cached first page is the fallback; the toast shows
                // only when that page is empty too.
                if (store.loadNewsPage(slug,0).size() > 0) {
                    store.openNewsCategory(slug);
                    return;
                }
            }
            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }
    }
}
