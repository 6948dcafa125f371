/*
 * Lays out a flat list of categories as a grid of rows holding up to three cards each, and
 * forwards card taps to a MenuClickHandler built around the adapter's own CatalogDao and cache
 * flag. getItemCount turns the list size into a row count, and onBindViewHolder maps row p to
 * items 3p, 3p+1 and 3p+2, hiding the cards a short last row leaves empty. Each card has a
 * progress bar that doubles as a busy flag: a tap shows it, tags it with the row, and passes it to
 * the handler, and binding hides any bar tagged for another row.
 */
package ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

import app.core.AppSettings;
import app.listing.Category;
import app.sync2.CatalogDao;
import config.AppConfig;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Flat category list; click listeners index into it when tapped, not when bound, so they see
     * whatever the list holds at that moment.
     */
    private List<Category> items;
    Context context;
    MenuClickHandler actionHandler;
    Typeface typeface;
    /**
     * Created here and handed to actionHandler, so adapter and handler work on the same CatalogDao
     * instance.
     */
    CatalogDao database;
    /**
     * Passed through unchanged to MenuClickHandler; the adapter itself never reads it.
     */
    boolean useCache;

    public CategoryAdapter(Context context, List<Category> items, boolean useCache) {
        this.items = items;
        // Loaded once per adapter from the assets folder and applied to every title during
        // binding.
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        this.context = context;
        database = new CatalogDao(this.context);
        this.useCache = useCache;
        // Built last because it needs the database and useCache assigned just above.
        actionHandler = new MenuClickHandler(this.context, database, this.useCache);
    }

    // each row shows up to three categories
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // A bar's tag holds the row whose tap made it visible. A recycled holder bound to a
        // different row hides the bar so it does not show another row's loading state, while a bar
        // tagged with this row is left as it is. An untagged bar never equals a boxed position, so
        // it is hidden too.
        if (!Integer.valueOf(position).equals(holder.progressOne.getTag())) {
            holder.progressOne.setVisibility(View.GONE);
        }
        if (!Integer.valueOf(position).equals(holder.progressTwo.getTag())) {
            holder.progressTwo.setVisibility(View.GONE);
        }
        if (!Integer.valueOf(position).equals(holder.progressThree.getTag())) {
            holder.progressThree.setVisibility(View.GONE);
        }
        int amount;
        // Cards needed for this row: three while a full triple remains, else the remainder. With 7
        // items, row 1 has 7 >= 6 so amount is 3, and row 2 has 7 < 9 so amount is 7 - 6 = 1.
        if (items.size() >= position * 3 + 3)
            amount = 3;
        else
            amount = (byte) (items.size() - position * 3);

        // Holders are reused, so all three cards are made visible again before the switch hides
        // those this row leaves unused.
        holder.categoryCardOne.setVisibility(View.VISIBLE);
        holder.cardTwo.setVisibility(View.VISIBLE);
        holder.cardThree.setVisibility(View.VISIBLE);
        switch (amount) {
            case 1:
                // Each image URL is the configured base plus the category's link, cropped to a
                // circle, with the app logo shown until it loads.
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageOne);
                // The slug, not the title, is the text the card displays.
                holder.titleOne.setText(items.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                // The tap only acts while the bar is GONE, so repeated taps during a load start no
                // second request; the same guard is repeated for every card below.
                holder.categoryCardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            // Tagging before showing lets a later bind of this holder tell whether
                            // the visible bar belongs to the row being bound.
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3), holder.progressOne);
                        }
                    }
                });
                // INVISIBLE rather than GONE keeps the card's space, so the single card stays in
                // its column; card three is hidden after the switch.
                holder.cardTwo.setVisibility(View.INVISIBLE);
                break;
            case 2:
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageOne);
                holder.titleOne.setText(items.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                holder.categoryCardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3), holder.progressOne);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3 + 1).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageTwo);
                holder.titleTwo.setText(items.get(position * 3 + 1).getSlug());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setTag(position);
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3 + 1), holder.progressTwo);
                        }
                    }
                });
                // Falls through to the shared line after the switch that hides card three.
                break;
            case 3:
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageOne);
                holder.titleOne.setText(items.get(position * 3).getSlug());
                holder.titleOne.setTypeface(typeface);
                holder.categoryCardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setTag(position);
                            holder.progressOne.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3), holder.progressOne);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3 + 1).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageTwo);
                holder.titleTwo.setText(items.get(position * 3 + 1).getSlug());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setTag(position);
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3 + 1), holder.progressTwo);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppConfig.IMAGE_URL + items.get(position * 3 + 2).getLink())
                        .circleCrop().placeholder(R.drawable.app_logo)
                        .into(holder.imageThree);
                holder.titleThree.setText(items.get(position * 3 + 2).getSlug());
                holder.titleThree.setTypeface(typeface);
                holder.cardThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressThree.getVisibility() == View.GONE) {
                            holder.progressThree.setTag(position);
                            holder.progressThree.setVisibility(View.VISIBLE);
                            actionHandler.handleItemClick(items.get(position * 3 + 2), holder.progressThree);
                        }
                    }
                });
                // Returns so the shared tail below does not hide the third card.
                return;
            default:
                // Any amount outside one to three, such as zero when position lies past the last
                // row, leaves the whole row blank.
                holder.categoryCardOne.setVisibility(View.INVISIBLE);
                holder.cardTwo.setVisibility(View.INVISIBLE);
                break;
        }
        // Reached by cases 1, 2 and the default, all of which leave the third card empty.
        holder.cardThree.setVisibility(View.INVISIBLE);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_categories, viewGroup, false);
        // Styling for this calendar type is applied once at inflation, so holders created earlier
        // keep whatever look they were built with.
        if (AppSettings.calendarType == AppSettings.CalendarType.SADRA_HOLDING_CALENDAR) {
            v.findViewById(R.id.category_title_one).setVisibility(View.GONE);
            v.findViewById(R.id.category_title_two).setVisibility(View.GONE);
            v.findViewById(R.id.category_title_three).setVisibility(View.GONE);
            v.findViewById(R.id.category_one).setBackgroundColor(Color.TRANSPARENT);
            ((CardView) v.findViewById(R.id.category_one)).setCardElevation(0);
            v.findViewById(R.id.category_two).setBackgroundColor(Color.TRANSPARENT);
            ((CardView) v.findViewById(R.id.category_two)).setCardElevation(0);
            v.findViewById(R.id.category_three).setBackgroundColor(Color.TRANSPARENT);
            ((CardView) v.findViewById(R.id.category_three)).setCardElevation(0);
        }
        return new CategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Rows needed for the list: 7 items give ceil(7 / 3.0) = 3 rows, 6 give 2, and an empty
        // list gives 0.
        return (int) Math.ceil(items.size() / 3.0);
    }

    /**
     * Caches the three card slots of one row, each with its card, image, title and progress bar,
     * looked up once when the row view is created.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleOne;
        public ImageView imageOne;
        public CardView categoryCardOne;
        public ProgressBar progressOne;
        public TextView titleThree;
        public TextView titleTwo;
        public ImageView imageTwo;
        public CardView cardTwo;
        public ImageView imageThree;
        public CardView cardThree;
        public ProgressBar progressThree;
        public ProgressBar progressTwo;

        public CategoryViewHolder(View v) {
            super(v);
            categoryCardOne = (CardView) v.findViewById(R.id.category_one);
            imageOne = (ImageView) v.findViewById(R.id.category_image_one);
            progressOne = (ProgressBar) v.findViewById(R.id.category_progress_one);
            titleOne = (TextView) v.findViewById(R.id.category_title_one);
            cardTwo = (CardView) v.findViewById(R.id.category_two);
            imageTwo = (ImageView) v.findViewById(R.id.category_image_two);
            progressTwo = (ProgressBar) v.findViewById(R.id.category_progress_two);
            titleTwo = (TextView) v.findViewById(R.id.category_title_two);
            cardThree = (CardView) v.findViewById(R.id.category_three);
            imageThree = (ImageView) v.findViewById(R.id.category_image_three);
            progressThree = (ProgressBar) v.findViewById(R.id.category_progress_three);
            titleThree = (TextView) v.findViewById(R.id.category_title_three);
        }
    }
}
