/*
 * Binds a list of RssItem objects to RecyclerView rows, showing each item's title, description and
 * link. Tapping a row's rssFeed layout opens the item's link in whichever app handles ACTION_VIEW
 * for it.
 */
package app.listing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

public class RssAdapter extends RecyclerView.Adapter<RssAdapter.RssHolder> {
    private List<RssItem> items;
    private Context context;

    public RssAdapter(List<RssItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RssHolder holder, int position) {
        // The holder keeps only the root view, so the three TextViews and the layout are looked up
        // with findViewById on every bind.
        final RssItem item = items.get(position);
        ((TextView) holder.view.findViewById(R.id.titleText)).setText(item.title);
        ((TextView) holder.view.findViewById(R.id.descriptionText)).setText(item.description);
        ((TextView) holder.view.findViewById(R.id.linkText)).setText(item.link);
        LinearLayout rssFeedLinear = holder.view.findViewById(R.id.rssFeed);
        // The listener captures this item and is replaced on each bind, so a tap opens the link of
        // the item last bound to the row; startActivity raises ActivityNotFoundException when no
        // installed app handles the URI.
        rssFeedLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            }
        });
    }

    @Override
    public RssHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss_feed, parent, false);
        return new RssHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RssHolder extends RecyclerView.ViewHolder {
        private View view;

        public RssHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
