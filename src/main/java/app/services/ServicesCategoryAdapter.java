/*
 * Packs a flat category list into rows of three. getItemCount rounds the count up to whole rows.
 * onBindViewHolder maps row p to indices 3p, 3p+1 and 3p+2 and fills each slot's title, font and
 * icon; slots past the end are hidden.
 */
package app.services;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import config.AppConfig;
import ir.sellaren.calendar.sadraholding.R;
import models.ServicesCategory;

/**
 * The services tab's list (StoreFragment): the synced service categories three to a row, each card
 * with its icon (under the image base address) and its title. useCache false loads the icons afresh.
 */
public class ServicesCategoryAdapter extends RecyclerView.Adapter<ServicesCategoryAdapter.Holder> {

    private final ArrayList<ServicesCategory> categories;
    private final Typeface typeface;
    private final boolean useCache;

    public ServicesCategoryAdapter(Context context, ArrayList<ServicesCategory> categories, boolean useCache) {
        this.categories = categories;
        this.useCache = useCache;
        // The BYekan.ttf asset is loaded once here and applied to every title on bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Example: 7 categories give (7+2)/3 = 3 rows. Row 2 covers indices 6, 7 and 8, so only
        // its first card shows and the other two become INVISIBLE.
        for (int i = 0; i < 3; i++) {
            int index = position * 3 + i;
            // Visibility is set on every bind because holders are recycled. INVISIBLE keeps an
            // empty slot's space in the layout, and continue skips filling it.
            holder.cards[i].setVisibility(index < categories.size() ? View.VISIBLE : View.INVISIBLE);
            if (index >= categories.size()) continue;
            ServicesCategory category = categories.get(index);
            holder.titles[i].setText(category.getTitle());
            holder.titles[i].setTypeface(typeface);
            // When useCache is false, both the memory and disk caches are skipped, so every bind
            // fetches the icon again.
            Glide.with(holder.itemView).load(AppConfig.IMAGE_BASE_URL + category.getIcon())
                    .skipMemoryCache(!useCache)
                    .diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.app_logo).into(holder.images[i]);
        }
    }

    @Override
    public int getItemCount() {
        // Adding 2 before dividing rounds up: 0 categories give 0 rows, 3 give 1 and 4 give 2.
        return (categories.size() + 2) / 3;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View[] cards;
        final ImageView[] images;
        final TextView[] titles;

        Holder(View itemView) {
            super(itemView);
            // The three arrays share the slot order one, two, three, so index i refers to the same
            // card in each.
            cards = new View[]{itemView.findViewById(R.id.category_one), itemView.findViewById(R.id.category_two), itemView.findViewById(R.id.category_three)};
            images = new ImageView[]{itemView.findViewById(R.id.category_image_one), itemView.findViewById(R.id.category_image_two), itemView.findViewById(R.id.category_image_three)};
            titles = new TextView[]{itemView.findViewById(R.id.category_title_one), itemView.findViewById(R.id.category_title_two), itemView.findViewById(R.id.category_title_three)};
        }
    }
}
