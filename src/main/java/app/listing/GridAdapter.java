/*
 * BaseAdapter over the given list, with positions as row ids. getView reuses convertView when one
 * is offered and inflates grid_item otherwise. It then sets the description as the title and has
 * Glide load the thumbnail.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import config.AppConfig;
import ir.dormeVio.testcalendar.GalleryItem;
import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

/** The videos of a gallery in GridViewActivity's grid: each one's thumbnail and title. */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final List<GalleryItem> items;

    public GridAdapter(Context context, List<GalleryItem> items) {
        this.context = context;
        // The list is kept by reference, and no method here calls notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        GalleryItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.grid_title)).setText(item.getDescription());
        // The thumbnail path is appended to AppConfig.mediaUrl, and app_logo shows until loading
        // ends. On a reused view, Glide replaces the earlier request for that ImageView.
        Glide.with(context).load(AppConfig.mediaUrl + item.getThumbnail()).placeholder(R.drawable.app_logo)
                .into((ImageView) convertView.findViewById(R.id.grid_image));
        return convertView;
    }
}
